/*
 * Robolectric tests of the video player screens: the folder list built from the media store, the
 * per-folder video list, the player activity with its ExoPlayer playlist and next and previous
 * buttons, and the playback history kept in a Room database. The folder screen hands the folder
 * path to the video list through the folderName extra, and the list hands the tapped row's index
 * to the player through position. Private fields of the activity and of SimpleExoPlayer are read
 * by reflection, so renaming them breaks these tests.
 */
package com.pelverex.recorder

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.pelverex.recorder.uiterfacec.mainactivities.videoplayer.MediaFiles
import com.pelverex.recorder.uiterfacec.mainactivities.videoplayer.VideoFiless
import com.pelverex.recorder.uiterfacec.mainactivities.videoplayer.VideoPlayerActivity
import com.pelverex.recorder.uiterfacec.mainactivities.videoplayer.VideoPlayerAllFormate
import com.pelverex.recorder.uiterfacec.mainactivities.videoplayer.RoomDB.History
import com.pelverex.recorder.uiterfacec.mainactivities.videoplayer.RoomDB.History_DataBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import java.io.File

class VideoPlayerTest : AppTest() {
    private val movies get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
    /**
     * A getter, so each use calls getDbInstance again and picks up whatever instance exists after
     * the reset below.
     */
    private val history get() = History_DataBase.getDbInstance(app).history_dao()

    @Before
    fun permissionsAndANewDatabase() {
        grant(Manifest.permission.READ_MEDIA_VIDEO)
        // The database instance outlives a test, and each test has its own files.
        History_DataBase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /**
     * The title is the file name without its extension, which is what the player is expected to
     * show (b for b.mp4); the other string fields are fixed values.
     */
    private fun video(id: Long, path: File) = MediaFiles(id, path.nameWithoutExtension, path.name, "1000", "60000", path.path, "0")

    @Test
    fun foldersListAndAFolderListsItsOwnVideos() {
        val store = mediaStore()
        for (name in listOf("Trip/a.mp4", "Trip/b.mp4", "Trip/old/c.mp4", "Clips/d.mp4")) store.add("video", File(movies, name))
        val player = start(VideoPlayerAllFormate::class.java)
        // Every cursor the screen opened on the media store must be closed by the time the screen
        // is shown.
        assertTrue(store.cursors.all { it.isClosed })
        val folders = player.view<RecyclerView>(R.id.video_recycler).rows()
        // Folders are listed by their direct parent, in the order their first videos were added
        // rather than alphabetically (which would give Clips, Trip, old); Trip/old is a folder of
        // its own.
        assertEquals(listOf("Trip", "old", "Clips"), folders.map { it.findViewById<TextView>(R.id.tvFolderName).text.toString() })
        // c.mp4 belongs to old, so Trip counts only a.mp4 and b.mp4.
        assertEquals("2 files", folders[0].findViewById<TextView>(R.id.tvFileCount).text.toString())
        folders[0].performClick()
        val open = nextStarted()!!
        // The extra holds the folder's full path, not just its name.
        assertEquals(File(movies, "Trip").path, open.getStringExtra("folderName"))

        val files = start(VideoFiless::class.java, open)
        val videos = files.view<RecyclerView>(R.id.rvVideos).rows()
        // Only files directly in Trip are listed; old/c.mp4 is left out.
        assertEquals(listOf("a.mp4", "b.mp4"), videos.map { it.findViewById<TextView>(R.id.tvTitle).text.toString() })
        videos[1].performClick()
        val play = nextStarted()!!
        assertEquals(VideoPlayerActivity::class.java.name, play.component!!.className)
        // position is the zero-based index of the tapped row.
        assertEquals(1, play.getIntExtra("position", -1))
    }

    @Test
    fun aPlayedVideoIsPlayedFromItsOwnFileAndKeptInTheHistory() {
        val videos = arrayListOf(video(1, File(movies, "a.mp4")), video(2, File(movies, "b.mp4")), video(3, File(movies, "c.mp4")))
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, Intent(app, VideoPlayerActivity::class.java)
            .putExtra("position", 0).putParcelableArrayListExtra("videoArrayList", videos)).setup()
        val screen = controller.get()
        val playerField = VideoPlayerActivity::class.java.getDeclaredField("player").apply { isAccessible = true }
        var player = playerField.get(screen) as SimpleExoPlayer
        assertTrue(player.playWhenReady)
        // All three videos are in the playlist, in list order, each given by Uri.parse of its
        // path.
        assertEquals(videos.map { android.net.Uri.parse(it.path) }, (0 until player.mediaItemCount).map { player.getMediaItemAt(it).localConfiguration!!.uri })
        assertEquals(listOf("a.mp4"), history.favoriteImg.map { it.displayname })

        screen.view<View>(R.id.exo_next).performClick()
        // Next releases the old player and stores a new one in the same field, so the field has to
        // be read again.
        assertTrue(player.isReleased())
        player = playerField.get(screen) as SimpleExoPlayer
        assertEquals(1, player.currentMediaItemIndex)
        assertEquals("b", screen.view<TextView>(R.id.video_title).text)
        screen.view<View>(R.id.exo_prev).performClick()
        assertEquals("a", screen.view<TextView>(R.id.video_title).text)
        // a.mp4, played twice, is listed only once and now comes after b.mp4, so replaying an
        // entry adds no copy.
        assertEquals(listOf("b.mp4", "a.mp4"), history.favoriteImg.map { it.displayname })
        controller.pause().stop().destroy()
        // Destroying the activity must release the player that the field last held.
        assertTrue((playerField.get(screen) as SimpleExoPlayer).isReleased())
    }

    private fun SimpleExoPlayer.isReleased(): Boolean {
        // Reads SimpleExoPlayer's private player field and then that object's playerReleased flag;
        // these names come from the ExoPlayer library, and getDeclaredField throws
        // NoSuchFieldException if they differ.
        val inner = SimpleExoPlayer::class.java.getDeclaredField("player").apply { isAccessible = true }.get(this)
        return inner.javaClass.getDeclaredField("playerReleased").apply { isAccessible = true }.getBoolean(inner)
    }

    @Test
    fun removingAHistoryRowDeletesItFromTheHistory() {
        for (name in listOf("a.mp4", "b.mp4")) history.inserImage(History().apply { displayname = name; data = File(movies, name).path })
        val player = start(VideoPlayerAllFormate::class.java)
        val rows = player.view<RecyclerView>(R.id.histo_recyclerview).rows()
        assertEquals(2, rows.size)
        rows[0].findViewById<View>(R.id.ivRemove).performClick()
        assertEquals(listOf("b.mp4"), history.favoriteImg.map { it.displayname })
        // The list is looked up again after the click and must have shrunk without the screen
        // being restarted.
        assertEquals(1, player.view<RecyclerView>(R.id.histo_recyclerview).rows().size)
    }
}
