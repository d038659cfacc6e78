/*
 * Lists the files ending in ConstantsAXM.VIDEO_FORMAT in a fixed folder under the public Movies
 * directory and deletes given recordings by path. Each file gets a content Uri from the
 * FileProvider whose authority is the package name plus ".provider".
 */
package com.pelverex.recorder.capturescrn.capturerecordings

import android.app.Application
import android.os.Environment
import androidx.core.content.FileProvider
import com.pelverex.recorder.ConstantsAXM
import java.io.File

/** The folder the screen recordings are saved in, newest first. */
class RecordingManager(private val app: Application) {
    val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "ScreenRecorder")

    /**
     * listFiles gives null when the folder is missing, and orEmpty turns that into an empty list.
     */
    fun recordings(): List<Recording> =
        folder.listFiles { file -> file.isFile && file.name.endsWith(ConstantsAXM.VIDEO_FORMAT) }.orEmpty()
            .sortedByDescending { it.lastModified() }
            .map {
                Recording(it.path, it.nameWithoutExtension, it.length(), it.lastModified(),
                    FileProvider.getUriForFile(app, app.packageName + ".provider", it))
            }

    fun delete(recordings: List<Recording>) = recordings.forEach { File(it.path).delete() }
}
