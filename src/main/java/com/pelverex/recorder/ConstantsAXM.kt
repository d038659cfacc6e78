/*
 * Groups compile-time constants in a companion object so they are read as ConstantsAXM.Name
 * without an instance: Android permission strings, storage names, a timestamp pattern, request
 * codes and key strings.
 */
package com.pelverex.recorder

class ConstantsAXM {

    companion object {
        // ConstantsAXM for permission
        const val RecordAudioPermission = "android.permission.RECORD_AUDIO"
        const val InternetPermission = "android.permission.INTERNET"
        const val FileReadPermission = "android.permission.READ_EXTERNAL_STORAGE"
        const val FileWritePermission = "android.permission.WRITE_EXTERNAL_STORAGE"
        const val CameraPermission = "android.permission.CAMERA"
        // ConstantsAXM for storage
        const val MY_VIDEOS = "video_cutter"
        const val SETTINGS = "application-setting"
        /**
         * As a date pattern this yields fifteen characters: eight date digits, an underscore, then
         * six time digits.
         */
        const val DATE_FORMAT = "yyyyMMdd_HHmmss"

        const val VIDEO_FORMAT = ".mp4"
        const val PackageName = "com.whatsapp"
        /**
         * The two request codes differ, so a result callback can tell which request returned.
         */
        const val PickFileRequestCode = 1001
        const val ManageExternalStorageRequestCode = 1002
        const val APP_NAME = "Video Cutter"
        const val RequestServer1 = "RequestServer1"
        const val RequestServer2 = "RequestServer2"
        const val RecordingPath = "TrimmedVideo"

    }
}
