package com.pelverex.recorder.capturescrn.capturerecordings

import android.net.Uri

/** One saved screen recording; its Uri is the one other apps may read it through. */
data class Recording(val path: String, val name: String, val size: Long, val timestamp: Long, private val uri: Uri) {

    fun toUri(): Uri = uri

    companion object {
        /**
         * Items are the same file when their paths match.
         */
        fun areTheSame(left: Recording, right: Recording) = left.path == right.path

        /**
         * Full equality, so a change in size or timestamp counts as changed content.
         */
        fun areContentsTheSame(left: Recording, right: Recording) = left == right
    }
}
