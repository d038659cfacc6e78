/*
 * Lists the folders that hold device images in a spinner and shows the images of the chosen folder
 * in a three-column grid. The camera button opens a camera capture through ImagePicker. A
 * successful result is stored in Share and EditImageActivity is started. The camera and My
 * Creation taps first check permissions. If they are missing, the taps request them with the
 * storage code, and a grant then recreates the activity so that onCreate can query MediaStore
 * again. The adapter is lateinit, so it must be assigned before any spinner selection reaches
 * updateRecyclerView.
 */
package com.pelverex.recorder.uiterfacec.mainactivities.photoediter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.dhaval2404.imagepicker.ImagePicker
import com.pelverex.recorder.R
import com.pelverex.recorder.uiterfacec.mainactivities.photoediter.adapter.GalleryAdapter
import java.io.File
import java.io.IOException

class PhotoEditer : AppCompatActivity() {
    /**
     * onRequestPermissionsResult matches on all four codes, but this class only passes 103 (from
     * requestCameraPermissionApp) and 10 (from requestStoragePermission) to requestPermissions.
     */
    private val MY_PERMISSIONS_REQUEST_CAMERA_PIP_CAM = 103
    private val MY_PERMISSIONS_REQUEST_CAMERA_PIP_CAM2 = 104
    private val MY_PERMISSIONS_REQUEST_CAMERA_PIP_CAM3 = 105
    private val MY_PERMISSIONS_REQUEST_STORAGE_PERMISSIONS = 10
    private var currentPhotoPath: String? = null
    var mSelectedImageUri : Uri? = null
    var mSelectedImagePath: String? =null
    private var  continueAfterPermission : Int = 0
    var  chatImage = ""
    /**
     * Starts as Uri.EMPTY rather than null and is replaced only by a RESULT_OK result that carries
     * data.
     */
    var selectedImageUri: Uri = Uri.EMPTY
    companion object {
        private const val pic_id = 123
    }
    private lateinit var spinner: Spinner
    private lateinit var recyclerView: RecyclerView
    /**
     * Assigned at the end of onCreate and read by updateRecyclerView whenever the spinner
     * selection changes.
     */
    private lateinit var adapter: GalleryAdapter
    /**
     * Set by createImageFile to the absolute path of the file it creates, and left unchanged if
     * creation throws IOException.
     */
    var mSelectedOutputPath : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_editer)


        findViewById<ImageView>(R.id.ivBackPhotoEditor).setOnClickListener {
            finish()
        }
        recyclerView = findViewById<RecyclerView>(R.id.rvGalleryPhotosList)
        val cameraImgView = findViewById<ImageView>(R.id.ivCamera)
        val myCreationImgView = findViewById<ImageView>(R.id.ivMyCretation)
        spinner = findViewById<Spinner>(R.id.galleryFolderSpinner)

        // isStoragePermissionGranted also covers CAMERA on API 33+ and below API 30. On API 30 to
        // 32 it checks only WRITE_EXTERNAL_STORAGE before opening the camera.
        cameraImgView.setOnClickListener {
            if (isStoragePermissionGranted()) {
                toOpenCamera()
            } else {
                continueAfterPermission = 1
                requestStoragePermission()
            }
        }

        // Uses the same gate as the camera tap, so My Creation opens only when the level-specific
        // set in isStoragePermissionGranted is granted.
        myCreationImgView.setOnClickListener {
            Log.d("TAG", "onCreate:===>" + isStoragePermissionGranted())
            if (isStoragePermissionGranted()) {
                startActivity(Intent(this, MyCreation::class.java))
            } else {
                continueAfterPermission = 1
                requestStoragePermission()
            }
        }


        // Without storage access there is no gallery to read until it is given.
        val folderList = if (checkForStoragePermission(this)) getDevicePhotoFolders() else listOf()
        // With an empty folderList the spinner has no item to select, so onItemSelected never runs
        // and the grid stays empty.
        val folderAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, folderList)
        folderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = folderAdapter


        // The listener indexes the same folderList that backs the ArrayAdapter, so positions line
        // up. With ["Camera", "Screenshots"], position 1 loads the paths containing
        // "/Screenshots/".
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: android.view.View?, position: Int, id: Long) {
                val selectedFolder = folderList[position]
                val photoList = getPhotosFromFolder(selectedFolder)
                updateRecyclerView(photoList)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }


        // The grid starts with an empty list and is filled only through updateRecyclerView.
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        adapter = GalleryAdapter(this@PhotoEditer, this, listOf())
        recyclerView.adapter = adapter
    }

    /**
     * Once storage access is given on a tap's request, the screen is built again so the gallery
     * loads. Of the three camera request codes, camera permission is checked first; when both
     * camera and storage are granted the camera opens and the method returns early, and otherwise
     * the camera permission request is made again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == MY_PERMISSIONS_REQUEST_STORAGE_PERMISSIONS) {
            if (checkForStoragePermission(this@PhotoEditer)) recreate()
        } else if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA_PIP_CAM) {
            if (!checkForCameraPermission(this@PhotoEditer)) {
                Toast.makeText(this@PhotoEditer, R.string.phone_camera_permission_not_granted, Toast.LENGTH_SHORT)
                        .show()
            } else if (!checkForStoragePermission(this@PhotoEditer)) {
                Toast.makeText(this@PhotoEditer, R.string.storage_permission_not_granted, Toast.LENGTH_SHORT).show()
                // This branch does not return, so after the storage request the flow falls through
                // and the camera permission request below is also made.
                requestStoragePermission()
            } else if (checkForCameraPermission(this@PhotoEditer) && checkForStoragePermission(this@PhotoEditer)) {
                toOpenCamera()
                return
            }
            requestCameraPermissionApp(this@PhotoEditer)
        } else if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA_PIP_CAM2) {
            if (!checkForStoragePermission(this@PhotoEditer)) {
                Toast.makeText(this@PhotoEditer, R.string.storage_permission_not_granted, Toast.LENGTH_SHORT).show()
                requestStoragePermission()
            }
        } else if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA_PIP_CAM3) {
            if (!checkForStoragePermission(this@PhotoEditer)) {
                Toast.makeText(this@PhotoEditer, R.string.storage_permission_not_granted, Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * The activity must be non-null; the !! throws NullPointerException otherwise.
     */
    fun checkForCameraPermission(activity: Activity?): Boolean {
        return ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The permission that counts as storage access depends on the API level: READ_MEDIA_IMAGES on
     * 33+, READ_EXTERNAL_STORAGE on 29 to 32, and WRITE_EXTERNAL_STORAGE below 29.
     */
    fun checkForStoragePermission(activity: Activity?): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            (ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            (ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        } else {
            (ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        }
    }

    /**
     * Checks a different set than checkForStoragePermission. On API 31, a device with
     * READ_EXTERNAL_STORAGE granted but WRITE_EXTERNAL_STORAGE denied gets false here but true
     * there.
     */
    private fun isStoragePermissionGranted(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        } else {
            return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Every branch uses request code 10, so the answer always reaches the storage branch of
     * onRequestPermissionsResult. Only the API 30 to 32 list also asks for READ_PHONE_STATE.
     */
    private fun requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this@PhotoEditer, arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), MY_PERMISSIONS_REQUEST_STORAGE_PERMISSIONS)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ActivityCompat.requestPermissions(this@PhotoEditer, arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE), MY_PERMISSIONS_REQUEST_STORAGE_PERMISSIONS)
        } else {
            ActivityCompat.requestPermissions(this@PhotoEditer, arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), MY_PERMISSIONS_REQUEST_STORAGE_PERMISSIONS)
        }
    }

    private fun toOpenCamera ()

    {
        // start() launches the capture from this activity, so the picked image returns through
        // onActivityResult. compress(1024) and maxResultSize(1080, 1080) bound the output's size
        // and pixel dimensions.
        ImagePicker.with(this)
            .cameraOnly()
            .compress(1024)
            .maxResultSize(1080, 1080)
            .start()
    }

    /**
     * Builds a directory under external storage and deletes any file already there with the
     * app_folder3 name. It then creates an empty file and records its path. If IOException is
     * thrown, the File object is still returned, but mSelectedOutputPath is not updated.
     */
    private fun createImageFile(): File? {
        val fileDirectory = File(Environment.getExternalStorageDirectory(), "Android/data/com.pelverex.recorder/CamPic/")
        fileDirectory.mkdirs()

        var image: File? = null
        try {
            image = File(fileDirectory, getString(R.string.app_folder3))
            if (image.exists()) {
                image.delete()
            }

            image.createNewFile()

            mSelectedOutputPath = image.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return image
    }


    /**
     * Returns false for null, for the literal text "null", and for text made only of characters at
     * or below a space. Otherwise it trims both ends like trim() and reports whether anything is
     * left.
     */
    fun stringIsNotEmpty(string: String?): Boolean {
        if (string != null && string != "null") {
            var startIndex = 0
            var endIndex = string.length - 1
            var startFound = false
            // The loop first moves startIndex past leading blanks, then moves endIndex back past
            // trailing ones. For "  a " (endIndex 3), startIndex stops at 2 on 'a', endIndex drops
            // to 2, and "a" gives true. For "   ", startIndex reaches 3 and the empty slice gives
            // false.
            while (startIndex <= endIndex) {
                val index = if (!startFound) startIndex else endIndex
                val match = string[index] <= ' '
                if (!startFound) {
                    if (!match) {
                        startFound = true
                    } else {
                        startIndex += 1
                    }
                } else {
                    if (!match) {
                        break
                    }
                    endIndex -= 1
                }
            }
            return string.subSequence(startIndex, endIndex + 1).toString() != ""
        }
        return false
    }


    /**
     * Returns true without asking when CAMERA and the storage permission are both granted:
     * READ_EXTERNAL_STORAGE on API 29+, WRITE_EXTERNAL_STORAGE below. Otherwise it requests both
     * with code 103 and returns false, and the answer comes back to the camera branch of
     * onRequestPermissionsResult.
     */
    fun requestCameraPermissionApp(
        activity: Activity?
    ): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // !(camera denied || storage denied) is the same as both being granted.
            if (!(ActivityCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED)
            ) {
                return true
            }
            ActivityCompat.requestPermissions(
                activity, arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), MY_PERMISSIONS_REQUEST_CAMERA_PIP_CAM
            )
            return false
        }
        if (!(ActivityCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED)
        ) {
            return true
        }
        ActivityCompat.requestPermissions(
            activity, arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), MY_PERMISSIONS_REQUEST_CAMERA_PIP_CAM
        )
        return false
    }

    /**
     * Gathers the parent directory name of every external image in MediaStore. A null cursor
     * yields an empty list.
     */
    private fun getDevicePhotoFolders(): List<String> {
        val folderSet = mutableSetOf<String>()
        val projection = arrayOf(MediaStore.Images.Media.DATA)

        val cursor: Cursor? = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            null
        )

        cursor?.use {
            val columnIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)

            while (it.moveToNext()) {
                val path = it.getString(columnIndex)
                // Only the last path segment is kept, so /DCIM/Camera/a.jpg and
                // /Pictures/Camera/b.jpg both add "Camera". The set keeps it once, in first-seen
                // cursor order.
                val folderPath = File(path).parent
                if (folderPath != null) {
                    val folderName = File(folderPath).name
                    folderSet.add(folderName)
                }
            }
        }

        return folderSet.toList()
    }

    /**
     * Returns the DATA path strings, not content Uris, of images under any folder of that name.
     * They come in the provider's default order, and the list is empty when the cursor is null.
     */
    internal fun getPhotosFromFolder(folderName: String): List<String> {
        val photoList = mutableListOf<String>()
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val selection = "${MediaStore.Images.Media.DATA} like ?"
        // The folder name is matched as a whole path segment, so every folder of that name is
        // listed, and no folder or file whose name merely contains it.
        val selectionArgs = arrayOf("%/$folderName/%")

        val cursor: Cursor? = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            null
        )

        cursor?.use {
            val columnIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)

            while (it.moveToNext()) {
                val photoUri = it.getString(columnIndex)
                photoList.add(photoUri)
            }
        }

        return photoList
    }

    /**
     * Replaces the grid's contents with the given paths through the adapter's updateData.
     */
    internal fun  updateRecyclerView(images: List<String>) {
        adapter.updateData(images)
    }

    /**
     * Reacts to any RESULT_OK result, whatever its requestCode, as long as data is non-null.
     * data.data must also be non-null, or the !! throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            data?.let {

                selectedImageUri = data.data!!
                chatImage = data.data.toString().replace("file:///", "")
                // The chosen Uri and its path are stored in Share's fields. EditImageActivity is
                // then started with no extras.
                Share.SAVED_BITMAP = selectedImageUri
                Share.imageUrl = selectedImageUri.path
                Log.d("TAG", "onActivityResult: ${Share.imageUrl}")
                val intent = Intent(this@PhotoEditer, EditImageActivity::class.java)
                startActivity(intent)
            }
        }

    }

    /**
     * Finishes directly without calling super.
     */
    override fun onBackPressed() {
        finish()


    }


}
