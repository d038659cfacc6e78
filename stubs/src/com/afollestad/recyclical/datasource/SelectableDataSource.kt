// Small working replacement for the recyclical library, which the registry does not serve:
// a list of items with a selection, diffed into the RecyclerView it is attached to.
package com.afollestad.recyclical.datasource

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

fun <IT : Any> emptySelectableDataSourceTyped(): SelectableDataSource<IT> = SelectableDataSource()

class SelectableDataSource<IT : Any> internal constructor() {
    private var items: List<IT> = emptyList()
    private val selected = mutableListOf<IT>()
    private var onSelectionChange: (SelectableDataSource<IT>) -> Unit = {}
    internal var adapter: RecyclerView.Adapter<*>? = null

    val size: Int get() = items.size
    val selectionCount: Int get() = selected.size
    val selectedItems: List<IT> get() = selected.toList()

    operator fun get(index: Int): IT = items[index]

    fun hasSelection() = selected.isNotEmpty()

    fun isSelectedAt(index: Int) = items[index] in selected

    fun onSelectionChange(block: (SelectableDataSource<IT>) -> Unit) {
        onSelectionChange = block
    }

    /** Replaces the items; a selected item stays selected while an item that is the same is still there. */
    fun set(newItems: List<IT>, areTheSame: (IT, IT) -> Boolean, areContentsTheSame: (IT, IT) -> Boolean) {
        val old = items
        items = newItems.toList()
        val kept = selected.mapNotNull { s -> items.firstOrNull { areTheSame(s, it) } }
        val selectionChanged = kept.size != selected.size
        selected.clear()
        selected.addAll(kept)
        adapter?.let {
            DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize() = old.size
                override fun getNewListSize() = items.size
                override fun areItemsTheSame(o: Int, n: Int) = areTheSame(old[o], items[n])
                override fun areContentsTheSame(o: Int, n: Int) = areContentsTheSame(old[o], items[n])
            }).dispatchUpdatesTo(it)
        }
        if (selectionChanged) onSelectionChange(this)
    }

    fun toggleSelectionAt(index: Int) {
        val item = items[index]
        if (!selected.remove(item)) selected.add(item)
        adapter?.notifyItemChanged(index)
        onSelectionChange(this)
    }

    fun deselectAll() {
        if (selected.isEmpty()) return
        selected.clear()
        adapter?.notifyDataSetChanged()
        onSelectionChange(this)
    }
}
