/*
 * Plays one audio file, whose path and title arrive as intent extras, on a screen with play and
 * pause, 30-second skip buttons, a seek bar and a menu to share or delete the file. onCreate
 * builds and prepares a single MediaPlayer, starts it at once and wires every control to it. A
 * Handler tick on the main thread copies the playback position about once a second into startTime,
 * which the clock and seek bar show and the skip buttons use as their base. Back stops the player,
 * and onDestroy stops the tick and releases the player.
 */
package com.pelverex.recorder.uiterfacec.mainactivities.musicplayer

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.pelverex.recorder.R

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Screen for one file; all its state lives in these fields and is read and written only on the
 * main thread, by click listeners and the Handler tick.
 */
class MusicPlayerDetailsActivity : AppCompatActivity() {
    /**
     * Created in onCreate and released in onDestroy; every use goes through !!, so all use falls
     * between those two calls.
     */
    private var mediaplayer: MediaPlayer? = null
    /**
     * Playback position in milliseconds, refreshed by the tick and moved by the skip buttons.
     */
    private var startTime = 0.0
    private var finalTime = 0.0
    /**
     * Skip step in milliseconds for the forward button, 30 seconds.
     */
    private var forwardTime = 30000
    private var backwardTime = 30000
    private var seekbar: SeekBar?=null
    /**
     * Guards the one-time setting of the seek bar maximum to the track length.
     */
    var oneTimeOnly = 0
    var position=0;
    var temp=0;
    /**
     * Filesystem path of the track, used as the player's data source, the file to share and the
     * file to delete.
     */
    var ringurl = ""
    lateinit var tvCurrentTime: TextView
    lateinit var tvTotalTime: TextView
    lateinit var ivBackward: ImageView
    lateinit var ivForward: ImageView
    lateinit var ivPlay: ImageView
    lateinit var ivPause: ImageView
    lateinit var ivMore: ImageView
    lateinit var tvHeaderTitle: TextView
    /**
     * Handler bound to the main looper, so the tick can touch views directly.
     */
    private var myHandler: Handler = Handler()
    var title = ""

    // Looks the file up in the media store and deletes its entry through the content resolver
    private fun scanaddedFile(path: String) {
        // Failures from the scanner call are only printed, and the file stays.
        try {
            // The callback runs once the scanner has resolved the path to a media store URI, so
            // the delete can only happen after the scan finishes; a file the scanner can't index
            // has no URI and is deleted directly.
            MediaScannerConnection.scanFile(
                this, arrayOf(path), null
            ) { path1: String?, uri: Uri? ->
                if (uri != null) contentResolver.delete(
                    uri, null, null
                ) else File(path).delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music_player_details)
        seekbar = findViewById(R.id.seekBar)
        tvCurrentTime = findViewById(R.id.tvCurrentTime)
        tvTotalTime = findViewById(R.id.tvTotalTime)
        ivBackward = findViewById(R.id.ivBackward)
        ivForward = findViewById(R.id.ivForward)
        ivPlay = findViewById(R.id.ivPlay)
        ivPause = findViewById(R.id.ivPause)
        ivMore = findViewById(R.id.ivMore)
        tvHeaderTitle = findViewById(R.id.tvHeaderTitle)


        val receivingIntent = intent
        ringurl = receivingIntent.getStringExtra("url").toString()
        title = receivingIntent.getStringExtra("ringname").toString()
        // Read with a default of 1 when the extra is absent.
        position = receivingIntent.getIntExtra("position",1);
   Log.d("TAG", "ringurl: "+ringurl)

        mediaplayer =  MediaPlayer()
        tvHeaderTitle.setText(title)

        mediaplayer!!.setAudioAttributes(
            AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
        )
        mediaplayer!!.setDataSource(ringurl)
        // prepare runs synchronously, so the duration read just below is already known.
        mediaplayer!!.prepare()

        mediaplayer!!.start()

        finalTime = mediaplayer!!.getDuration().toDouble()
        startTime = mediaplayer!!.getCurrentPosition().toDouble()

        if (oneTimeOnly == 0) {
            // The seek bar range equals the track length in milliseconds, so progress and player
            // position share one scale.
            seekbar!!.max = finalTime.toInt()
            oneTimeOnly = 1
        }

        // Minutes and the leftover seconds, zero-padded, so 125000 ms shows as "2:05".
        tvTotalTime?.text = String.format(
            "%d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(finalTime.toLong()),
            TimeUnit.MILLISECONDS.toSeconds(finalTime.toLong()) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(finalTime.toLong())
            )
        )

        tvCurrentTime?.text = String.format(
            "%d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(startTime.toLong()),
            TimeUnit.MILLISECONDS.toSeconds(startTime.toLong()) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(startTime.toLong())
            )
        )

        seekbar!!.progress = startTime.toInt()
        // First tick after 100 ms; the tick itself then repeats every second.
        myHandler.postDelayed(UpdateSongTime, 100)
        ivPlay.setOnClickListener(View.OnClickListener {
            ivPause!!.visibility = View.VISIBLE
            ivPlay!!.visibility = View.INVISIBLE
            mediaplayer!!.start()
        })
        ivPause.setOnClickListener(View.OnClickListener {
            ivPlay!!.visibility = View.VISIBLE
            ivPause!!.visibility = View.INVISIBLE
            mediaplayer!!.pause()
        })
        ivForward.setOnClickListener(View.OnClickListener {
            // Skips only if the full 30 seconds fits: at 50000 of 70000 ms the target 80000 is
            // past the end, so a toast shows instead.
            if (startTime.toInt() + forwardTime <= finalTime)
            {
                startTime += forwardTime
                mediaplayer!!.seekTo(startTime.toInt())
            } else {
                Toast.makeText(
                    this,
                    "Audio duration less then forward time ",
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
        ivBackward.setOnClickListener(View.OnClickListener {
            // Needs more than 30 seconds behind: at 40000 ms it seeks to 10000, but at exactly
            // 30000 the result 0 is not above zero and the toast shows.
            if (startTime.toInt() - backwardTime > 0)
            {
                startTime -= backwardTime
                mediaplayer!!.seekTo(startTime.toInt())
            } else {
                Toast.makeText(this, "Audio duration less then backward time ", Toast.LENGTH_SHORT)
                    .show()
            }
        })
        // The finished player keeps its track, so Play starts it again; the buttons switch back to
        // show play.
        mediaplayer!!.setOnCompletionListener {
            ivPlay!!.visibility = View.VISIBLE
            ivPause!!.visibility = View.INVISIBLE
        }
        ivMore.setOnClickListener(View.OnClickListener {
            // The popup is built anew on every tap, anchored to the more button.
            val popupMenu = PopupMenu(this, ivMore)
            popupMenu.inflate(R.menu.option_menu_music)
            popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    when (item.getItemId()) {
                        R.id.share -> {
                            // Playback pauses and the buttons switch to play before the chooser
                            // opens.
                            if (mediaplayer!!.isPlaying)
                            {
                                ivPlay!!.visibility = View.VISIBLE
                                ivPause!!.visibility = View.INVISIBLE
                              mediaplayer!!.pause()                            }
                            val file = File(ringurl)
                            // getUriForFile only works when a FileProvider with this authority is
                            // declared and its paths cover the file; otherwise it throws.
                            val uri = FileProvider.getUriForFile(
                                this@MusicPlayerDetailsActivity,
                                applicationContext.packageName + ".provider",
                                file
                            )
                            val intent = Intent(Intent.ACTION_SEND)
                            intent.type = "audio/*"
                            intent.putExtra(Intent.EXTRA_STREAM, uri)
                            // The read grant lets the app picked in the chooser open the content
                            // URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            startActivity(Intent.createChooser(intent, "Share music file"))
                        }
                        R.id.delete -> {
                            // The track is paused before the confirmation dialog, so nothing plays
                            // while the user decides.
                            if (mediaplayer!!.isPlaying)
                            {
                                ivPlay!!.visibility = View.VISIBLE
                                ivPause!!.visibility = View.INVISIBLE
                                mediaplayer!!.pause()
                            }
                            val alert = AlertDialog.Builder(this@MusicPlayerDetailsActivity)
                            alert.setTitle("Delete")
                            alert.setMessage("Do you want to delete?")

                            alert.setPositiveButton(
                                "Delete",
                                DialogInterface.OnClickListener { dialog, whichButton ->

                                    scanaddedFile(ringurl)

                                    // finish runs at once, without waiting for the asynchronous
                                    // scan and delete to complete.
                                    finish()
                                })

                            alert.setNegativeButton(
                                "Cancel",
                                DialogInterface.OnClickListener { dialog, whichButton ->
                                    dialog.dismiss()
                                })
                            alert.show()
                        }
                    }
                    // The chosen action has already run by this point; the listener still reports
                    // the click as not handled.
                    return false
                }

            })
            popupMenu.show()
        })

        val back = findViewById<ImageView>(R.id.ivBack1)
        // Back goes through the overridden onBackPressed, so it also stops the tick and the
        // player.
        back.setOnClickListener { onBackPressed() }

        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only drags by the user seek; the tick's own progress updates also call this
                // method but must not move the player.
                if (fromUser) mediaplayer!!.seekTo(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Playback pauses while the thumb is dragged and starts again when it is released,
                // if it was playing.
                mediaplayer!!.pause()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Only a track that was playing, as the pause button shows, plays on.
                if (ivPause.visibility == View.VISIBLE) mediaplayer!!.start()
            }
        })
    }

    /**
     * Keeps the clock and seek bar in step with the player, using the same minutes and seconds
     * format as onCreate.
     */
    private val UpdateSongTime: Runnable = object : Runnable {
        override fun run() {
            // Writing the position back into startTime keeps the skip buttons working from where
            // playback really is.
            startTime = mediaplayer!!.getCurrentPosition().toDouble()
            tvCurrentTime?.text = String.format(
                "%d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(startTime.toLong()),
                TimeUnit.MILLISECONDS.toSeconds(startTime.toLong()) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(startTime.toLong())
                )
            )
            seekbar!!.progress = startTime.toInt()
            // Reposts itself, so it runs until removeCallbacks stops it.
            myHandler.postDelayed(this, 1000)
        }
    }

    /**
     * super finishes the activity first; the tick is removed and a playing track is stopped before
     * onDestroy releases the player.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        myHandler.removeCallbacks(UpdateSongTime)
        if (mediaplayer!!.isPlaying) {
            mediaplayer!!.stop()
        }

    }

    override fun onPause() {
        // Looks at the player held by MusicFilesActivity's adapter, not this screen's player, and
        // calls its releaseMediaPlayer only when that player exists and is playing.
        if (MusicFilesActivity.musicFilesAdapter.mediaPlayer != null && MusicFilesActivity.musicFilesAdapter.mediaPlayer.isPlaying) {
            MusicFilesActivity.musicFilesAdapter.releaseMediaPlayer()
        }
        super.onPause()
    }

    override fun onDestroy() {
        // The tick stops and the player is freed on every way out, delete included.
        myHandler.removeCallbacks(UpdateSongTime)
        // After release the player cannot be used again.
        mediaplayer!!.release()
        super.onDestroy()
    }
}
