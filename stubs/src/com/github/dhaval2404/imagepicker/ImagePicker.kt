// Small working replacement for the ImagePicker library, which the registry does not serve:
// takes a picture with the device camera, scales and compresses it to the limits asked for, and hands
// the file back to the caller's onActivityResult as the result's data Uri.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import java.io.ByteArrayOutputStream
import java.io.File

class ImagePicker private constructor(private val activity: Activity) {
    private var maxSizeKb = 0
    private var maxWidth = 0
    private var maxHeight = 0

    /** The camera is the only source this replacement offers. */
    fun cameraOnly() = this

    fun compress(maxSizeKb: Int) = apply { this.maxSizeKb = maxSizeKb }

    fun maxResultSize(width: Int, height: Int) = apply { maxWidth = width; maxHeight = height }

    fun start() {
        val intent = Intent(activity, ImagePickerActivity::class.java)
            .putExtra(EXTRA_MAX_SIZE, maxSizeKb)
            .putExtra(EXTRA_MAX_WIDTH, maxWidth)
            .putExtra(EXTRA_MAX_HEIGHT, maxHeight)
        activity.startActivityForResult(intent, REQUEST_CODE)
    }

    companion object {
        const val REQUEST_CODE = 2404
        internal const val EXTRA_MAX_SIZE = "imagepicker.max_size"
        internal const val EXTRA_MAX_WIDTH = "imagepicker.max_width"
        internal const val EXTRA_MAX_HEIGHT = "imagepicker.max_height"

        @JvmStatic
        fun with(activity: Activity) = ImagePicker(activity)
    }
}

/** Asks the camera for a picture, then writes it as a JPEG file within the limits. */
class ImagePickerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        @Suppress("DEPRECATION")
        val picture = data?.extras?.get("data") as? Bitmap
        if (resultCode != RESULT_OK || picture == null) {
            setResult(RESULT_CANCELED)
        } else {
            val file = File(getExternalFilesDir(Environment.DIRECTORY_DCIM), "IMG_${System.currentTimeMillis()}.jpg")
            file.parentFile?.mkdirs()
            file.writeBytes(encode(scaled(picture)))
            setResult(RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        finish()
    }

    private fun scaled(picture: Bitmap): Bitmap {
        val maxWidth = intent.getIntExtra(ImagePicker.EXTRA_MAX_WIDTH, 0)
        val maxHeight = intent.getIntExtra(ImagePicker.EXTRA_MAX_HEIGHT, 0)
        if (maxWidth <= 0 || maxHeight <= 0 || (picture.width <= maxWidth && picture.height <= maxHeight)) return picture
        val ratio = minOf(maxWidth.toFloat() / picture.width, maxHeight.toFloat() / picture.height)
        return Bitmap.createScaledBitmap(picture, (picture.width * ratio).toInt().coerceAtLeast(1), (picture.height * ratio).toInt().coerceAtLeast(1), true)
    }

    /** Lowers the JPEG quality until the file fits the size limit, in KB. */
    private fun encode(picture: Bitmap): ByteArray {
        val maxBytes = intent.getIntExtra(ImagePicker.EXTRA_MAX_SIZE, 0) * 1024
        var quality = 100
        while (true) {
            val out = ByteArrayOutputStream()
            picture.compress(Bitmap.CompressFormat.JPEG, quality, out)
            if (maxBytes <= 0 || out.size() <= maxBytes || quality <= 10) return out.toByteArray()
            quality -= 10
        }
    }

    private companion object {
        const val CAMERA = 1
    }
}
