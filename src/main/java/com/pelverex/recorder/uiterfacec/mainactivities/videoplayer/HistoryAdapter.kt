package com.pelverex.recorder.uiterfacec.mainactivities.videoplayer

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelverex.recorder.R

/** The videos played before: a tap plays one again, its remove button hands the row to the listener. */
class HistoryAdapter(
    private val activity: Activity,
    private val history: ArrayList<MediaFiles>,
    private val onRemove: ItemClickListener?
) : RecyclerView.Adapter<HistoryAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.ivThumbnail)
        val name: TextView = view.findViewById(R.id.tvTitle)
        val remove: ImageView = view.findViewById(R.id.ivRemove)
    }

    override fun getItemCount() = history.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(activity).inflate(R.layout.item_history, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val video = history[position]
        holder.name.text = video.displayName
        Glide.with(activity).load(video.path).into(holder.thumbnail)
        holder.itemView.setOnClickListener {
            activity.startActivity(Intent(activity, VideoPlayerActivity::class.java)
                .putExtra("position", holder.bindingAdapterPosition)
                .putParcelableArrayListExtra("videoArrayList", history))
        }
        holder.remove.setOnClickListener { onRemove?.onItemClick(holder.bindingAdapterPosition, history) }
    }
}
