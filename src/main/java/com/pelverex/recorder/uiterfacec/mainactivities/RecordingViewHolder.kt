/*
 * Holds the views of one recording list row, looked up once when the holder is built so that
 * RecyclerView can rebind them without repeated findViewById calls.
 */
package com.pelverex.recorder.uiterfacec.mainactivities

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelverex.recorder.R

class RecordingViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {

        val checkBox: CheckBox = itemView.findViewById(R.id.checkBox)

        val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)
        val name: TextView = itemView.findViewById(R.id.name)
        val details: TextView = itemView.findViewById(R.id.details)

}
