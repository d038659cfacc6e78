package com.pelverex.recorder.uiterfacec.mainactivities.myrecording

import android.content.DialogInterface
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.pelverex.recorder.R

import java.io.File
import java.util.concurrent.TimeUnit

class AudioPlayerActivity : AppCompatActivity() {
    var ringurl:String = ""
    private var startTime = 0.0
    private var finalTime = 0.0
    /**
     * Seek step in milliseconds for the forward and backward buttons.
     */
    private var forwardTime = 30000 // 30 sec
    private var backwardTime = 30000 // 30 sec
    private var mediaplayer: MediaPlayer? = null
    var temp = 0
    lateinit var ivBackward: ImageView
    lateinit var ivForward:ImageView
    lateinit var tvCurrentTime:TextView
    lateinit var tvTotalTime:TextView
    var oneTimeOnly = 0
    private var seekbar: SeekBar? = null
    private var myHandler = Handler()
    lateinit var ivPlay:ImageView
    lateinit var ivPause:ImageView
    lateinit var ivMore :ImageView
    var title:String = ""
    lateinit var tvHeaderTitle :TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_player)

        seekbar = findViewById(R.id.seekBar)

        // Initialize the textviews for current and total time of audio
        tvCurrentTime = findViewById(R.id.tvCurrentTime)
        tvTotalTime = findViewById(R.id.tvTotalTime)

        // Initialize the buttons
        ivBackward = findViewById(R.id.ivBackward)
        ivForward = findViewById(R.id.ivForward)
        ivPlay = findViewById(R.id.ivPlay)
        ivPause = findViewById(R.id.ivPause)
        ivMore = findViewById(R.id.ivMore)
        tvHeaderTitle = findViewById(R.id.tvHeaderTitle)

        // Getting url and Title From Intent
        // A missing extra does not throw here; toString() on a null String? yields the text
        // "null", which then goes to setDataSource as a path.
        ringurl = intent.getStringExtra("path").toString()
        title  = intent.getStringExtra("title").toString()
        tvHeaderTitle.text = title
        // Creating MediaPlayer
        mediaplayer = MediaPlayer()
        mediaplayer!!.setAudioAttributes(
            AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
        )
        mediaplayer!!.setDataSource(ringurl)
        // prepare() is synchronous and blocks until the file is ready. That means duration is
        // valid on the lines that follow.
        mediaplayer!!.prepare()

        // Start the mediaplayer on creating this activity
        mediaplayer!!.start()

        // Getting Total Time and Current Time and Setting it into respective TextViews.
        finalTime = mediaplayer!!.duration.toDouble()
        startTime = mediaplayer!!.currentPosition.toDouble()
        if (oneTimeOnly == 0) {
            // The seekbar range is in milliseconds, so progress and seekTo() values share one
            // unit. A 3-minute clip gives max = 180000.
            seekbar!!.max = finalTime.toInt()
            oneTimeOnly = 1
        }
        // Formats as minutes:seconds, zero-padded. For 125000 ms, minutes = 2 and seconds
        // = 125 - 120 = 5, shown as "2:05".
        tvTotalTime!!.text = String.format(
            "%d:%02d",TimeUnit.MILLISECONDS.toMinutes(finalTime.toLong()),
            TimeUnit.MILLISECONDS.toSeconds(finalTime.toLong()) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(finalTime.toLong())
            ))
        tvCurrentTime!!.text = String.format("%d:%02d",TimeUnit.MILLISECONDS.toMinutes(startTime.toLong()),
                TimeUnit.MILLISECONDS.toSeconds(startTime.toLong()) - TimeUnit.MINUTES
                    .toSeconds(TimeUnit.MILLISECONDS.toMinutes(startTime.toLong())))
        seekbar!!.progress = startTime.toInt()

        // Adding Handler
        myHandler.postDelayed(UpdateSongTime, 100)

        // If Play Button is clicked
        ivPlay.setOnClickListener {
            ivPause.visibility = View.VISIBLE
            ivPlay.visibility = View.INVISIBLE
        mediaplayer!!.start()}


        // If Pause Button is clicked
        ivPause.setOnClickListener {
            ivPlay.visibility = View.VISIBLE
            ivPause.visibility = View.INVISIBLE
        mediaplayer!!.pause()}

        // If Forward Button is clicked
        ivForward.setOnClickListener{

            // Moving the playback position forward from the current position
            if (startTime.toInt() + forwardTime <= finalTime) {
                startTime += forwardTime.toDouble()
                mediaplayer!!.seekTo(startTime.toInt())
            } else {
                Toast.makeText(this@AudioPlayerActivity,
                    "Audio duration less then forward time ",
                    Toast.LENGTH_SHORT).show()
            }
        }

        // If Backward Button is clicked
        ivBackward.setOnClickListener{
                // The comparison is strict, so a position of exactly 30000 ms shows the toast
                // instead of seeking to 0.
                if (startTime.toInt() - backwardTime > 0) {
                 startTime -= backwardTime.toDouble();
                    mediaplayer!!.seekTo(startTime.toInt())
                } else {
                    Toast.makeText(
                        this@AudioPlayerActivity,
                        "Audio duration less then backward time ",
                        Toast.LENGTH_SHORT
                    ).show()   }
        }
        // After completion the player keeps its data source, so Play starts the file again. The
        // icons switch back to the play state.
        mediaplayer!!.setOnCompletionListener {
            ivPlay.visibility = View.VISIBLE
            ivPause.visibility = View.INVISIBLE
        }
        // ivMore Popupmenu
        ivMore.setOnClickListener {
            var popupMenu = PopupMenu(this,ivMore)
            popupMenu.inflate(R.menu.option_menu_details)
            popupMenu.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    // for rename file

                    R.id.rename -> {
                        val alert: AlertDialog.Builder = AlertDialog.Builder(this)
                        val itemView: View = LayoutInflater.from(this).inflate(R.layout.rename_alert_dialog,null)
                        alert.setView(itemView)
                        val etName: EditText = itemView.findViewById(R.id.edNewName)

                        etName.setText(title)
                        alert.setPositiveButton("Rename", DialogInterface.OnClickListener { dialog, whichButton ->
                            val newName:String = etName.text.toString()
                            val root = File(ringurl).parent
                                val newMyFile = File(root, newName)
                        Log.d("TAG", "onMenuItemClick: "+newMyFile)
                            val myFile = File(ringurl)
                            try {
                                // renameTo() reports failure by returning false, not by throwing,
                                // so the else branch handles the usual failure. The new name is
                                // taken as given under root, with no extension added.
                                if (myFile.renameTo(newMyFile)) {
                                    // ringurl is updated so later delete and share actions target
                                    // the renamed file.
                                    ringurl = newMyFile.path
                                    tvHeaderTitle.text = newName!!
                                    // Announces the change with the "deleteaudio" action, the same
                                    // broadcast the delete path sends.
                                    sendBroadcast(Intent("deleteaudio"))
                                } else {
                                    Toast.makeText(this, "Faild to rename", Toast.LENGTH_SHORT).show()
                                }
                            } catch (e:Exception) {
                                e.printStackTrace()
                            }
                        })
                        alert.setNegativeButton("Cancel", null)
                        val dialog: AlertDialog = alert.create()
                        dialog.show()
                    }
                    // for delete options::
                    R.id.delete -> {
                        val alertDialog = AlertDialog.Builder(this)
                        alertDialog.setTitle("Delete Recording? ")
                        alertDialog.setMessage("Are you sure want to delete recording?")
                        alertDialog.setPositiveButton(getString(R.string.yes),
                            DialogInterface.OnClickListener { dialog, _ ->
                                deleteItem(ringurl)
                                sendBroadcast(Intent("deleteaudio"))
                                // The activity closes after deletion because its data source no
                                // longer exists; the tick stops and the player is freed.
                                myHandler.removeCallbacks(UpdateSongTime)
                                mediaplayer!!.release()
                                finish()
                               }
                        )
                        alertDialog.setNegativeButton(getString(R.string.no),
                            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                        alertDialog.create().show()
                    }
                    // for share options::
                    R.id.share -> {
                        val fileWithinMyDir: File =
                            File(ringurl)

                        // The authority must match a FileProvider declared as packageName +
                        // ".provider"; otherwise getUriForFile throws IllegalArgumentException.
                        val mUri = FileProvider.getUriForFile(
                            this,
                            applicationContext.packageName+".provider",
                            fileWithinMyDir
                        )

                        val intent = Intent(Intent.ACTION_SEND)
                        intent.setType("audio/*")
                        intent.putExtra(Intent.EXTRA_STREAM, mUri)
                        // Lets the app chosen in the share sheet read the content URI without
                        // storage permission.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        startActivity(Intent.createChooser(intent, "Share music file"))

                    }
                }
                // Returning false reports the menu click as not consumed.
                false
            }
            popupMenu.show()
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }

        // Adding Seekbar
        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only drags by the user seek. Progress set from UpdateSongTime also fires this
                // callback, with fromUser false, and is ignored.
                if (fromUser)
                    { mediaplayer!!.seekTo(progress)}
            }
            // Playback pauses while the thumb is dragged and resumes on release if it was playing,
            // as the pause button shows, so audio does not jump on every intermediate progress value.
            override fun onStartTrackingTouch(seekBar: SeekBar) { mediaplayer!!.pause()
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) { if (ivPause.visibility == View.VISIBLE) mediaplayer!!.start()
            }
        })
    }
    // Updating time while music is playing
    private val UpdateSongTime = object : Runnable {
        override fun run() {
            startTime = mediaplayer!!.currentPosition.toDouble()
            tvCurrentTime!!.text = String.format(
                "%d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(startTime.toLong()),
                TimeUnit.MILLISECONDS.toSeconds(startTime.toLong()) - TimeUnit.MINUTES
                    .toSeconds(TimeUnit.MILLISECONDS.toMinutes(startTime.toLong()))
            )
            seekbar!!.progress = startTime.toInt()
            // Self-rescheduling keeps the loop alive until removeCallbacks() on back or delete.
            myHandler.postDelayed(this, 1000)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The callback is removed before the player is stopped and released, so no tick reads
        // currentPosition after that point. A paused or finished player is released too.
        myHandler.removeCallbacks(UpdateSongTime)
        if (mediaplayer!!.isPlaying) {
            mediaplayer!!.stop()
        }
        mediaplayer!!.release()
    }

    /**
     * Shows one of three toasts: the file was deleted, the delete failed, or the file did not
     * exist.
     */
    fun deleteItem(filePath: String) {
        val file = File(filePath)
        if(file.exists()){
            if(file.delete()){
                Toast.makeText(this, "Deleted", Toast.LENGTH_SHORT).show()
            }else{
                Toast.makeText(this, "Faild", Toast.LENGTH_SHORT).show()
            }
        }else{
            Toast.makeText(this, "Not Found", Toast.LENGTH_SHORT).show()

        }
    }
}
