/*
 * Permission gate that must be passed before FloatingServiceNew is started and HomeScreen is
 * opened. The allow button sends the user to the overlay settings page when drawing over other
 * apps isn't permitted; otherwise it starts the service unless it is already running and opens
 * HomeScreen. The next-time button checks the runtime permission list for the device's API level,
 * then either requests it under code 32 or opens HomeScreen. On return from overlay settings,
 * onActivityResult rechecks the grant and either requests missing permissions under
 * REQUEST_CODE_SCREEN_CAPTURE or starts the service. onRequestPermissionsResult finishes both
 * request paths.
 */
package com.pelverex.recorder.uiterfacec.mainactivities

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import com.bumptech.glide.Glide
import com.pelverex.recorder.R
import com.pelverex.recorder.uiterfacec.moveable_floatingbutton.FloatingServiceNew

class FloatingPermissionActivity:AppCompatActivity() {
    /**
     * The same code 101 tags two things: runtime permission requests, answered in
     * onRequestPermissionsResult, and the screen-capture consent from startMediaProjection,
     * answered in onActivityResult.
     */
    private  val REQUEST_CODE_SCREEN_CAPTURE = 101
    /**
     * Tags every launch of the overlay settings page, both from the allow button and from the
     * dialog in checkOverlayPermission, so each return comes back to the same branch of
     * onActivityResult.
     */
    private val overlayPermissionRequestCode = 123
    /**
     * Checked and requested only on API 23 to 32.
     */
    private val permissions = arrayOf(

        android.Manifest.permission.READ_EXTERNAL_STORAGE,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,


        android.Manifest.permission.RECORD_AUDIO,


    )
    /**
     * Used from API 33, where notification posting and the media-specific read permissions take
     * the place of the storage permissions.
     */
    private val tiramisuPermissions = arrayOf(
        android.Manifest.permission.POST_NOTIFICATIONS,

        android.Manifest.permission.RECORD_AUDIO,

        android.Manifest.permission.READ_MEDIA_VIDEO,
        android.Manifest.permission.READ_MEDIA_AUDIO,
    )
    private val overlayPermissions = arrayOf(
        android.Manifest.permission.SYSTEM_ALERT_WINDOW,
    )
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_floating_permission)

        val floatGif=findViewById<ImageView>(R.id.floatgif)
        // Glide loads the animated drawable into the image view.
        Glide.with(this)
            .load(R.drawable.scm_floatgif)
            .into(floatGif)

        val allowFloat=findViewById<AppCompatButton>(R.id.allowfloat)
        val nextTime=findViewById<AppCompatButton>(R.id.nexttime)

        allowFloat.setOnClickListener {

            // Overlay access is a special setting read with Settings.canDrawOverlays rather than
            // checkSelfPermission. Below API 24 this check is skipped and the else branch starts
            // the service at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !Settings.canDrawOverlays(this  )) {
                // Permission is not granted, request it
                val intent =
                    Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))
                // The return lands in onActivityResult under code 123, where the grant is read
                // again.
                startActivityForResult(intent, overlayPermissionRequestCode)

            } else {
                // When the service is already running, only HomeScreen opens, so no second start
                // is issued.
                if(isServiceRunning(this,FloatingServiceNew::class.java)){
                    val intent = Intent(this, HomeScreen::class.java)
                    startActivity(intent)

                }
                else{
                    val serviceIntent = Intent(this.applicationContext, FloatingServiceNew::class.java)

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                        Log.d("TAG", "TIRAMISU: " )
                        applicationContext.startForegroundService(serviceIntent)
                        val intent = Intent(this, HomeScreen::class.java)
                        startActivity(intent)
                    }else{
                        Log.d("TAG", "TIRAMISU: " )
                        startService(serviceIntent)
                        val intent = Intent(this, HomeScreen::class.java)
                        startActivity(intent)
                    }
                }


            }


        }
        nextTime.setOnClickListener {
            // The two version checks are separate ifs with ranges that don't overlap, so at most
            // one runs. Below API 23 neither runs and the button does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                // Request permissions for Android 6.0 and above
                val allPermissionsGranted = permissions.all { permission ->
                    checkSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED
                }

                if (!allPermissionsGranted) {
                    // Permissions are not granted, request them
                    requestPermissions(permissions, 32)

                } else {

                    val intent = Intent(this, HomeScreen::class.java)
                    startActivity(intent)
                    // Permissions are already granted
                }
            }

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){

                // One missing grant is enough to request the whole array again.
                val allPermissionsGranted = tiramisuPermissions.all { permission ->
                    checkSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED
                }
                if(!allPermissionsGranted){
                    requestPermissions(tiramisuPermissions,32)

                }
                else{
                    val intent = Intent(this, HomeScreen::class.java)
                    startActivity(intent)
                }

            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The resultCode from the settings page isn't used to decide anything; only the fresh
        // canDrawOverlays check below counts.
        if (requestCode == overlayPermissionRequestCode) {
            Log.d("TAG", "onActivityResult: $resultCode")
            // Nothing starts unless overlay rights were granted on return.
            if(!isServiceRunning(this,FloatingServiceNew::class.java) && Settings.canDrawOverlays(this)){


                // On API 23 to 32 the branch below runs; on 33 and above only the later
                // 33-and-above block starts the service and opens HomeScreen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    // Request permissions for Android 6.0 and above
                    val allPermissionsGranted = permissions.all { permission ->
                        checkSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED
                    }

                    if (!allPermissionsGranted) {
                        // Permissions are not granted, request them
                        requestPermissions(permissions, REQUEST_CODE_SCREEN_CAPTURE)

                    }
                    else
                    {
                        val serviceIntent = Intent(this.applicationContext, FloatingServiceNew::class.java)
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            Log.d("TAG", "TIRAMISU: ")
                            applicationContext.startForegroundService(serviceIntent)
                            val intent = Intent(this, HomeScreen::class.java)
                            startActivity(intent)
                        }
                        else{
                            Log.d("TAG", "TIRAMISU: ")
                            startService(serviceIntent)
                            val intent = Intent(this, HomeScreen::class.java)
                            startActivity(intent)
                        }

                    }
                }
                else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                    {
                        val serviceIntent = Intent(this.applicationContext, FloatingServiceNew::class.java)
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                            Log.d("TAG", "TIRAMISU: " )
                            applicationContext.startForegroundService(serviceIntent)
                            val intent = Intent(this, HomeScreen::class.java)
                            startActivity(intent)

                        }else{
                            Log.d("TAG", "TIRAMISU: " )
                            startService(serviceIntent)
                            val intent = Intent(this, HomeScreen::class.java)
                            startActivity(intent)
                        }
                    }
                // On API 33 and above, the if/else-if above did nothing, so this block alone
                // decides. Its inner check is always true, so only the startForegroundService
                // branch runs.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    val allPermissionsGranted = tiramisuPermissions.all { permission ->
                        checkSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED
                    }
                    if (!allPermissionsGranted) {
                        requestPermissions(tiramisuPermissions, REQUEST_CODE_SCREEN_CAPTURE)
                    }
                    else{
                        val serviceIntent = Intent(this.applicationContext, FloatingServiceNew::class.java)
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                            Log.d("TAG", "TIRAMISU: " )
                            applicationContext.startForegroundService(serviceIntent)
                            val intent = Intent(this, HomeScreen::class.java)
                            startActivity(intent)

                        }else{
                            Log.d("TAG", "TIRAMISU: " )
                            startService(serviceIntent)
                            val intent = Intent(this, HomeScreen::class.java)
                            startActivity(intent)
                        }
                    }
                }

            }


        }
        else     if (requestCode == REQUEST_CODE_SCREEN_CAPTURE  && resultCode == RESULT_OK && data != null) {
            data?.let { s->
                val serviceIntent = Intent(this.applicationContext, FloatingServiceNew::class.java).apply {
                    // The service gets the consent result as the extras "resultCode" and "data",
                    // the same keys MediaProjectPermissionActivityStart uses.
                    putExtra("resultCode", resultCode)
                    putExtra("data", s)
                }
                Log.d("TAG", "onActivityResult: $resultCode")
                Log.d("TAG", "onActivityResult: $s")
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                        Log.d("TAG", "TIRAMISU: " )
                        applicationContext.startForegroundService(serviceIntent)
                        val intent = Intent(this, HomeScreen::class.java)
                        startActivity(intent)

                    }else{
                        Log.d("TAG", "TIRAMISU: " )
                        startService(serviceIntent)
                        val intent = Intent(this, HomeScreen::class.java)
                        startActivity(intent)
                    }


            }

        }

        else {
            // Every other result comes here, including a denied screen-capture consent under 101.
            // The overlay dialog appears again if drawing over other apps is still not permitted.
            checkOverlayPermission()
        }
    }
    /**
     * Matches running services by fully qualified class name. From API 26 getRunningServices
     * returns only the caller's own services, which still covers FloatingServiceNew because it
     * belongs to this app.
     */
    fun <T> isServiceRunning(context: Context, serviceClass: Class<T>): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningServices = activityManager.getRunningServices(Integer.MAX_VALUE)

        for (service in runningServices) {
            if (service.service.className == serviceClass.name) {
                return true
            }
        }

        return false
    }

    private fun startMediaProjection() {
        val mediaProjectionManager = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), REQUEST_CODE_SCREEN_CAPTURE)
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_SCREEN_CAPTURE) {
            // If the request was interrupted, grantResults is empty and all() on an empty array is
            // true, so the service still starts. A single denial leaves the activity where it is.
            if (grantResults.all { it == android.content.pm.PackageManager.PERMISSION_GRANTED }) {
                // All permissions are granted
                val serviceIntent = Intent(this.applicationContext, FloatingServiceNew::class.java)
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    Log.d("TAG", "TIRAMISU: " )
                    applicationContext.startForegroundService(serviceIntent)
                    val intent = Intent(this, HomeScreen::class.java)
                    startActivity(intent)

                }else{
                    Log.d("TAG", "TIRAMISU: " )
                    startService(serviceIntent)
                    val intent = Intent(this, HomeScreen::class.java)
                    startActivity(intent)
                }


            }
        }
        else if(requestCode == 32){
            // Code 32 comes only from the next-time button, and HomeScreen opens regardless of
            // what the user granted.
            startActivity(Intent(this,HomeScreen::class.java))

        }
    }
    /**
     * Both version branches build the same dialog, and it is shown only from API 24 when overlay
     * access is missing. Its button opens overlay settings under code 123, so the return loops
     * back to the overlay branch of onActivityResult.
     */
    private fun checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!Settings.canDrawOverlays(this)) {
                val dialogView = layoutInflater.inflate(R.layout.overlay_permision_dialog, null)
                val builder = AlertDialog.Builder(this,R.style.RoundedCornersDialog)
                    .setView(dialogView)
                    .setCancelable(false)
                val dialog = builder.create()

                val dialogButton = dialogView.findViewById<Button>(R.id.dialog_button)
                dialogButton.setOnClickListener {
                    startActivityForResult(
                        Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:$packageName")
                        ),
                        overlayPermissionRequestCode
                    )
                    // The settings activity is already launching, so dismissing here keeps the
                    // dialog from still showing when the user returns.
                    dialog.dismiss()
                }

                dialog.show()
            }
        }
        else     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!Settings.canDrawOverlays(this)) {
                val dialogView = layoutInflater.inflate(R.layout.overlay_permision_dialog, null)
                val builder = AlertDialog.Builder(this,R.style.RoundedCornersDialog)
                    .setView(dialogView)
                    .setCancelable(false)
                val dialog = builder.create()

                val dialogButton = dialogView.findViewById<Button>(R.id.dialog_button)
                dialogButton.setOnClickListener {
                    startActivityForResult(
                        Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:$packageName")
                        ),
                        overlayPermissionRequestCode
                    )
                    dialog.dismiss()
                }

                dialog.show()
            }
        }
    }
}
