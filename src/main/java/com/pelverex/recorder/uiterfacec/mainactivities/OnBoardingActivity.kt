package com.pelverex.recorder.uiterfacec.mainactivities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.pelverex.recorder.R
import com.pelverex.recorder.SharedPreferenceClass
import com.pelverex.recorder.uiterfacec.moveable_floatingbutton.FloatingServiceNew

/**
 * First-run introduction. Its button marks onboarding as done and then goes on as ActivityStart's
 * Start button does: to the overlay permission screen, or to the floating service and HomeScreen.
 */
class OnBoardingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_boarding)
        findViewById<Button>(R.id.btnGetStarted).setOnClickListener {
            SharedPreferenceClass.writeBoolean(this, SharedPreferenceClass.IsOnBoard, true)
            if (!Settings.canDrawOverlays(this)) {
                startActivity(Intent(this, FloatingPermissionActivity::class.java))
            } else {
                val service = Intent(applicationContext, FloatingServiceNew::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    applicationContext.startForegroundService(service)
                } else {
                    startService(service)
                }
                startActivity(Intent(this, HomeScreen::class.java))
            }
            finish()
        }
    }
}
