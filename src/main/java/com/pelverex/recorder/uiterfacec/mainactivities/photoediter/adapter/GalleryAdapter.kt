/*
 * Shows image file paths as rows, each loaded into its ImageView by Glide. Tapping a row stores
 * the path in the shared Share fields and then starts EditImageActivity, passing the path both as
 * an extra and as file URI data. The list is only ever replaced whole, and every replacement
 * rebinds all rows.
 */
package com.pelverex.recorder.uiterfacec.mainactivities.photoediter.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.pelverex.recorder.R
import com.pelverex.recorder.uiterfacec.mainactivities.photoediter.EditImageActivity
import com.pelverex.recorder.uiterfacec.mainactivities.photoediter.Share

class GalleryAdapter(
    private var activity : Activity,
    private val context: Context,
    private var photoList: List<String>
) : RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder>() {

    inner class GalleryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageViewPhoto: ImageView = itemView.findViewById(R.id.ivPhotoItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_gallary_photo, parent, false)
        return GalleryViewHolder(view)
    }

    override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
        val photoPath = photoList[position]
        Glide.with(context)
            .load(photoPath)
            .into(holder.imageViewPhoto)

        // The click reads photoList at the position captured during this bind, so it uses
        // whichever list is current when the row is tapped.
        holder.itemView.setOnClickListener {
            Log.e("PHOtoshop", "acrtivity from:==>" + activity.intent.hasExtra("activity"))
            Share.SAVED_BITMAP = Uri.parse("file:///" + photoList[position])
            Share.imageUrl = photoList[position]
            Log.e("PHOtoshop", " :::: " + Share.imageUrl)
            var intent = Intent(activity, EditImageActivity::class.java)
            intent.putExtra("selected_phone_image", photoList[position])
            intent.data = Share.SAVED_BITMAP
            activity.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return photoList.size
    }

    fun updateData(newImageList: List<String>) {
        photoList = newImageList
        notifyDataSetChanged()
    }

    /**
     * This has the same effect as updateData: it keeps the passed list reference and redraws every
     * row.
     */
    fun setImagePaths(imagePaths: List<String>) {
        photoList = imagePaths
        notifyDataSetChanged()
    }
}
