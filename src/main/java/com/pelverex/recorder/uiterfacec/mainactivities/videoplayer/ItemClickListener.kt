package com.pelverex.recorder.uiterfacec.mainactivities.videoplayer

/** A row of a list of media files was acted on; the list is the adapter's own. */
fun interface ItemClickListener {
    fun onItemClick(position: Int, list: ArrayList<MediaFiles>)
}
