package com.pelverex.recorder.uiterfacec.mainactivities.photoediter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelverex.recorder.R
import com.pelverex.recorder.uiterfacec.mainactivities.photoediter.filters.FilterListener
import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.PhotoEditorView
import ja.burhanrashid52.photoeditor.PhotoFilter
import java.io.File

/**
 * Edits the picture that Share (or the extra "selected_phone_image") names: the chosen filter is drawn
 * into the picture, and Save writes the edited picture into the creations folder.
 */
class EditImageActivity : AppCompatActivity(), FilterListener {
    private lateinit var editorView: PhotoEditorView
    private lateinit var photoEditor: PhotoEditor
    private var original: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_image)
        editorView = findViewById(R.id.photoEditorView)
        photoEditor = PhotoEditor.Builder(this, editorView).build()
        val path = intent.getStringExtra("selected_phone_image") ?: Share.imageUrl
        original = path?.let { BitmapFactory.decodeFile(it) }
        if (original == null) {
            Toast.makeText(this, R.string.image_not_found, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        editorView.source.setImageBitmap(original)
        findViewById<RecyclerView>(R.id.rvFilters).apply {
            layoutManager = LinearLayoutManager(this@EditImageActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = FiltersAdapter()
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.ivSave).setOnClickListener { save() }
    }

    override fun onFilterSelected(photoFilter: PhotoFilter) {
        val source = original ?: return
        val filtered = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply { colorFilter = ColorMatrixColorFilter(matrixOf(photoFilter)) }
        Canvas(filtered).drawBitmap(source, 0f, 0f, paint)
        editorView.source.setImageBitmap(filtered)
    }

    private fun save() {
        creationsFolder.mkdirs()
        val file = File(creationsFolder, "IMG_${System.currentTimeMillis()}.jpg")
        photoEditor.saveAsFile(file.path, object : PhotoEditor.OnSaveListener {
            override fun onSuccess(imagePath: String) {
                Toast.makeText(this@EditImageActivity, R.string.image_saved, Toast.LENGTH_SHORT).show()
                finish()
            }

            override fun onFailure(exception: Exception) {
                Toast.makeText(this@EditImageActivity, R.string.image_not_saved, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private inner class FiltersAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = FILTERS.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_filter, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val filter = FILTERS[position]
            (holder.itemView as TextView).text = filter.name.replace('_', ' ')
            holder.itemView.setOnClickListener { onFilterSelected(filter) }
        }
    }

    companion object {
        /** Where edited pictures are saved, and what MyCreation lists. */
        val creationsFolder: File
            get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyCreation")

        /** The photo editor's filters that are colour transforms, drawn here without the GL renderer. */
        private val FILTERS = listOf(PhotoFilter.NONE, PhotoFilter.GRAY_SCALE, PhotoFilter.BLACK_WHITE, PhotoFilter.SEPIA,
            PhotoFilter.NEGATIVE, PhotoFilter.SATURATE, PhotoFilter.BRIGHTNESS, PhotoFilter.CONTRAST, PhotoFilter.TEMPERATURE)

        fun matrixOf(filter: PhotoFilter): ColorMatrix = when (filter) {
            PhotoFilter.GRAY_SCALE -> ColorMatrix().apply { setSaturation(0f) }
            PhotoFilter.BLACK_WHITE -> ColorMatrix().apply {
                setSaturation(0f)
                postConcat(ColorMatrix(floatArrayOf(2f, 0f, 0f, 0f, -255f, 0f, 2f, 0f, 0f, -255f, 0f, 0f, 2f, 0f, -255f, 0f, 0f, 0f, 1f, 0f)))
            }
            PhotoFilter.SEPIA -> ColorMatrix(floatArrayOf(0.393f, 0.769f, 0.189f, 0f, 0f, 0.349f, 0.686f, 0.168f, 0f, 0f,
                0.272f, 0.534f, 0.131f, 0f, 0f, 0f, 0f, 0f, 1f, 0f))
            PhotoFilter.NEGATIVE -> ColorMatrix(floatArrayOf(-1f, 0f, 0f, 0f, 255f, 0f, -1f, 0f, 0f, 255f, 0f, 0f, -1f, 0f, 255f, 0f, 0f, 0f, 1f, 0f))
            PhotoFilter.SATURATE -> ColorMatrix().apply { setSaturation(2f) }
            PhotoFilter.BRIGHTNESS -> ColorMatrix(floatArrayOf(1f, 0f, 0f, 0f, 40f, 0f, 1f, 0f, 0f, 40f, 0f, 0f, 1f, 0f, 40f, 0f, 0f, 0f, 1f, 0f))
            PhotoFilter.CONTRAST -> ColorMatrix(floatArrayOf(1.5f, 0f, 0f, 0f, -64f, 0f, 1.5f, 0f, 0f, -64f, 0f, 0f, 1.5f, 0f, -64f, 0f, 0f, 0f, 1f, 0f))
            PhotoFilter.TEMPERATURE -> ColorMatrix().apply { setScale(1.2f, 1f, 0.8f, 1f) }
            else -> ColorMatrix()
        }
    }
}
