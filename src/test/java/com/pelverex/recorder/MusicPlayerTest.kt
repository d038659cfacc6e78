/*
 * Robolectric checks of the music player over a fake media store. The cases cover folder listing
 * and song order within a folder, read from the saved sort preference. They also cover playback in
 * the details screen, including replay after the track ends, and sharing and deleting from both
 * the list and the details screen. Before each case, the read-audio permission is granted and four
 * audio entries are added: three in Music/Songs and one in a sibling Podcasts folder.
 */
package com.pelverex.recorder

import android.Manifest
import android.content.Intent
import android.media.MediaPlayer
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.pelverex.recorder.uiterfacec.mainactivities.musicplayer.MusicFilesActivity
import com.pelverex.recorder.uiterfacec.mainactivities.musicplayer.MusicPlayerDetailsActivity
import com.pelverex.recorder.uiterfacec.mainactivities.musicplayer.MusicPlayerMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

class MusicPlayerTest : AppTest() {
    /**
     * A getter, so the public Music/Songs path is looked up again on each use rather than fixed
     * when the test object is made.
     */
    private val music get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Songs")
    private lateinit var store: FakeMediaStore

    @Before
    fun songs() {
        grant(Manifest.permission.READ_MEDIA_AUDIO)
        store = mediaStore()
        // The dates 100, 300 and 200 run differently from name order, so sorting by date and
        // sorting by name give different sequences.
        store.add("audio", File(music, "b.mp3"), dateAdded = 100)
        store.add("audio", File(music, "c.mp3"), dateAdded = 300)
        store.add("audio", File(music, "a.mp3"), dateAdded = 200)
        store.add("audio", File(music.parentFile, "Podcasts/p.mp3"))
    }

    private fun songsOf(sort: String): MusicFilesActivity {
        // commit() writes synchronously, so the sort choice is stored before the activity reads it
        // on start.
        app.getSharedPreferences(MusicFilesActivity.MY_PREF, 0).edit().putString("sort", sort).commit()
        return start(MusicFilesActivity::class.java, Intent(app, MusicFilesActivity::class.java).putExtra("folderName", music.path))
    }

    private fun MusicFilesActivity.titles() = view<RecyclerView>(R.id.videos_RV).rows().map { it.findViewById<TextView>(R.id.tvTitle).text.toString() }

    @Test
    fun foldersListAndAFolderListsItsSongsInTheChosenOrder() {
        // "Songs Live" shares a name prefix with Songs, and Old sits inside Songs. Both must count
        // as separate folders, which with Songs and Podcasts makes 4.
        store.add("audio", File(music.parentFile, "Songs Live/d.mp3"))
        store.add("audio", File(music, "Old/e.mp3"))
        val main = start(MusicPlayerMainActivity::class.java)
        val folders = main.view<RecyclerView>(R.id.video_recycler).rows()
        assertEquals(4, folders.size)
        // The first row is the Songs folder, and a tap passes its full path as "folderName".
        folders[0].performClick()
        assertEquals(music.path, nextStarted()!!.getStringExtra("folderName"))

        // Date order is newest first: c (300), a (200), b (100). Name order is a, b, c. e.mp3 in
        // Songs/Old stays out of the Songs list.
        assertEquals(listOf("c.mp3", "a.mp3", "b.mp3"), songsOf("sortDate").titles())
        assertEquals(listOf("a.mp3", "b.mp3", "c.mp3"), songsOf("sortName").titles())
    }

    @Test
    fun aSongOpensInTheDetailsScreenThatPlaysItAgainAfterTheEnd() {
        val song = File(music, "a.mp3")
        // Under name order the first row is a.mp3, and a tap passes its path as "url".
        songsOf("sortName").view<RecyclerView>(R.id.videos_RV).rows()[0].performClick()
        val open = nextStarted()!!
        assertEquals(song.path, open.getStringExtra("url"))

        // Registers a 4000 ms track with no preparation delay, so the shadow player can prepare
        // and play this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.path), ShadowMediaPlayer.MediaInfo(4_000, 0))
        val details = start(MusicPlayerDetailsActivity::class.java, open)
        assertEquals("a.mp3", details.view<TextView>(R.id.tvHeaderTitle).text)
        // The player is a private field, so it is read by reflection.
        val media = MusicPlayerDetailsActivity::class.java.getDeclaredField("mediaplayer").apply { isAccessible = true }.get(details) as MediaPlayer
        assertTrue(media.isPlaying)
        // From here on, any call made in a wrong player state fails the test, including calls made
        // when the track completes.
        shadowOf(media).invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.ASSERT
        // Five seconds passes the 4 s end, so playback stops; the play button then starts it
        // again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertFalse(media.isPlaying)
        details.view<View>(R.id.ivPlay).performClick()
        assertTrue(media.isPlaying)

        details.view<View>(R.id.ivMore).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.share))
        val share = nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("audio/*", share.type)
    }

    @Test
    fun aRowIsSharedAsAudioAndDeletedWithItsFile() {
        val songs = songsOf("sortName")
        // Opens the first row's popup menu and clicks the given item through its listener.
        fun menuOfRow(item: Int) {
            songs.view<RecyclerView>(R.id.videos_RV).rows()[0].findViewById<View>(R.id.ivMore).performClick()
            val menu = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
        }
        menuOfRow(R.id.share)
        assertEquals("audio/*", nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)

        menuOfRow(R.id.delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(File(music, "a.mp3").exists())
        // Once a.mp3 is gone from both disk and the list, b.mp3 is the first row.
        assertEquals(listOf("b.mp3", "c.mp3"), songs.titles())
    }

    @Test
    fun deletingInTheDetailsRemovesAnUnlistedFileAndReleasesThePlayer() {
        // Written to disk but never added to the store, so deletion is checked for a file the list
        // does not know about.
        val song = File(music, "unlisted.mp3").apply { writeText("audio") }
        songsOf("sortName")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.path), ShadowMediaPlayer.MediaInfo(4_000, 0))
        // Built through a controller so the test can later drive pause, stop and destroy itself.
        val controller = Robolectric.buildActivity(MusicPlayerDetailsActivity::class.java,
            Intent(app, MusicPlayerDetailsActivity::class.java).putExtra("url", song.path).putExtra("ringname", song.name)).setup()
        val details = controller.get()
        val media = MusicPlayerDetailsActivity::class.java.getDeclaredField("mediaplayer").apply { isAccessible = true }.get(details) as MediaPlayer
        details.view<View>(R.id.ivMore).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.delete))
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(song.exists())
        // Deleting the file being played closes the details screen.
        assertTrue(details.isFinishing)

        controller.pause().stop().destroy()
        // After destroy, the player must be released, which is state END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).state)
        shadowOf(media).invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.ASSERT
        // Idling past the track's end with ASSERT set checks that no pending callback touches the
        // released player.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }
}
