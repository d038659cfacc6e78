package com.pelverex.recorder.uiterfacec.mainactivities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pelverex.recorder.databinding.ActivityMyVideoBinding

/** Shows the bound layout activity_my_video. */
class MyVideoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityMyVideoBinding.inflate(layoutInflater).root)
    }
}
