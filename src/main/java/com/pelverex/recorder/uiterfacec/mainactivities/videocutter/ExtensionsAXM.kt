/*
 * Extension helpers for views, logging, toasts, data binding, image loading and file sizes. Most
 * functions are stand-alone one-call wrappers that share no state. The bindImage adapters let
 * layouts load images through Glide, and fixRotation passes an angle from EXIF data to
 * rotateImage. The file-size functions build on each other: each unit divides the one below by
 * 1024, and the string helpers format those numbers and append a unit label.
 */
package com.pelverex.recorder.uiterfacec.mainactivities.videocutter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.Toast
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.preference.MultiSelectListPreference
import com.bumptech.glide.Glide
import com.pelverex.recorder.R
import java.io.File
import java.io.IOException

/**
 * Both overloads replace the view's single untyped tag, so a String tag and an Int tag overwrite
 * each other.
 */
fun View.tag(tag: String) {
    this.tag = tag
}

fun View.tag(tag: Int) {
    this.tag = tag
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * For a ViewGroup receiver these more specific overloads are chosen over the View ones, with the
 * same effect.
 */
fun ViewGroup.visible() {
    visibility = View.VISIBLE
}

fun ViewGroup.gone() {
    visibility = View.GONE
}

fun ViewGroup.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Thin wrappers over android.util.Log, one per level, that pass the tag and message through
 * unchanged.
 */
fun logD(TAG: String, message: String) {
    Log.d(TAG, message)
}

fun logE(TAG: String, message: String) {
    Log.e(TAG, message)
}

fun logI(TAG: String, message: String) {
    Log.i(TAG, message)
}

fun logV(TAG: String, message: String) {
    Log.v(TAG, message)
}

fun logW(TAG: String, message: String) {
    Log.w(TAG, message)
}

/**
 * Shows the toast centred on screen rather than at its usual bottom position; length takes
 * Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
fun Context.toast(message: String, length: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, length).apply {
        setGravity(Gravity.CENTER, 0, 0)
    }.show()
}

/**
 * attachToRoot is false, so the parent only supplies layout params; the caller must add the
 * returned binding's root to a view.
 */
fun ViewGroup.inflate(layoutRes: Int): ViewDataBinding {
    return DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), layoutRes, this, false)
}

/**
 * Animates the real rotation property to an absolute angle over 8000 ms: 270 degrees when
 * expanded, 90 otherwise. Calling it twice with the same flag does not turn the view further.
 */
fun View.toggle(isExpanded: Boolean) {
    if (isExpanded) {
        animate().setDuration(8000).rotation(270f)
    } else {
        animate().setDuration(8000).rotation(90f)
    }
}

fun MultiSelectListPreference.setSummaryFromValues(values: Set<String>) {
    // Maps each selected value to its display entry through its index and joins them, so values
    // for the entries "Low" and "High" give "Low, High".
    this.summary = values.map { entries[findIndexOfValue(it)] }.joinToString(", ")
}

fun View.rotateView(fromDegree: Float, toDegree: Float) {
    // The pivot is the view's own centre, at 0.5 of its width and height.
    val rotate = RotateAnimation(
        fromDegree,
        toDegree,
        Animation.RELATIVE_TO_SELF,
        0.5f,
        Animation.RELATIVE_TO_SELF,
        0.5f
    )
    // It turns once, at constant speed, over 1000 ms.
    rotate.interpolator = LinearInterpolator()
    rotate.repeatCount = 0
    rotate.duration = 1000
    animation = rotate
    startAnimation(rotate)
}

/**
 * Two bindImage adapters share one attribute; data binding picks this one for a String URL and the
 * next one for an Int resource id. Any load failure shows the no_video drawable.
 */
@BindingAdapter("bindImage")
fun ImageView.setImageUsingUrl(imageUrl: String) {
    Glide.with(context)
        .load(imageUrl)
        .error(R.drawable.no_video)
        .into(this)
}

@BindingAdapter("bindImage")
fun ImageView.setImageUsingId(imageUrl: Int) {
    Glide.with(context)
        .load(imageUrl)
        .error(R.drawable.no_video)
        .into(this)
}

@BindingAdapter("bindImageUri")
fun ImageView.setImageUsingUri(imageUrl: String) {
    // The string is treated as a local file path, not a URL, and is wrapped in a file Uri before
    // loading.
    val myUri: Uri = Uri.fromFile(File(imageUrl))
    // thumbnail(0.1f) shows a tenth-size preview while the full image loads, and centerInside
    // scales it down to fit without cropping.
    Glide.with(this.context)
        .load(myUri)
        .thumbnail(0.1f)
        .error(R.drawable.no_video)
        .centerInside()
        .into(this)
}

/**
 * Loads the URL with centerInside scaling and the no_video fallback; no other transformation is
 * set.
 */
@BindingAdapter("bindCircleImage")
fun ImageView.setCircleImageUsingUrl(imageUrl: String) {
    Glide.with(this.context)
        .load(imageUrl)
        .error(R.drawable.no_video)
        .centerInside()
        .into(this)
}

@Throws(IOException::class)
fun Bitmap.fixRotation(uri: Uri): Bitmap {
    // Reads the EXIF orientation from the file at uri.path, so the uri must carry a file path; a
    // null path throws.
    val exif: ExifInterface = ExifInterface(uri.path!!)
    val orientation: Int = exif.getAttributeInt(
        ExifInterface.TAG_ORIENTATION,
        ExifInterface.ORIENTATION_UNDEFINED
    )

    // Only the three plain rotations are corrected; flipped, transposed, normal or undefined
    // orientations return this bitmap unchanged.
    return when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> rotateImage(90f)
        ExifInterface.ORIENTATION_ROTATE_180 -> rotateImage(180f)
        ExifInterface.ORIENTATION_ROTATE_270 -> rotateImage(270f)
        else -> this
    }
}

fun Bitmap.rotateImage(angle: Float): Bitmap {
    val matrix = Matrix()
    matrix.postRotate(angle)
    // At 90 or 270 degrees width and height swap, so a 400x300 bitmap becomes 300x400; filter set
    // to true smooths the resampled pixels.
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

/**
 * Loads an animation resource by its id and starts it on this view at once.
 */
fun View.setAnimation(animationLayout: Int) {
    this.startAnimation(
        AnimationUtils.loadAnimation(
            this.context,
            animationLayout
        )
    )
}

//--------------------------------------------------------------------------------------------
//--------------------------------------Returns Size in number --------------------------------
//--------------------------------------------------------------------------------------------

fun File.getSize(): Double {
    // A missing file counts as 0.0 bytes; otherwise the value is length() in bytes.
    return if (!exists()) 0.0 else length().toDouble()
}

fun File.getSizeInKb(): Double {
    return getSize() / 1024
}

fun File.getSizeInMb(): Double {
    // Each unit divides the one below by 1024, so 3,145,728 bytes give 3072.0 Kb and 3.0 Mb.
    return getSizeInKb() / 1024
}

fun File.getSizeInGb(): Double {
    return getSizeInMb() / 1024
}

fun File.getSizeInTb(): Double {
    return getSizeInGb() / 1024
}
//--------------------------------------------------------------------------------------------
//--------------------------------------Returns Size in String --------------------------------
//--------------------------------------------------------------------------------------------

private fun File.sizeStr(): String {
    // String concatenation prints the Double as it stands, so 2048 bytes become "2048.0".
    return "" + getSize()
}

private fun File.sizeStrInKb(decimals: Int = 0): String {
    // decimals sets the digits after the point. With the default 0, 1536 bytes (1.5 Kb) round
    // half-up to "2". format uses the default locale, so the separator may be a comma.
    return "%.${decimals}f".format(getSizeInKb())
}

private fun File.sizeStrInMb(decimals: Int = 0): String {
    return "%.${decimals}f".format(getSizeInMb())
}

private fun File.sizeStrInGb(decimals: Int = 0): String {
    return "%.${decimals}f".format(getSizeInGb())
}


//--------------------------------------------------------------------------------------------
//--------------------------------------Returns Size in String with Tag ----------------------
//--------------------------------------------------------------------------------------------

fun File.sizeStrWithBytes(): String {
    // Each labelled variant appends a unit to the matching private string helper, so a 2048-byte
    // file gives "2048.0 byte".
    return sizeStr() + " byte"
}

fun File.sizeStrWithKb(decimals: Int = 0): String {
    return sizeStrInKb(decimals) + " Kb"
}

fun File.sizeStrWithMb(decimals: Int = 0): String {
    return sizeStrInMb(decimals) + " Mb"
}

fun File.sizeStrWithGb(decimals: Int = 0): String {
    return sizeStrInGb(decimals) + " Gb"
}
