/*
 * Shows the URL stored under PRIVACY_POLICY in a full-screen WebView, with the action bar hidden,
 * the status bar tinted colorPrimary and a back button that finishes the activity.
 */
package com.pelverex.recorder.uiterfacec.mainactivities

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.pelverex.recorder.R
import com.pelverex.recorder.SharedPreferenceClass

class PrivecyActivity : AppCompatActivity() {
    var type = ""
    var termssandcondition = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paivacy)
        val webview = findViewById<WebView>(R.id.webview)
        val myWebViewClient = WebViewClient()
        // With a WebViewClient attached, links followed from the loaded page open inside this
        // WebView instead of in an external browser.
        webview.webViewClient = myWebViewClient
        val actionBar = supportActionBar
        actionBar?.hide()
        window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
        // getStringExtra returns null when the extra is absent, and toString() then turns that
        // into the text "null".
        type = intent.getStringExtra("type").toString()
        termssandcondition = SharedPreferenceClass.readString(
            applicationContext,
            SharedPreferenceClass.PRIVACY_POLICY, ""
        )
        webview.loadUrl(termssandcondition)
        webview.settings.javaScriptEnabled = true
        webview.settings.setSupportZoom(true)
        // The progress bar is hidden right away instead of waiting for the page to finish loading.
        findViewById<ProgressBar>(R.id.progressbar).visibility=View.GONE
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }

    }
}
