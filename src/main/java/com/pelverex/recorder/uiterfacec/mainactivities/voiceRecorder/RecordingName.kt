package com.pelverex.recorder.uiterfacec.mainactivities.voiceRecorder

/** The name the current voice recording is saved under, set by VoiceRecorder when it starts. */
private var recordingName = ""

/**
 * Kept in memory only, so it is gone once the process ends.
 */
fun setRecordingname(name: String) {
    recordingName = name
}

fun getRecordingname(): String = recordingName
