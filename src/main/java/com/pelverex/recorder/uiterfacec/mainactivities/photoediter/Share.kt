package com.pelverex.recorder.uiterfacec.mainactivities.photoediter

import android.net.Uri

/** The picture handed to EditImageActivity: its Uri and its file path. */
object Share {
    var SAVED_BITMAP: Uri? = null
    var imageUrl: String? = null
}
