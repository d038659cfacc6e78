/*
 * Shows the device's videos in a three-column grid, filtered by the folder picked in a spinner. At
 * creation the spinner is filled with folder names gathered from the MediaStore video table. Each
 * selection queries that table again for paths holding the chosen name and hands the resulting
 * VideoModel list to the grid's adapter. Header icons close the screen, open the system video
 * camera or open VideoCutterRecordingsActivity, while camera results and grid taps are only
 * logged.
 */
package com.pelverex.recorder.uiterfacec.mainactivities.videocutter

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelverex.recorder.R
import com.pelverex.recorder.uiterfacec.mainactivities.photoediter.adapter.VideoCutterAdapter

import java.io.File

class VideoCutterActivity : AppCompatActivity(), OnItemClickListener {
    private val PICK_VIDEO = 100
    private val PICK_VIDEO_CAMERA = 103
    private lateinit var videosRV: RecyclerView
    private lateinit var spinner: Spinner
    private lateinit var adapter: VideoCutterAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_cutter)

        videosRV  = findViewById(R.id.rvGalleryPhotosList)
        spinner = findViewById(R.id.galleryFolderSpinner)
        val ivCamera: ImageView = findViewById(R.id.ivCamera)
        val ivMyCreation: ImageView = findViewById(R.id.ivMyCretation)
        val ivBack: ImageView = findViewById(R.id.ivBack)

        ivBack.setOnClickListener {
            finish()
        }

        ivCamera.setOnClickListener {
            val takeVideoIntent = Intent(MediaStore.INTENT_ACTION_VIDEO_CAMERA)
            startActivityForResult(takeVideoIntent,PICK_VIDEO_CAMERA)
        }

        ivMyCreation.setOnClickListener {
            val intent = Intent(this, VideoCutterRecordingsActivity::class.java)
            startActivity(intent)
        }


        val folders = getDeviceVideoFolders()
        // This local spinner adapter shadows the field of the same name, which is why the grid
        // adapter is assigned through this.adapter further down.
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, folders)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter


        // The spinner selects its first item by itself once it is laid out, which happens after
        // onCreate has set the grid adapter field, so the first folder's videos load without a
        // tap. With no folders there is no selection and the grid stays empty.
        spinner.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) {
                // position indexes the same folders list the spinner adapter was built from, so
                // the two stay aligned.
                val folder = folders[position]
                val videos = getVideosFromFolder(folder)
                updateRecyclerView(videos)
            }

            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {
            }
        }


        videosRV.layoutManager  = GridLayoutManager(this, 3)
        // Starts with no rows; rows arrive only through updateRecyclerView when a spinner item is
        // selected.
        this.adapter = VideoCutterAdapter(this, emptyList(),this)
        videosRV.adapter = this.adapter


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICK_VIDEO && resultCode == RESULT_OK && data != null) {
            val selectedVideo = data.data
            Log.d("TAG", "vidpathh  ===>$selectedVideo")
            selectedVideo?.let {
                Log.d("TAG", "onActivityResult: ")
            }
        }
        Log.d("requestCode====>", requestCode.toString())
        Log.d("resultCode====>", resultCode.toString())
        if (requestCode == PICK_VIDEO_CAMERA && resultCode == RESULT_OK && data != null) {
            val selectVideo = data.data!!
            Log.d("selectVideo====>", selectVideo.path.toString())
        }
    }




    /**
     * Collects the name of each video's parent directory: a path ending in DCIM/Camera/a.mp4 gives
     * Camera. Folders are keyed by name alone, so two directories named Camera under different
     * parents become one entry. mutableSetOf keeps insertion order, so the list follows the first
     * appearance of each name in cursor order, and a null cursor yields an empty list.
     */
    private fun getDeviceVideoFolders(): List<String> {
        val folders = mutableSetOf<String>() // Используем набор для предотвращения дублирования
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val query = contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            null
        )

        query?.use { cursor ->
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            while (cursor.moveToNext()) {
                val filePath = cursor.getString(columnIndex)
                val parentFolder = File(filePath).parent
                if (parentFolder != null) {
                    val folderName = File(parentFolder).name
                    folders.add(folderName) // Добавляем название папки в набор
                }
            }
        }

        return folders.toList()
    }


    /**
     * Matches videos whose path holds the folder name as a whole segment, so a name like "Cam"
     * matches neither "Camera" nor files whose own name contains it.
     */
    fun getVideosFromFolder(folderName: String): List<VideoModel> {
        val videoList = mutableListOf<VideoModel>()
        val projection = arrayOf(MediaStore.Images.Media.DATA,MediaStore.MediaColumns._ID)
        val selection = "${MediaStore.Images.Media.DATA} like ?"
        // For Camera the pattern is %/Camera/%, so videos from every directory with that name come
        // back together, matching how the spinner merged them.
        val selectionArgs = arrayOf("%/${folderName}/%")
        val query = contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            null
        )

        query?.use { cursor ->
            val columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            val columnIndexId = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
            while (cursor.moveToNext()) {
                val videoPath = cursor.getString(columnIndexData)
                val id = cursor.getLong(columnIndexId)
                // Each row's content URI is the video collection URI with the row's _ID appended,
                // so id 42 gives a URI ending in /42.
                val uri = android.content.ContentUris.withAppendedId(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id
                )
                videoList.add(VideoModel(videoPath,uri))
            }
        }

        return videoList
    }

    /**
     * Replaces the grid's rows with the given list and relies on this.adapter having been set in
     * onCreate.
     */
    fun updateRecyclerView(videos: List<VideoModel>) {
        adapter.updateData(videos)
    }

    /**
     * A tap on a grid cell only logs the video URI.
     */
    override fun onItemClick(position: Int, videoUri: Uri) {
        Log.d("TAG", "onItemClick: $videoUri")
    }

}
