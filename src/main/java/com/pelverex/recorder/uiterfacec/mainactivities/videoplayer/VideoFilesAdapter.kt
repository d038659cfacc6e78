package com.pelverex.recorder.uiterfacec.mainactivities.videoplayer

import android.content.Context
import android.content.Intent
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelverex.recorder.R

/** Lists videos; a tap plays the list in VideoPlayerActivity from that video on. */
class VideoFilesAdapter(private val context: Context, private val videos: ArrayList<MediaFiles>) :
    RecyclerView.Adapter<VideoFilesAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.ivThumbnail)
        val name: TextView = view.findViewById(R.id.tvTitle)
        val duration: TextView = view.findViewById(R.id.tvDuration)
    }

    override fun getItemCount() = videos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val video = videos[position]
        holder.name.text = video.displayName
        holder.duration.text = video.duration?.toLongOrNull()?.let { DateUtils.formatElapsedTime(it / 1000) }
        Glide.with(context).load(video.path).into(holder.thumbnail)
        holder.itemView.setOnClickListener {
            context.startActivity(Intent(context, VideoPlayerActivity::class.java)
                .putExtra("position", holder.bindingAdapterPosition)
                .putParcelableArrayListExtra("videoArrayList", videos))
        }
    }
}
