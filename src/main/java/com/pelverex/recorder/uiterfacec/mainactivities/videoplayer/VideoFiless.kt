package com.pelverex.recorder.uiterfacec.mainactivities.videoplayer

import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelverex.recorder.R
import java.io.File

/** Lists the videos of one folder (extra "folderName", its path); a tap plays them from that one on. */
class VideoFiless : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_files)
        val folder = intent.getStringExtra("folderName").orEmpty()
        findViewById<TextView>(R.id.tvHeaderTitle).text = File(folder).name
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rvVideos).apply {
            layoutManager = LinearLayoutManager(this@VideoFiless)
            adapter = VideoFilesAdapter(this@VideoFiless, videosIn(folder))
        }
    }

    /**
     * Returns an empty list when the query gives no cursor.
     */
    private fun videosIn(folder: String): ArrayList<MediaFiles> {
        val videos = ArrayList<MediaFiles>()
        val columns = arrayOf(MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_ADDED)
        // Rows come sorted by display name. The pattern also matches files deeper in sub-folders,
        // which the parent check below drops.
        contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, "${MediaStore.Video.Media.DATA} like ?",
            arrayOf("$folder/%"), MediaStore.Video.Media.DISPLAY_NAME)?.use { cursor ->
            while (cursor.moveToNext()) {
                // These indexes follow the order of columns above. Reordering that array means
                // reordering every read here.
                val path = cursor.getString(5)
                // Files of sub-folders are listed under their own folder.
                if (File(path).parent == folder) {
                    // Size, duration and date are passed on as the text the cursor returns.
                    videos.add(MediaFiles(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), path, cursor.getString(6)))
                }
            }
        }
        return videos
    }
}
