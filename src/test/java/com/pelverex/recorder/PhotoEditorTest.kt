/*
 * Robolectric checks of the photo editor. The cases cover the gallery grid filtered by the folder
 * spinner, and filtering and saving a picture that then appears in My Creation. They also cover
 * the colour effect of each filter on one pixel, the camera path through a picker activity, and
 * loading the gallery after permissions are granted on request. Camera and image-read permissions
 * are granted before each case, and the last case denies them again.
 */
package com.pelverex.recorder

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.Color
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.pelverex.recorder.uiterfacec.mainactivities.photoediter.EditImageActivity
import com.pelverex.recorder.uiterfacec.mainactivities.photoediter.MyCreation
import com.pelverex.recorder.uiterfacec.mainactivities.photoediter.PhotoEditer
import com.pelverex.recorder.uiterfacec.mainactivities.photoediter.Share
import ja.burhanrashid52.photoeditor.PhotoEditorView
import ja.burhanrashid52.photoeditor.PhotoFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

class PhotoEditorTest : AppTest() {
    /**
     * The public Pictures directory, looked up again on each use.
     */
    private val pictures get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

    @Before
    fun permissions() = grant(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)

    private fun redPicture(file: File): File {
        file.parentFile!!.mkdirs()
        // A 40×30 solid red JPEG at quality 100. Parent folders are created first so the output
        // stream can open.
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file
    }

    @Test
    fun gridListsTheChosenFolderAndATapOpensTheEditor() {
        val store = mediaStore()
        // Two pictures go in Trip and one in Camera.
        for (file in listOf(File(pictures, "Trip/a.jpg"), File(pictures, "Trip/b.jpg"), File(pictures, "Camera/c.jpg"))) {
            store.add("images", file)
        }
        val editor = start(PhotoEditer::class.java)
        idle()
        val grid = editor.view<RecyclerView>(R.id.rvGalleryPhotosList)
        // The grid starts on the spinner's first folder; that folder holds two pictures, so it is
        // Trip.
        assertEquals(2, grid.rows().size)
        editor.view<Spinner>(R.id.galleryFolderSpinner).setSelection(1)
        // The looper is advanced a little so the selection callback and any reload run before the
        // grid is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        val rows = grid.rows()
        assertEquals(1, rows.size)
        rows.single().performClick()
        val open = nextStarted()!!
        assertEquals(EditImageActivity::class.java.name, open.component!!.className)
        // The Camera folder holds only c.jpg, and its full path is passed as
        // "selected_phone_image".
        assertEquals(File(pictures, "Camera/c.jpg").path, open.getStringExtra("selected_phone_image"))
    }

    @Test
    fun aFilteredPictureIsSavedAndListedInMyCreation() {
        val picture = redPicture(File(pictures, "Trip/red.jpg"))
        val edit = start(EditImageActivity::class.java, Intent(app, EditImageActivity::class.java).putExtra("selected_phone_image", picture.path))
        val source = edit.view<PhotoEditorView>(R.id.photoEditorView).source
        val original = (source.drawable as BitmapDrawable).bitmap
        // Picks the second filter, after which the source view must hold a different bitmap
        // object. assertNotSame compares identity, not pixels.
        edit.view<RecyclerView>(R.id.rvFilters).rows()[1].performClick()
        assertNotSame(original, (source.drawable as BitmapDrawable).bitmap)
        edit.view<View>(R.id.ivSave).performClick()
        // Saving finishes the editor, and the check waits for that before looking at the output
        // folder.
        await { edit.isFinishing }
        // single() fails unless exactly one file was written, and that file must be non-empty.
        assertTrue(EditImageActivity.creationsFolder.listFiles()!!.single().length() > 0)

        val creations = start(MyCreation::class.java)
        // My Creation lists that one saved picture.
        assertEquals(1, creations.view<RecyclerView>(R.id.rvCreations).rows().size)
    }

    /** What a filter makes of a pixel: the filters are colour matrices. */
    private fun PhotoFilter.applyTo(color: Int): Int {
        // matrixOf gives the filter's 4×5 colour matrix as a flat array in row order.
        val m = EditImageActivity.matrixOf(this).array
        // Each output channel is the row's red, green and blue factors times the input, plus the
        // row's offset at index 4. The alpha factor at index 3 is left out, and the sum is
        // truncated and then clamped to 0–255.
        fun channel(row: Int) = (m[row * 5] * Color.red(color) + m[row * 5 + 1] * Color.green(color) + m[row * 5 + 2] * Color.blue(color) + m[row * 5 + 4])
            .toInt().coerceIn(0, 255)
        return Color.rgb(channel(0), channel(1), channel(2))
    }

    @Test
    fun filtersTransformColoursAsNamed() {
        val red = Color.rgb(200, 40, 40)
        PhotoFilter.GRAY_SCALE.applyTo(red).let { assertTrue(Color.red(it) == Color.green(it) && Color.green(it) == Color.blue(it)) }
        // The negative maps each channel c to 255 − c, so 200, 40, 40 becomes 55, 215, 215.
        assertEquals(Color.rgb(55, 215, 215), PhotoFilter.NEGATIVE.applyTo(red))
        // Only red and blue are compared, and red must sit at an extreme, either 0 or 255.
        PhotoFilter.BLACK_WHITE.applyTo(red).let { assertTrue(Color.red(it) == Color.blue(it) && (Color.red(it) == 0 || Color.red(it) == 255)) }
        // Sepia must keep red above green and green above blue.
        PhotoFilter.SEPIA.applyTo(red).let { assertTrue(Color.red(it) > Color.green(it) && Color.green(it) > Color.blue(it)) }
        // NONE must leave the colour unchanged.
        assertEquals(red, PhotoFilter.NONE.applyTo(red))
    }

    @Test
    fun aPictureFromTheCameraOpensTheEditor() {
        val editor = start(PhotoEditer::class.java)
        editor.view<View>(R.id.ivCamera).performClick()
        // The camera icon starts a picker activity for a result, and the test then runs that
        // picker by hand from the intent.
        val pick = shadowOf(editor).nextStartedActivityForResult.intent
        // An unchecked cast, because the class comes from the intent's component name at run time.
        val picker = Robolectric.buildActivity(Class.forName(pick.component!!.className) as Class<Activity>, pick).setup().get()
        val camera = shadowOf(picker).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        val photo = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        // A 2000×1500 blue bitmap is returned as the capture's "data" extra, after which the
        // picker finishes.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, Intent().putExtra("data", photo))
        assertTrue(picker.isFinishing)

        // The picker's result code and intent are handed back to the editor, which then opens
        // EditImageActivity.
        shadowOf(editor).receiveResult(pick, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals(EditImageActivity::class.java.name, nextStarted()!!.component!!.className)
        // Share.imageUrl names the saved shot, a non-empty file directly inside the app's external
        // DCIM folder.
        val taken = File(Share.imageUrl!!)
        assertTrue(taken.length() > 0)
        assertEquals(app.getExternalFilesDir(Environment.DIRECTORY_DCIM), taken.parentFile)
    }

    @Test
    fun grantingThePermissionAskedForByATapLoadsTheGallery() {
        // Both permissions are denied, so the gallery starts empty even though one picture is
        // stored.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        mediaStore().add("images", File(pictures, "Trip/a.jpg"))
        val controller = Robolectric.buildActivity(PhotoEditer::class.java).setup()
        assertEquals(0, controller.get().view<RecyclerView>(R.id.rvGalleryPhotosList).rows().size)
        // This tap asks for the permissions, and the test grants whatever was requested.
        controller.get().view<View>(R.id.ivMyCretation).performClick()
        val request = shadowOf(controller.get()).lastRequestedPermission
        grant(*request.requestedPermissions)
        // Zeros in the results array equal PERMISSION_GRANTED, so each requested permission reads
        // as granted.
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        idle()
        // The single stored picture now shows in the grid.
        assertEquals(1, controller.get().view<RecyclerView>(R.id.rvGalleryPhotosList).rows().size)
    }
}
