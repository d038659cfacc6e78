package com.pelverex.recorder

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app in its host, Robolectric: the Application from the manifest, then the manifest's launcher
 * activity, whose main looper runs for a few seconds. It prints the screen shown (view ids and texts) and
 * writes it to target/start-screen.png. Run it as the README says, with the stub server running.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // The same host setup as the tests, so Retrofit and spinners act as on a device.
        AppTest.hostIsAndroid()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Providers are created now, as Android does at app start.
        AppTest.startProviders(app)
        // The launcher comes from the manifest, so this keeps working if the launcher activity
        // changes.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<android.app.Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        // About 3 s of real time (30 × 100 ms) lets work on other threads, like server calls, post
        // back; idle then runs what was posted.
        repeat(30) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val root = activity.window.decorView
        println("Screen: ${activity.javaClass.name}")
        print(root, "")
        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes the
        // drawing produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality of 100 has no effect.
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: target/start-screen.png")
    }

    private fun print(view: View, indent: String) {
        // Hidden views are skipped together with all their children.
        if (view.visibility != View.VISIBLE) return
        // Ids made at runtime have no resource entry, and the lookup throws for them, so a failure
        // counts as no id.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }
        // Views with neither id nor text are not printed, but their children are still walked.
        if (id != null || text != null) println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}${text?.let { " \"$it\"" } ?: ""}")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
