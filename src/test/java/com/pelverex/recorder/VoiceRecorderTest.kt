/*
 * Robolectric tests of the voice recorder, the list of saved recordings and the audio player.
 * Recording is kept in rec_ segments in the SC folder under Downloads. Record clicks that pause
 * and resume add a segment, saving joins the segments into one file under the typed name, and
 * cancel removes the segments but no saved file. Saving and deleting are announced by the
 * add_recording and deleteaudio broadcasts, which the list follows. ShadowMediaPlayer is given
 * media info by path, and BusyMicrophone makes MediaRecorder.start throw.
 */
package com.pelverex.recorder

import android.Manifest
import android.content.Intent
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.pelverex.recorder.uiterfacec.mainactivities.myrecording.AudioPlayerActivity
import com.pelverex.recorder.uiterfacec.mainactivities.myrecording.MyRecordings
import com.pelverex.recorder.uiterfacec.mainactivities.voiceRecorder.VoiceRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

class VoiceRecorderTest : AppTest() {
    /**
     * Tests that write here before starting a screen create the folder themselves with mkdirs.
     */
    private val folder get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "SC")
    /**
     * listFiles returns null when the folder does not exist, and !! then throws, so this is called
     * only once a recording has started. Sorting by name puts rec_ names with the same number of
     * digits in numeric order, for example rec_1700000000000 before rec_1700000000001.
     */
    private fun segments() = folder.listFiles { f -> f.name.startsWith("rec_") }!!.sortedBy { it.name }

    @Before
    fun permissions() = grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES)

    @Test
    fun recordPauseResumeSaveKeepsOneRecordingUnderTheTypedName() {
        val recorder = start(VoiceRecorder::class.java)
        recorder.view<EditText>(R.id.recordingfilename).setText("Meeting")
        val record = recorder.view<View>(R.id.IVrecordbtn)
        // Three clicks on the same button must leave at least two rec_ segments for the
        // destructuring below; with only one, component2 throws IndexOutOfBoundsException.
        record.performClick()
        record.performClick()
        Thread.sleep(5)
        record.performClick()
        // The recorder's host writes no audio: each segment gets a header and some data here.
        val (first, second) = segments()
        first.writeBytes(ByteArray(100) { 1 })
        second.writeBytes(ByteArray(80) { 2 })
        recorder.view<View>(R.id.save_action).performClick()

        val saved = File(folder, "Meeting.mp3")
        // The saved file is 6 bytes shorter than the two segments together, 100 + 80 - 6 = 174, so
        // the join does not copy both files whole.
        assertEquals(100 + 80 - 6, saved.length().toInt())
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "add_recording" })
        // After saving, the timer is expected to be back at 00:00.
        assertEquals("00:00", recorder.view<TextView>(R.id.TVtimer).text)
    }

    @Test
    fun cancelRemovesOnlyTheRecordingBeingMade() {
        val earlier = File(folder, "Earlier.mp3").apply { parentFile!!.mkdirs(); writeText("saved") }
        val recorder = start(VoiceRecorder::class.java)
        recorder.view<View>(R.id.IVrecordbtn).performClick()
        // A single record click creates one segment right away.
        assertEquals(1, segments().size)
        recorder.view<View>(R.id.cancel_action).performClick()
        idle()
        // Earlier.mp3 has no rec_ prefix, so cancel must leave it while removing every segment.
        assertTrue(earlier.exists())
        assertTrue(segments().isEmpty())
    }

    @Test
    fun myRecordingsListsTheSavedRecordingsAndFollowsTheBroadcasts() {
        folder.mkdirs()
        File(folder, "First.mp3").writeText("a")
        File(folder, "rec_1700000000000.amr").writeText("segment")
        val list = start(MyRecordings::class.java, Intent(app, MyRecordings::class.java).putExtra("type", ""))
        val rows = list.view<RecyclerView>(R.id.rvRecordings)
        // The rec_ segment in the same folder is not listed; only First.mp3 is.
        assertEquals(listOf("First.mp3"), rows.rows().map { it.findViewById<TextView>(R.id.tvTitle).text.toString() })

        File(folder, "Second.mp3").writeText("b")
        // The list has to update on the add_recording broadcast without being restarted; the row
        // count is read after idle().
        app.sendBroadcast(Intent("add_recording"))
        idle()
        assertEquals(2, rows.rows().size)
        rows.rows().first().performClick()
        val open = nextStarted()!!
        assertEquals(AudioPlayerActivity::class.java.name, open.component!!.className)
        // The path extra must name a file that exists.
        assertTrue(File(open.getStringExtra("path")!!).exists())
    }

    @Test
    fun playerPlaysAgainAfterTheEndAndRenamesAndDeletesItsFile() {
        val file = File(folder, "Talk.mp3").apply { parentFile!!.mkdirs(); writeText("audio") }
        // MediaInfo(5_000, 0) is 5000 ms long and ready with no delay, so the 6 s of looper time
        // below takes playback past its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(5_000, 0))
        val player = start(AudioPlayerActivity::class.java, Intent(app, AudioPlayerActivity::class.java)
            .putExtra("path", file.path).putExtra("title", "Talk.mp3"))
        val media = AudioPlayerActivity::class.java.getDeclaredField("mediaplayer").apply { isAccessible = true }.get(player) as MediaPlayer
        assertTrue(media.isPlaying)
        // From here on, a MediaPlayer call made in a state that does not allow it fails the test
        // instead of being silently ignored, so playing again after completion and the later
        // release must use legal calls.
        shadowOf(media).invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.ASSERT
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertFalse(media.isPlaying)
        // After completion the play button is visible, and a click on it must start the same
        // player again.
        assertEquals(View.VISIBLE, player.view<View>(R.id.ivPlay).visibility)
        player.view<View>(R.id.ivPlay).performClick()
        assertTrue(media.isPlaying)

        player.view<View>(R.id.ivMore).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The popup is not clicked through its views; its listener is called directly with the
        // menu's rename item.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.rename))
        val rename = ShadowDialog.getLatestDialog() as AlertDialog
        rename.findViewById<EditText>(R.id.edNewName)!!.setText("Interview")
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The typed name is used as it stands, so the file becomes Interview with no extension.
        val renamed = File(folder, "Interview")
        assertTrue(renamed.exists())
        assertFalse(file.exists())
        assertEquals("Interview", player.view<TextView>(R.id.tvHeaderTitle).text)

        player.view<View>(R.id.ivMore).performClick()
        val again = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(again).onMenuItemClickListener.onMenuItemClick(again.menu.findItem(R.id.delete))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(renamed.exists())
        assertTrue(player.isFinishing)
        // Deleting finishes the screen and must have released the player, whose shadow is then in
        // END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).state)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Counted over the whole test, after three more seconds of looper time: exactly two
        // deleteaudio broadcasts.
        assertEquals(2, shadowOf(app).broadcastIntents.count { it.action == "deleteaudio" })
    }

    /**
     * Reads the private mediaRecorder field, which holds VoiceRecorder's own AudioRecorder type
     * rather than a MediaRecorder, so the field's name and type are tied to VoiceRecorder.
     */
    private fun VoiceRecorder.recording() = VoiceRecorder::class.java.getDeclaredField("mediaRecorder").apply { isAccessible = true }.get(this) as VoiceRecorder.AudioRecorder

    @Test
    fun leavingWhileRecordingFreesTheMicrophoneAndStopsTheClock() {
        val controller = Robolectric.buildActivity(VoiceRecorder::class.java).setup()
        val recorder = controller.get()
        recorder.view<View>(R.id.IVrecordbtn).performClick()
        val recording = recorder.recording()
        assertTrue(recording.isRecording)
        recorder.view<View>(R.id.ivBackArrow).performClick()
        controller.pause().stop().destroy()
        // The object read before leaving is checked again, so the same recorder must have stopped,
        // not just been replaced.
        assertFalse(recording.isRecording)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Three seconds of looper time would move a clock still counting off 00:00, so the timer
        // must have stopped and been reset.
        assertEquals("00:00", recorder.view<TextView>(R.id.TVtimer).text)
    }

    @Test
    @Config(shadows = [BusyMicrophone::class])
    fun aBusyMicrophoneIsReportedAsNotRecording() {
        val recorder = start(VoiceRecorder::class.java)
        recorder.view<View>(R.id.IVrecordbtn).performClick()
        // The click must not let the exception escape, and isRecording must stay false.
        assertFalse(recorder.recording().isRecording)
    }

    @Test
    fun aRecordingThatCannotBeWrittenIsNotReportedAsSaved() {
        val recorder = start(VoiceRecorder::class.java)
        recorder.view<EditText>(R.id.recordingfilename).setText("Meeting")
        // A directory now sits at the path the saved file would take, so writing Meeting.mp3
        // cannot succeed.
        File(folder, "Meeting.mp3").mkdirs()
        recorder.view<View>(R.id.IVrecordbtn).performClick()
        recorder.view<View>(R.id.save_action).performClick()
        // Only one record click comes before save; with the write failing, no add_recording
        // broadcast may be sent.
        assertTrue(shadowOf(app).broadcastIntents.none { it.action == "add_recording" })
    }
}

/** A microphone another app holds: the recorder can't start. */
@Implements(MediaRecorder::class)
class BusyMicrophone : ShadowMediaRecorder() {
    /**
     * Only start is replaced; every other MediaRecorder call keeps ShadowMediaRecorder's handling,
     * so the failure shows up at start.
     */
    @Implementation
    override fun start() {
        throw IllegalStateException("microphone in use")
    }
}
