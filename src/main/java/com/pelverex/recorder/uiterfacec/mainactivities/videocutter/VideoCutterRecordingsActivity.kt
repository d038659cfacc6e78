/*
 * Lists the trimmed videos found under a TrimmedVideo folder and lets the user play or delete
 * them. onCreate picks the folder by API level: an app-specific external directory up to Android
 * 10, and a subfolder of the public Pictures directory above it. It walks that folder with
 * getFile, which fills items before the adapter is built from the same list. Play taps open a file
 * through a FileProvider content URI in an external player. Delete taps remove the file through
 * the same kind of URI and drop the row only when the delete succeeds.
 */
package com.pelverex.recorder.uiterfacec.mainactivities.videocutter

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.preference.provider.PreferenceProvider
import com.pelverex.recorder.R
import com.pelverex.recorder.uiterfacec.mainactivities.videocutter.adapter.BaseAdapterAXM
import com.pelverex.recorder.uiterfacec.mainactivities.videocutter.adapter.ItemClickListenerAXM

import java.io.File

class VideoCutterRecordingsActivity : AppCompatActivity(), ItemClickListenerAXM {
    private lateinit var rvItems: RecyclerView
    /**
     * This is the backing list shared with BaseAdapterAXM, and the positions passed to the click
     * callbacks index into it.
     */
    private val items = arrayListOf<MediaFileDetails>()
    private lateinit var adapter: BaseAdapterAXM
    private val mContext: Context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_cutter_recordings)
        rvItems = findViewById(R.id.rvItems)

        val ivBack: ImageView = findViewById(R.id.ivBackArrow)
        ivBack.setOnClickListener {
            finish()
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            val rootFolder: File? = this.getExternalFilesDir("TrimmedVideo")
            // A missing folder leaves items empty and the screen blank.
            if (rootFolder!!.exists()) {
                getFile(rootFolder)
            }
        } else {
            val rootFolder: File = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .toString() + "/" + "TrimmedVideo" + "/"
            )
            if (rootFolder!!.exists()) {
                getFile(rootFolder)
            }

        }

        // The adapter is built after the scan, so it starts with every file found, and this class
        // does not rescan afterwards.
        adapter = BaseAdapterAXM(items, R.layout.item_video_cutter_recording, this)
        rvItems.adapter = adapter

    }

    /**
     * Recurses into subdirectories, so files at any depth join the same items list. Each call uses
     * its own retriever and releases it after its loop.
     */
    private fun getFile(rootFolder: File) {
        val retriever = MediaMetadataRetriever()
        val files = rootFolder.listFiles()
        if (files!!.isNotEmpty()) {
            for (f in files) {

                if (f.isDirectory) {
                    getFile(f)
                }
                else {
                    // One retriever is reused for every file. A file it can't read is not a video
                    // and is left out; a video without a duration shows 00:00.
                    try {
                        retriever.setDataSource(mContext, Uri.parse(f.absolutePath))
                    } catch (e: RuntimeException) {
                        continue
                    }
                    val time: String? = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    val name = f.name
                    val path = f.absolutePath
                    val size = File(f.absolutePath).sizeStrWithKb()
                    val duration = getDuration(time?.toLong() ?: 0L)
                    val model = MediaFileDetails(name, path, size, duration)
                    // A model equal to one already listed is not added again.
                    if (!items.contains(model)) {
                        items.add(model)
                    }

                }


            }
        }
        retriever.release()
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, and drops the hour field when it is
     * zero. For example, 3,725,000 ms gives 1 h, 62 % 60 = 2 min and 5 s, so 01:02:05, while
     * 65,000 ms gives 01:05.
     */
    private fun getDuration(videoDur: Long): String? {
        val millisecond = videoDur.toInt()
        val hours = millisecond / (1000 * 60 * 60)
        val minutes = millisecond / (1000 * 60) % 60
        val seconds = millisecond % (1000 * 60) / 1000
        var hourD = ""
        hourD = if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
        return hourD
    }

    override fun onItemClick(itemPosition: Int, objects: Any?) {
        val vidPath = this.items[itemPosition].path!!
        // The authority must match a FileProvider declared as packageName plus .provider, and the
        // file must lie in one of its configured paths, or getUriForFile throws
        // IllegalArgumentException.
        val uri = FileProvider.getUriForFile(
            PreferenceProvider.context!!,
            PreferenceProvider.context!!.applicationContext.packageName
                    + ".provider",
            File(vidPath)
        )
        val directory = applicationContext.getDir("TrimmedVideo", MODE_PRIVATE)
        val file = File(directory, vidPath)
        file.setReadable(true, false)
        val path: String = file.path
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Without this grant the receiving player could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(uri, "video/mp4")
        startActivity(intent)

    }

    override fun onItemDeleteClick(itemPosition: Int, objects: Any?) {
        val vidPath = this.items[itemPosition].path!!
        val from = File(vidPath)
        val contentUri = getVideoContentUri(from)
        val contentResolver: ContentResolver = contentResolver
        // The resolver routes this URI to the FileProvider, whose delete removes the file and
        // returns 1 on success. Only then is the row removed, list first, so the position the
        // adapter is notified of matches the list.
        if (contentResolver.delete(contentUri, null, null) > 0) {
            this.items.removeAt(itemPosition)
            this.adapter.notifyItemRemoved(itemPosition)
        }
    }

    fun getVideoContentUri(videoFile: File): Uri {
        return FileProvider.getUriForFile(
            mContext,
            packageName + ".provider",
            videoFile
        )
    }
}
