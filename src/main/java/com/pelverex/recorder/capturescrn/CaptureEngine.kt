/*
 * Drives one recording at a time through requestCapture, start and stop, and publishes its state
 * and failures as Rx streams. requestCapture opens a permission screen, and the grant that screen
 * gets must be passed to start. start builds the projection, a new file in the recordings folder,
 * a prepared recorder and a mirroring virtual display. The recorder field doubles as the recording
 * flag, so release clears it along with the display and projection on both the failure and stop
 * paths. A projection stopped from outside runs the same stop as a user stop.
 */
package com.pelverex.recorder.capturescrn

import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.os.Looper
import com.pelverex.recorder.ConstantsAXM
import com.pelverex.recorder.R
import com.pelverex.recorder.capturescrn.capturerecordings.RecordingManager
import com.pelverex.recorder.uiterfacec.MediaProjectPermissionActivityStart
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module
import timber.log.Timber
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One engine for the whole app; the two get() calls resolve SharedPreferences and RecordingManager
 * by constructor type.
 */
val engineModule = module {
    single { CaptureEngine(androidApplication(), get(), get()) }
}

/**
 * Records the screen into a video file: a capture grant gives a MediaProjection, whose virtual display
 * draws into a MediaRecorder set up from the recorder settings.
 */
class CaptureEngine(
    private val app: Application,
    private val prefs: SharedPreferences,
    private val recordings: RecordingManager
) {
    /**
     * Non-null only while a recording runs: start sets it and release clears it, and isRecording
     * reads it.
     */
    var recorder: MediaRecorder? = null
        private set
    private var projection: MediaProjection? = null
    private var display: VirtualDisplay? = null
    private var output: File? = null
    /**
     * Starts at false and replays its latest value, so a new subscriber learns the current state
     * at once.
     */
    private val state = BehaviorSubject.createDefault(false)
    /**
     * An error reaches only the subscribers present when it happens; nothing is replayed.
     */
    private val errors = PublishSubject.create<Exception>()

    val isRecording get() = recorder != null

    /** True while recording; it changes when a recording starts and when it stops. */
    fun onStateChanged(): Observable<Boolean> = state

    fun onError(): Observable<Exception> = errors

    /** A capture grant is given once per recording: the system asks the user for it. */
    fun requestCapture() {
        app.startActivity(Intent(app, MediaProjectPermissionActivityStart::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Starts recording with the grant; returns the file it records into, or null when it could not start. */
    fun start(resultCode: Int, data: Intent): File? {
        // A second start while recording builds nothing and returns the current file; the grant
        // passed in is left unused.
        if (isRecording) return output
        return try {
            val projection = app.getSystemService(MediaProjectionManager::class.java).getMediaProjection(resultCode, data)
                ?: throw IllegalStateException(app.getString(R.string.error_no_capture_grant))
            this.projection = projection
            recordings.folder.mkdirs()
            // The name is "Screen_" plus the start time in ConstantsAXM.DATE_FORMAT with the US
            // locale, and it ends in ConstantsAXM.VIDEO_FORMAT, the suffix RecordingManager lists
            // by.
            val file = File(recordings.folder, "Screen_" + SimpleDateFormat(ConstantsAXM.DATE_FORMAT, Locale.US).format(Date()) + ConstantsAXM.VIDEO_FORMAT)
            file.createNewFile()
            val metrics = app.resources.displayMetrics
            // Integer division and then doubling round each side down to an even number, for
            // example 1081 / 2 * 2 = 1080, because H.264 with 4:2:0 chroma needs even dimensions.
            val width = metrics.widthPixels / 2 * 2
            val height = metrics.heightPixels / 2 * 2
            // The recorder must be prepared before the display is created, since its surface
            // exists only after prepare.
            val recorder = newRecorder(file, width, height)
            this.recorder = recorder
            // Runs on the main looper, so a projection ended by the system calls stop on the main
            // thread.
            projection.registerCallback(object : MediaProjection.Callback() {
                override fun onStop() {
                    stop()
                }
            }, Handler(Looper.getMainLooper()))
            // AUTO_MIRROR with the recorder's surface as target mirrors the device screen, so
            // every drawn frame goes to the encoder.
            display = projection.createVirtualDisplay("ScreenRecorder", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.surface, null, null)
            // Output and the true state are set only after the recorder started, so a failure
            // leaves neither behind.
            recorder.start()
            output = file
            state.onNext(true)
            file
        } catch (e: Exception) {
            Timber.e(e, "Recording could not start")
            // A failure at any step above unwinds what was built so far, so isRecording is false
            // again before subscribers get the error.
            release()
            errors.onNext(e)
            null
        }
    }

    /** Ends the recording; returns its file, or null when nothing was recording. */
    fun stop(): File? {
        // With nothing recording there is no recorder, so the call returns null and sends no
        // state.
        val recorder = recorder ?: return null
        val file = output
        try {
            recorder.stop()
        } catch (e: RuntimeException) {
            // A recording stopped before any frame arrived holds no video.
            Timber.w(e, "Recording stopped without data")
        }
        // Release runs whether or not recorder.stop succeeded, and false is sent only afterwards,
        // so subscribers see isRecording false when they react.
        release()
        state.onNext(false)
        return file
    }

    private fun newRecorder(file: File, width: Int, height: Int): MediaRecorder {
        // Audio is on when the option was never set.
        val audio = prefs.getBoolean(app.getString(R.string.pref_record_audio), true)
        return MediaRecorder().apply {
            // MediaRecorder needs its sources, then the output format, then file, size, encoders
            // and rates, then prepare; its state machine rejects other orders.
            if (audio) setAudioSource(MediaRecorder.AudioSource.MIC)
            setVideoSource(MediaRecorder.VideoSource.SURFACE)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setOutputFile(file.path)
            setVideoSize(width, height)
            setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            // The rate options are stored as strings; an unset one falls back to 8,000,000 bits
            // per second or 30 frames per second. A stored value that is not a number makes toInt
            // throw, and start then fails through its catch.
            setVideoEncodingBitRate(prefs.getString(app.getString(R.string.pref_bit_rate), null)?.toInt() ?: DEFAULT_BIT_RATE)
            setVideoFrameRate(prefs.getString(app.getString(R.string.pref_frame_rate), null)?.toInt() ?: DEFAULT_FRAME_RATE)
            if (audio) setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            prepare()
        }
    }

    private fun release() {
        // Each field is nulled after release, so calling release again does nothing.
        recorder?.release()
        recorder = null
        display?.release()
        display = null
        // The field is nulled before stopping, and the recorder is already null then, so the
        // onStop callback this triggers finds nothing to stop.
        projection?.let {
            projection = null
            it.stop()
        }
    }

    private companion object {
        const val DEFAULT_BIT_RATE = 8_000_000
        const val DEFAULT_FRAME_RATE = 30
    }
}
