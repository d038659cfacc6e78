package com.pelverex.recorder.uiterfacec.mainactivities.videoplayer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelverex.recorder.R

/** The playing list in a dialog; a tap plays from that video on. */
class PLaylistDialog(
    private val videos: ArrayList<MediaFiles> = ArrayList(),
    private val adapter: VideoFilesAdapter? = null
) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_playlist, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.rvPlaylist).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PLaylistDialog.adapter ?: VideoFilesAdapter(context, videos)
        }
    }
}
