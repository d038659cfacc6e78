/*
 * Pairs a video's file path with its MediaStore content URI.
 */
package com.pelverex.recorder.uiterfacec.mainactivities.videocutter

import android.net.Uri

data class VideoModel(val data: String,val uri : Uri)
