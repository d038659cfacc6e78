/*
 * Shows one row per folder path, labelled with the path's last segment and a count of the media
 * files directly inside it. A tap passes the full path, not the label, to the callback, so two
 * folders with the same name stay distinct.
 */
package com.pelverex.recorder.uiterfacec.mainactivities.videoplayer

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelverex.recorder.R
import java.io.File

/** Lists folders by name with the number of files each holds; a tap hands on the folder's path. */
class VideoFoldersAdapter(
    private val mediaFiles: ArrayList<MediaFiles>,
    private val folders: ArrayList<String>,
    private val activity: Activity,
    private val onFolder: (String) -> Unit
) : RecyclerView.Adapter<VideoFoldersAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvFolderName)
        val count: TextView = view.findViewById(R.id.tvFileCount)
    }

    override fun getItemCount() = folders.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(activity).inflate(R.layout.item_folder, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val folder = folders[position]
        holder.name.text = File(folder).name
        // The count is redone on each bind by scanning every media file. A file counts only when
        // its parent path string equals the folder exactly, so files in subfolders and files with
        // a null path are left out.
        val files = mediaFiles.count { it.path?.let(::File)?.parent == folder }
        holder.count.text = activity.resources.getQuantityString(R.plurals.file_count, files, files)
        holder.itemView.setOnClickListener { onFolder(folder) }
    }
}
