/*
 * Asks the system for screen-capture consent as soon as the activity is created and passes the
 * granted result on to FloatingServiceNew. onCreate calls startMediaProjection, whose consent
 * screen returns to onActivityResult under request code 32. On approval, the result code and the
 * returned Intent travel to the service as the extras "resultCode" and "data", and the activity
 * then finishes.
 */
package com.pelverex.recorder.uiterfacec

import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.pelverex.recorder.uiterfacec.moveable_floatingbutton.FloatingServiceNew

class MediaProjectPermissionActivityStart : AppCompatActivity( ){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        startMediaProjection()



    }
    private fun startMediaProjection() {
        val mediaProjectionManager = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        // The 32 used here has to match the check in onActivityResult, or the consent result is
        // never handed to the service.
        startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 32)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A denied or cancelled consent closes this activity too, as it shows nothing.
        if (requestCode == 32  && resultCode == RESULT_OK) {
            // With RESULT_OK but no returned Intent, this block is skipped and no service is
            // started.
            data?.let { resultData ->
                val serviceIntent = Intent(this.applicationContext, FloatingServiceNew::class.java).apply {
                    putExtra("resultCode", resultCode)
                    putExtra("data", resultData)
                }
                Log.d("TAG", "onActivityResult: $resultCode")
                Log.d("TAG", "onActivityResult: $resultData")

                // From API 33 the service is started through the application context with
                // startForegroundService; older versions use a plain startService.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    Log.d("TAG", "TIRAMISU: " )
                    applicationContext.startForegroundService(serviceIntent)
                    finish()

                }else{
                    Log.d("TAG", "TIRAMISU: " )
                    startService(serviceIntent)
                    finish()
                }


            }

        } else finish()
    }
}
