/*
 * Callback for a clicked list item, giving its position and video Uri.
 */
package com.pelverex.recorder.uiterfacec.mainactivities.videocutter

import android.net.Uri

interface OnItemClickListener {
    fun onItemClick(position: Int, videoUri: Uri)
}
