/*
 * Shows video items as rows, with Glide loading a preview from each VideoModel's data field. A tap
 * is not handled here. It forwards the row position and the item's uri to the OnItemClickListener
 * that the owner supplies. updateData replaces the whole list and rebinds every row.
 */
package com.pelverex.recorder.uiterfacec.mainactivities.photoediter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.pelverex.recorder.R
import com.pelverex.recorder.uiterfacec.mainactivities.videocutter.OnItemClickListener
import com.pelverex.recorder.uiterfacec.mainactivities.videocutter.VideoModel

class VideoCutterAdapter(
    private val context: Context,
    private var videoList: List<VideoModel>,
    private val onItemClickListener: OnItemClickListener

) : RecyclerView.Adapter<VideoCutterAdapter.GalleryViewHolder>() {

    /**
     * This reuses the gallery row layout, so the same ivPhotoItem view holds the video preview.
     */
    inner class GalleryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageViewPhoto: ImageView = itemView.findViewById(R.id.ivPhotoItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_gallary_photo, parent, false)
        return GalleryViewHolder(view)
    }

    override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
        Glide.with(context)
            .load(videoList[position].data)
            .into(holder.imageViewPhoto)

        holder.itemView.setOnClickListener {

            // The listener decides what a tap does. This adapter only passes the row position and
            // that item's uri.
            onItemClickListener.onItemClick(
                position,
                videoList[position].uri
            )
        }
    }

    override fun getItemCount(): Int {
        return videoList.size
    }

    fun updateData(newVideoList: List<VideoModel>) {
        videoList = newVideoList
        notifyDataSetChanged()
    }
}
