// Small working replacement for the recyclical library, which the registry does not serve:
// attaches a data source to a RecyclerView, one row layout and view holder per item.
package com.afollestad.recyclical

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.recyclical.datasource.SelectableDataSource

fun <IT : Any, VH : RecyclerView.ViewHolder> RecyclerView.setup(
    dataSource: SelectableDataSource<IT>,
    @LayoutRes layout: Int,
    viewHolder: (View) -> VH,
    bind: VH.(index: Int, item: IT) -> Unit
) {
    if (layoutManager == null) layoutManager = LinearLayoutManager(context)
    adapter = object : RecyclerView.Adapter<VH>() {
        override fun getItemCount() = dataSource.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            viewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
        override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(position, dataSource[position])
    }.also { dataSource.adapter = it }
}
