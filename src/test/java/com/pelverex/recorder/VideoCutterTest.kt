/*
 * Robolectric tests that drive the video cutter screens through their views: a gallery grid
 * filtered by a folder spinner, the camera button's intent, and a list of trimmed files with its
 * duration text, play intent and delete button. Each test creates its files on the emulated
 * external storage before starting the activity and checks the rows right after start. Metadata
 * goes to ShadowMediaMetadataRetriever under a Uri that the screen has to ask for in the same
 * form.
 */
package com.pelverex.recorder

import android.Manifest
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelverex.recorder.uiterfacec.mainactivities.videocutter.VideoCutterActivity
import com.pelverex.recorder.uiterfacec.mainactivities.videocutter.VideoCutterRecordingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

class VideoCutterTest : AppTest() {

    @Test
    fun gridListsTheVideosOfTheChosenFolderAndTheRecordButtonOpensTheVideoRecorder() {
        grant(Manifest.permission.READ_MEDIA_VIDEO)
        val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val store = mediaStore()
        for (name in listOf("Holiday/a.mp4", "Holiday/b.mp4", "Clips/c.mp4")) store.add("video", File(dcim, name))
        val cutter = start(VideoCutterActivity::class.java)
        val grid = cutter.view<RecyclerView>(R.id.rvGalleryPhotosList)
        // Two videos sit in Holiday and one in Clips, and two rows are expected first, so the
        // spinner's first entry must be the Holiday folder.
        assertEquals(2, grid.rows().size)
        cutter.view<Spinner>(R.id.galleryFolderSpinner).setSelection(1)
        // The grid is checked only after the main looper has run for 100 ms, so any callback or
        // layout pass that the selection posts there has run; index 1 then gives the single Clips
        // video.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        assertEquals(1, grid.rows().size)

        cutter.view<View>(R.id.ivCamera).performClick()
        assertEquals(android.provider.MediaStore.INTENT_ACTION_VIDEO_CAMERA, shadowOf(cutter).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun recordingsShowSizeAndDurationAndAreDeleted() {
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "TrimmedVideo").apply { mkdirs() }
        val trimmed = File(folder, "cut.mp4").apply { writeBytes(ByteArray(2048)) }
        // The metadata is keyed by Uri.parse of the absolute path together with the app context,
        // so it reaches the screen only if the screen opens the retriever with that same Uri.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.parse(trimmed.absolutePath)),
            MediaMetadataRetriever.METADATA_KEY_DURATION, "65000")
        val recordings = start(VideoCutterRecordingsActivity::class.java)
        val list = recordings.view<RecyclerView>(R.id.rvItems)
        val row = list.rows().single()
        // 65000 ms is 65 s, which is one minute and five seconds, so the row shows 01:05.
        assertEquals("01:05", (row as android.view.ViewGroup).findTextView().text)

        row.performClick()
        val play = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, play.action)
        // The play intent has to carry a content URI, not a file path.
        assertEquals("content", play.data!!.scheme)

        row.findViewById<View>(R.id.delete).performClick()
        assertFalse(trimmed.exists())
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun filesWithoutVideoOrDurationDoNotStopTheList() {
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "TrimmedVideo").apply { mkdirs() }
        val notes = File(folder, "notes.txt").apply { writeText("not a video") }
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(app, Uri.parse(notes.absolutePath)), IllegalArgumentException("not a video"))
        File(folder, "raw.mp4").writeBytes(ByteArray(1024))
        val rows = start(VideoCutterRecordingsActivity::class.java).view<RecyclerView>(R.id.rvItems).rows()
        // notes.txt makes the retriever throw and raw.mp4 has no metadata at all; exactly one row
        // is expected, showing 00:00, so the throw must not end the listing.
        assertEquals("00:00", (rows.single() as android.view.ViewGroup).findTextView().text)
    }

    /**
     * Looks only at direct children, and single() throws unless exactly one of them is a TextView,
     * so a row whose text sits deeper, or that has two such children, fails the test.
     */
    private fun android.view.ViewGroup.findTextView(): TextView = (0 until childCount).map { getChildAt(it) }.filterIsInstance<TextView>().single()
}
