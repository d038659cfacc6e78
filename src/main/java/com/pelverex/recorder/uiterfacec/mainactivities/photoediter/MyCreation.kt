package com.pelverex.recorder.uiterfacec.mainactivities.photoediter

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelverex.recorder.R
import com.pelverex.recorder.uiterfacec.mainactivities.photoediter.adapter.GalleryAdapter

/** Lists the pictures saved by the editor, newest first; a tap opens one in the editor again. */
class MyCreation : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_creation)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        val pictures = EditImageActivity.creationsFolder.listFiles { file -> file.isFile }.orEmpty()
            .sortedByDescending { it.lastModified() }.map { it.path }
        findViewById<RecyclerView>(R.id.rvCreations).apply {
            layoutManager = GridLayoutManager(this@MyCreation, 3)
            adapter = GalleryAdapter(this@MyCreation, this@MyCreation, pictures)
        }
        findViewById<TextView>(R.id.tvEmpty).visibility = if (pictures.isEmpty()) View.VISIBLE else View.GONE
    }
}
