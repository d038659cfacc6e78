/*
 * Sets the button's icon and text from the engine's state and reloads the recordings on each state
 * change, but only between onResume and onPause. A start checks the overlay permission, then
 * storage, then asks for the capture grant. Each missing permission is sent on its own stream for
 * the screen to ask for, and permissionGranted continues the start after the user answers. Errors
 * come straight from the engine's stream.
 */
package com.pelverex.recorder.uiterfacec.mainactivities

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelverex.recorder.R
import com.pelverex.recorder.capturescrn.CaptureEngine
import com.pelverex.recorder.capturescrn.capturerecordings.Recording
import com.pelverex.recorder.capturescrn.capturerecordings.RecordingManager
import com.pelverex.recorder.uiterfacec.ScopeViewModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * State of the screen recorder screen: the recordings, the start/stop button, and the permissions a
 * recording needs first. Its lifecycle calls come through MainViewModel_LifecycleAdapter.
 */
class MainViewModel(
    private val app: Application,
    private val engine: CaptureEngine,
    private val recordingManager: RecordingManager,
    mainDispatcher: CoroutineDispatcher
) : ScopeViewModel(mainDispatcher), LifecycleObserver {
    private val recordings = MutableLiveData<List<Recording>>()
    private val fabIconRes = MutableLiveData<Int>()
    private val fabTextRes = MutableLiveData<Int>()
    private val fabEnabled = MutableLiveData(true)
    /**
     * A request sent while no screen subscribes is lost, not replayed.
     */
    private val needOverlayPermission = PublishSubject.create<Unit>()
    private val needStoragePermission = PublishSubject.create<Unit>()
    private var engineState: Disposable? = null

    fun onRecordings(): LiveData<List<Recording>> = recordings
    fun onFabIconRes(): LiveData<Int> = fabIconRes
    fun onFabTextRes(): LiveData<Int> = fabTextRes
    fun onFabEnabled(): LiveData<Boolean> = fabEnabled
    fun onNeedOverlayPermission(): Observable<Unit> = needOverlayPermission
    fun onNeedStoragePermission(): Observable<Unit> = needStoragePermission
    fun onError(): Observable<Exception> = engine.onError()

    /** While the screen is in front, the button follows the recorder and the list follows every recording. */
    fun onResume() {
        // The engine replays its current state, so subscribing here sets the icon and text and
        // loads the list at once.
        engineState = engine.onStateChanged().subscribe { recording ->
            fabIconRes.value = if (recording) R.drawable.ic_stop_recording else R.drawable.ic_start_recording
            fabTextRes.value = if (recording) R.string.stop_recording else R.string.start_recording
            refreshRecordings()
        }
    }

    fun onPause() {
        engineState?.dispose()
    }

    fun fabClicked() {
        // While recording, a tap stops at once; otherwise it goes through the permission checks.
        if (engine.isRecording) engine.stop() else startRecording(askForStorage = true)
    }

    /** A permission was just asked for; the recording goes on without asking for storage again. */
    fun permissionGranted() {
        // Skipped while recording, so a permission answer that arrives after a recording began
        // makes no second capture request.
        if (!engine.isRecording) startRecording(askForStorage = false)
    }

    fun deleteRecordings(toDelete: List<Recording>) {
        // Files are deleted by path, and the list is read again rather than edited, so it matches
        // what is left on disk.
        recordingManager.delete(toDelete)
        refreshRecordings()
    }

    private fun startRecording(askForStorage: Boolean) {
        when {
            // The overlay check comes first and runs on every start, including the one after
            // permissionGranted.
            !Settings.canDrawOverlays(app) -> needOverlayPermission.onNext(Unit)
            askForStorage && !storageGranted() -> needStoragePermission.onNext(Unit)
            else -> engine.requestCapture()
        }
    }

    private fun storageGranted(): Boolean {
        // From Android 13 the three media read permissions take the place of
        // WRITE_EXTERNAL_STORAGE.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            listOf(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // All must be granted: videos and images granted but audio denied gives false, so the
        // start asks for storage.
        return permissions.all { app.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
    }

    private fun refreshRecordings() {
        // Each call lists the folder anew, so new and deleted files show up.
        launch { recordings.value = recordingManager.recordings() }
    }
}
