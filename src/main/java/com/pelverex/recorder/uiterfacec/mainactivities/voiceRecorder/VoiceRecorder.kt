/*
 * Records microphone audio on one screen and lets the user start, pause, resume, discard or save a
 * take under the name typed into a text field. The activity keeps its own started and paused flags
 * and a one-second Handler stopwatch, and passes each button tap to a nested AudioRecorder that is
 * created anew on every fresh start. AudioRecorder writes each start or resume to its own AMR_NB
 * segment file, because every pause stops and releases the MediaRecorder. Saving stops the live
 * segment and merges all segments into one file in the public Downloads/SC folder, then the
 * activity sends the "add_recording" broadcast. A tap that finds permissions missing only requests
 * them and starts nothing.
 */
package com.pelverex.recorder.uiterfacec.mainactivities.voiceRecorder

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.Equalizer
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.pelverex.recorder.R
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The pair isRecordingStarted and isRecordingPaused decides what the record button does: started
 * and not paused pauses the take, not started begins a new one, and started and paused resumes it.
 */
class VoiceRecorder : AppCompatActivity() {
    lateinit var path: String
    /**
     * The no-argument Handler binds to the looper of the thread that builds it, which is the main
     * thread for an activity, so stopwatch ticks and TVtimer updates run there.
     */
    private var handler = Handler()
    private lateinit var runnable: Runnable
    /**
     * Elapsed time grows in whole 1000 ms steps. It survives a pause and is set back to zero only
     * by resetStopwatch.
     */
    private var timeInMillis: Long = 0
    /**
     * Guards startStopwatch so that a second call does not post a second runnable and double the
     * tick rate.
     */
    private var isStopwatchRunning = false
    private lateinit var IVrecordbtn: ImageView

    private lateinit var TVtimer: TextView
    private lateinit var cancelAction: ImageView
    private val bufferSize = AudioRecord.getMinBufferSize(
        44100,
        AudioFormat.CHANNEL_IN_MONO,
        AudioFormat.ENCODING_PCM_16BIT
    )

    private lateinit var saveAction: ImageView
    private lateinit var ivBackArrow: ImageView
    private lateinit var recordingfilename: EditText


    /**
     * isRecordingStarted stays true while a take is paused, so cancel and save still act on a
     * paused recording.
     */
    private var isRecordingStarted = false
    private var isRecordingPaused = false
    private var isRecordingCompleted = false
    private var equalizer: Equalizer? = null
    private lateinit var iv_animation: LottieAnimationView

    /**
     * createMediaRecorder replaces this on each fresh start, so every take begins with an empty
     * segment list. It stays uninitialized until the first fresh start, which is why onDestroy
     * checks it.
     */
    private lateinit var mediaRecorder: AudioRecorder

    /**
     * checkPermissions uses this request code. onRequestPermissionsResult handles only 1001, so
     * results for this code go to the superclass.
     */
    private var STORAGE_PERMISSION = 100;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_voice_recorder)
        // Check for microphone permission
        ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO)

        IVrecordbtn = findViewById(R.id.IVrecordbtn)

        IVrecordbtn = findViewById(R.id.IVrecordbtn)
        TVtimer = findViewById(R.id.TVtimer)
        cancelAction = findViewById(R.id.cancel_action)

        ivBackArrow = findViewById(R.id.ivBackArrow)
        recordingfilename = findViewById(R.id.recordingfilename)
        saveAction = findViewById(R.id.save_action)
        iv_animation = findViewById(R.id.iv_animation)

        // The default name is Reco_ followed by the current date and time in this pattern, so each
        // creation of the screen suggests a new name.
        val sdf = SimpleDateFormat(
            "yyyyMMdd_HHmmss",
            Locale.getDefault()
        )
        val currentDateandTime = sdf.format(Date())
        val designationEditable: Editable =
            Editable.Factory.getInstance().newEditable("Reco_$currentDateandTime")
        ivBackArrow.setOnClickListener {
            finish()
        }

        recordingfilename.setText(designationEditable)
        IVrecordbtn.setOnClickListener {
            // Live recording gets paused here. The stopwatch stops first, then the recorder, which
            // closes the current segment file.
            if (!isRecordingPaused && isRecordingStarted) {
                stopStopwatch()
                mediaRecorder.pause()
                IVrecordbtn.setImageResource(R.drawable.start)
                IVrecordbtn.adjustViewBounds = true
                isRecordingStarted = true
                isRecordingPaused = true
                iv_animation.visibility = View.GONE
                Toast.makeText(this, "Recording pause", Toast.LENGTH_SHORT).show()

            } else {
                // When permissions are missing, checkPermissions requests them and returns false,
                // so this tap starts nothing and the user must tap again.
                if (checkPermissions()) {
                    // Reaching this branch means the take is either not started or paused. This
                    // test is true only when nothing has started yet, so it begins a new take.
                    if (!(isRecordingPaused && isRecordingStarted)) {
                        iv_animation.visibility = View.VISIBLE
                        // The stopwatch starts before the recorder. If start() fails,
                        // resetStopwatch below puts the display back to 00:00.
                        startStopwatch()
                        // A new AudioRecorder replaces any earlier one, so the segment list and
                        // singleFile start fresh.
                        createMediaRecorder()
                        // This local variable shadows the path field.
                        var path = recordingfilename.text.toString()
                        setRecordingname(path)
                        if (mediaRecorder.start()) {
                            isRecordingPaused = false
                            isRecordingStarted = true
                        } else {
                            // The microphone could not be had: nothing runs as if recording.
                            resetStopwatch()
                            iv_animation.visibility = View.GONE
                            return@setOnClickListener
                        }
                    } else if (mediaRecorder.resume()) {
                        startStopwatch()
                        isRecordingPaused = false
                        isRecordingStarted = true
                    } else {
                        // Still paused: a later tap tries to resume again.
                        return@setOnClickListener
                    }
                    // Both successful branches end here, showing the animation and switching the
                    // button to the pause icon.
                    iv_animation.visibility = View.VISIBLE
                    IVrecordbtn.setImageResource(R.drawable.pause)
                } else {
                    // checkPermissions has already requested the missing permissions under code
                    // 100. This line also asks for RECORD_AUDIO under 1001, the code that
                    // onRequestPermissionsResult handles.
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(android.Manifest.permission.RECORD_AUDIO),
                        1001
                    )
                }

            }

        }
        // Cancelling deletes only this take's segment files, so a file saved earlier in
        // Downloads/SC stays in place.
        cancelAction.setOnClickListener {
            if (isRecordingStarted) {
                isRecordingStarted = false
                isRecordingPaused = false

                resetStopwatch()
                // reset() deletes this recording's segment files and, with no delay, recreates the
                // recorder on the next main-loop pass.
                mediaRecorder.reset()
                Toast.makeText(this@VoiceRecorder, "Recording clear", Toast.LENGTH_SHORT).show()
                IVrecordbtn.setImageResource(R.drawable.start)
                iv_animation.visibility = View.GONE
            }
        }
        // If stop() returns false, the flags and the UI keep their current state, so the user can
        // press save again or cancel.
        saveAction.setOnClickListener {
            if (isRecordingStarted) {
                if (mediaRecorder.stop()) {
                    isRecordingStarted = false
                    isRecordingPaused = false
                    resetStopwatch()
                    IVrecordbtn.setImageResource(R.drawable.start)
                    // The broadcast carries only the action string and no extras, so the receiver
                    // gets no file path from it.
                    sendBroadcast(Intent("add_recording"))
                    Toast.makeText(
                        this@VoiceRecorder,
                        "Recording saved${mediaRecorder.getFilePath()}",
                        Toast.LENGTH_SHORT
                    ).show()
                    iv_animation.visibility = View.GONE
                }
            }


        }


    }

    /**
     * Each run adds 1000 ms, refreshes TVtimer and posts itself again. The first tick therefore
     * comes a full second after the start, and a 2.5 s run shows 00:02.
     */
    private fun startStopwatch() {
        if (!isStopwatchRunning) {
            runnable = object : Runnable {
                override fun run() {
                    timeInMillis += 1000
                    updateStopwatchUI()
                    handler.postDelayed(this, 1000)
                }
            }
            handler.postDelayed(runnable, 1000)
            isStopwatchRunning = true
        }
    }

    /**
     * Ticking stops before the time is zeroed, so no pending tick can add a second after the
     * display reads 00:00.
     */
    private fun resetStopwatch() {
        stopStopwatch()
        timeInMillis = 0
        updateStopwatchUI()
    }


    /**
     * Minutes do not wrap at 60. For example, 125000 ms is 2 min 5 s and shows 02:05, while
     * 6000000 ms shows 100:00.
     */
    private fun updateStopwatchUI() {
        val seconds = (timeInMillis / 1000) % 60
        val minutes = (timeInMillis / 1000) / 60

        val time = String.format("%02d:%02d", minutes, seconds)
        TVtimer.text = time
    }

    /**
     * removeCallbacks drops the pending post, which ends the chain. The cleared flag lets
     * startStopwatch build a new runnable next time.
     */
    private fun stopStopwatch() {
        if (isStopwatchRunning) {
            handler.removeCallbacks(runnable)
            isStopwatchRunning = false
        }


    }

    /** Leaving the screen frees the microphone and stops the clock; the segments so far stay on disk. */
    override fun onDestroy() {
        stopStopwatch()
        // pause() throws when nothing is recording, so the isRecording test is needed.
        // isInitialized covers the case where no take was ever started.
        if (::mediaRecorder.isInitialized && mediaRecorder.isRecording) mediaRecorder.pause()
        super.onDestroy()
    }

    /**
     * The permission list depends on the API level: from 33 up it is RECORD_AUDIO plus the media
     * read permissions, and below 33 it is RECORD_AUDIO plus external storage read and write. Any
     * permissions not yet granted are requested together.
     */
    private fun checkPermissions(): Boolean {
        val permissions = mutableListOf<String>()
        if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_AUDIO)
            permissions.add(Manifest.permission.RECORD_AUDIO)
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES)

        } else {
            permissions.add(Manifest.permission.RECORD_AUDIO)

            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)

            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)


        }
        val permissionsToRequest = mutableListOf<String>()
        // if permission is not granted by user then add it to permissionsToRequest
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED
            ) {
                permissionsToRequest.add(permission)
            }
        }

        // if permissionsToRequest is empty then below if will return true
        return if (permissionsToRequest.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                this,
                permissionsToRequest.toTypedArray(),
                STORAGE_PERMISSION
            )
            false
        } else
            true
    }

    /**
     * A grant under 1001 does nothing here, so recording begins on the user's next tap. A denial
     * is only logged.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == PERMISSION_REQUEST_RECORD_AUDIO) {
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                // Permission granted
            } else {
                // Permission denied
                Log.d("5550123456", "onRequestPermissionsResult: Permission denied.")
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    companion object {
        private const val PERMISSION_REQUEST_RECORD_AUDIO = 1001
        private const val PERMISSION_READ_EXTERNAL_STORAGE = 1001

    }

    /**
     * Builds the Downloads/SC path, creates any missing folders, and passes the absolute path to a
     * new AudioRecorder. Its constructor adds a trailing slash and creates the first
     * MediaRecorder.
     */
    private fun createMediaRecorder() {

        var filePath =
            (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
                    + "/SC")
        val dir = File(filePath, "//")
        if (!dir.exists()) dir.mkdirs()
        filePath = dir.absolutePath

        mediaRecorder = AudioRecorder(filePath)
    }


   /**
    * Records one take as a list of segment files, one per start or resume. stop, or the limit
    * callback, merges them into one file named by getRecordingname().
    */
   class AudioRecorder(fileDirectory: String) {
        var isRecording = false
            private set
        /**
         * resume sets this to false, and only a reset sets it back to true. merge copies the
         * single segment whole when it is true and joins all segments when it is false.
         */
        private var singleFile = true
        /**
         * Holds State constants as plain Ints. start, pause and resume update it, while stop and
         * reset leave it unchanged.
         */
        val recordStatus = MutableStateFlow(State.IDLE)
        val clockTimer = ClockTimer(1000L)
        private var recorder: MediaRecorder? = null
        private var fileDirectory: String = fileDirectory
        /**
         * Segment paths in the order start() created them. merge reads them in this order, and
         * clear deletes all of them.
         */
        private val files: ArrayList<String> = ArrayList()
        /**
         * Names the first segment while a single-segment merge is running, then the output file
         * once a merge succeeds. It is null before any merge.
         */
        var audioFilePath: String? = null
            private set
        private val TAG = "AudioRecorder"

        init {
            if (!this.fileDirectory.endsWith("/")) {
                this.fileDirectory = "${this.fileDirectory}/"
            }
            newRecorder()
        }

        fun getFilePath(): String {
            return audioFilePath ?: ""
        }

        /**
         * When clockTimer invokes the callback, the take is stopped and merged first. stop's
         * result is ignored, so onLimitReached runs whether or not the merge succeeded.
         */
        fun setLimit(seconds: Int, onLimitReached: () -> Unit = {}) {
            clockTimer.setLimit(seconds) {
                stop()
                onLimitReached()
            }
        }

       @Retention(AnnotationRetention.SOURCE)
       annotation class State {
           companion object {
               const val IDLE = -1
               const val STARTED = 0
               const val PAUSED = 1
               const val RESUMED = 2
               const val RESET = 3
               const val COMPLETED = 4
           }
       }

        /**
         * Opens a new segment through prepareRecorder, then prepares and starts the MediaRecorder.
         * On success isRecording stays true until pause, stop or clear.
         */
        fun start(): Boolean {
            // A start made from resume() keeps the RESUMED status, and one after a reset keeps
            // RESET; any other start becomes STARTED.
            if (recordStatus.value != State.RESUMED && recordStatus.value != State.RESET) {
                recordStatus.value = State.STARTED
            }
            prepareRecorder()

            // A failed prepare, or a start refused because another app holds the microphone,
            // returns false, leaving isRecording unchanged. The new segment path has already been
            // added to files, so an empty file is kept in the merge list.
            try {
                recorder?.prepare()
                // MediaRecorder.start returns Unit, so this elvis returns false only when recorder
                // is null.
                recorder?.start() ?: return false
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d(TAG, "start: $e")
                return false
            }
            isRecording = true
            return true
        }

        /**
         * PAUSED is set before the check, so a failed check throws IllegalStateException after the
         * status has already changed. Releasing the recorder closes the segment file, which is why
         * resume needs a new recorder.
         */
        fun pause(): Boolean {
            recordStatus.value = State.PAUSED
            val recorder = this.recorder
            check(recorder != null && isRecording) { "[AudioRecorder] recorder is not recording!" }
            recorder.stop()
            recorder.release()
            this.recorder = null
            isRecording = false
            return true
        }

        /**
         * Clearing singleFile makes the next merge join every segment, and start() keeps the
         * RESUMED status set here.
         */
        fun resume(): Boolean {
            recordStatus.value = State.RESUMED
            check(!isRecording) { "[AudioRecorder] recorder is recording!" }
            singleFile = false
            newRecorder()
            return start()
        }

        /**
         * A paused take has no live recorder, so it merges at once. A live recorder is stopped and
         * released first so that its last segment is complete on disk. If isRecording is true
         * while recorder is null, the method returns false without merging.
         */
        fun stop(): Boolean {
            if (!isRecording) {
                return merge()
            }
            recorder ?: return false
            recorder!!.stop()
            recorder!!.release()
            recorder = null
            isRecording = false
            return merge()
        }


    /**
     * Always returns true. The fresh recorder arrives through the task that clear posts, after
     * delay milliseconds.
     */
    fun reset(delay: Long = 0L): Boolean {
            clear(true, delay)
            isRecording = false
            return true
        }

        /**
         * Stops and releases any live recorder, then deletes every segment file. When isReset is
         * true, the fresh recorder is posted to the main looper after delay milliseconds, so the
         * object stays usable after a reset.
         */
        fun clear(isReset: Boolean, delay: Long = 0L) {
            // This block is skipped after a pause, when recorder is null and isRecording is false,
            // because that segment is already closed.
            if (!(recorder == null && !isRecording)) {
                if (recorder != null) {
                    recorder!!.stop()
                    recorder!!.release()
                }
                recorder = null
                isRecording = false
            }
            for (i in files.indices) {
                val file = File(files[i])
                file.delete()
            }
            files.clear()
            log()
            // The posted task also sets singleFile back to true, so the next take starts as a
            // single-segment take.
            if (isReset)
                Handler(Looper.getMainLooper()).postDelayed({
                    singleFile = true
                    newRecorder()
                }, delay)
        }

        /**
         * Logs the segment list and the file names in Downloads/SC. listFiles returns null when
         * the folder cannot be listed, and then null is printed.
         */
        private fun log(): File {
            val folder =
                    File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/SC")
            Log.d(TAG, "logger : $files name${folder.listFiles()?.map { "${it.nameWithoutExtension} :::" }}")

            return folder
        }

        private fun merge(): Boolean {
            // With no resume, singleFile stays true and the one segment is copied whole. This path
            // reads files[0] outside the try, so an empty list escapes to the caller; a read or
            // write error closes both files and returns false.
            if (singleFile) {
                // This is set before copying, so if the copy fails, audioFilePath still names the
                // raw segment.
                audioFilePath = files[0]
                // FileOutputStream truncates an existing file of this name, so saving under a name
                // already used overwrites that file.
                val singleOutputPath: String = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .toString() + "/SC/" + getRecordingname() + ".mp3")

                Log.d("5550123456", "createMediaRecorder: 121223"+getRecordingname())
                return try {
                    val singleOutputFile = File(singleOutputPath)
                    if (!singleOutputFile.exists()) {
                        singleOutputFile.createNewFile()
                    }
                    FileOutputStream(singleOutputPath).use { out ->
                        FileInputStream(File(files[0])).use { currentFileIS ->
                            val buf = ByteArray(16 * 1024)
                            var len: Int
                            // read returns -1 at the end of the file, and each pass writes only
                            // the len bytes actually read.
                            while (currentFileIS.read(buf).also { len = it } != -1) {
                                out.write(buf, 0, len)
                            }
                        }
                    }
                    log()
                    audioFilePath = singleOutputPath
                    true
                } catch (e: IOException) {
                    e.printStackTrace()
                    Log.d("555012345",  "merge: $e")
                    false
                }
            }
            val outputFilePath: String = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .toString() + "/SC/" + getRecordingname() + ".mp3")

            val mergedOutputFile = File(outputFilePath)
            // createNewFile runs outside the try, so an IOException from it reaches the caller
            // instead of making the method return false.
            if (!mergedOutputFile.exists()) {
                mergedOutputFile.createNewFile()
            }
            return try {
                FileOutputStream(outputFilePath).use { out ->
                    for (i in files.indices) {
                        val currentFile = File(files[i])
                        FileInputStream(currentFile).use { currentFileIS ->
                            if (i > 0) {
                                // The AMR header is 6 bytes; keep it only in the very first file
                                // and skip it in every following file
                                for (j in 0..5)
                                    currentFileIS.read()
                            }
                            val buf = ByteArray(16 * 1024)
                            var len: Int
                            while (currentFileIS.read(buf).also { len = it } != -1) {
                                out.write(buf, 0, len)
                            }
                        }
                    }
                }
                log()
                // Segments stay on disk after a merge. Only clear deletes them.
                audioFilePath = outputFilePath
                true
            } catch (e: IOException) {
                e.printStackTrace()
                Log.d("555012345",  "merge: $e")
                false
            }
        }

        private fun newRecorder() {
            recorder = MediaRecorder()

        }

        /**
         * Each call creates a new empty segment named by the current epoch milliseconds and adds
         * it to files before the MediaRecorder is configured.
         */
        private fun prepareRecorder() {
            val parentDirectory = File(fileDirectory)
            val downloadsScDirectory =
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/SC")
            if (!downloadsScDirectory.exists()) {
                downloadsScDirectory.mkdirs()
            }
            Log.d(TAG, "prepareRecorder: $parentDirectory${downloadsScDirectory.exists()}")
            if (!parentDirectory.exists()) {
                parentDirectory.mkdirs()
            }
            val path = "${parentDirectory.absolutePath}/rec_${Date().time}.amr"
            val mFile = File(path)
            if (!mFile.exists()) {
                mFile.createNewFile()
            }
            files.add(path)
            // A recorder released by pause or clear is replaced here, so start works after either
            // one.
            if (recorder == null) {
                newRecorder()
            }


            recorder!!.apply {
                setOutputFile(path)
                setAudioSource(MediaRecorder.AudioSource.MIC)
                // AMR_NB output matches the .amr segment name and the 6-byte header that merge
                // skips in later segments.
                setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
                setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)

            }
        }
    }

}
