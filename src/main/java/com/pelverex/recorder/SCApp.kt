package com.pelverex.recorder

import android.app.Application
import android.net.ConnectivityManager
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.firebase.analytics.FirebaseAnalytics
import com.pelverex.recorder.capturescrn.engineModule
import com.pelverex.recorder.lng.FabricLng
import com.pelverex.recorder.notifictn.Notifications
import com.pelverex.recorder.notifictn.notificationsModule
import com.pelverex.recorder.uiterfacec.mainactivities.musicplayer.main.mainModule
import com.pelverex.recorder.uiterfacec.mainactivities.musicplayer.main.viewModelModule
import com.pelverex.recorder.utilcmnuse.commonModule
import com.pelverex.recorder.utilcmnuse.prefModule
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import timber.log.Timber

class SCApp : Application() {


    companion object {
        private var runningAppInstance: SCApp? = null
        private val TAG = "SCApp"
        val runningApp: SCApp?
            get() = runningAppInstance
    }

    /**
     * Unlike runningApp, this reference is per instance and only readable through instace.
     */
    private var instance: SCApp? = null

    val instace: SCApp?
        get() = instance

    override fun onCreate() {
        super.onCreate()
        // The companion reference is set before any other setup, so code reached from the calls
        // below can already read runningApp.
        runningAppInstance = this

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        if (instance == null) {
            instance = this
        }
        FirebaseAnalytics.getInstance(this)

        Timber.plant(FabricLng())

        MobileAds.initialize(this) { onInitializationStatus(it) }

        // Koin must be started before the inject below; resolving Notifications earlier would fail
        // with no Koin context.
        startKoin {
            // modules
            modules(listOf(commonModule, notificationsModule, prefModule, engineModule, mainModule, viewModelModule))
            // use AndroidLogger as Koin Logger - default Level.INFO
            androidLogger()
            // use the Android context given there
            androidContext(this@SCApp)
        }
        // The lazy delegate resolves Notifications on first access, which is the createChannels
        // call.
        val notifications: Notifications by inject()

        // Channels are created at every process start so notifications posted later have a channel
        // to use.
        notifications.createChannels()
    }

    private fun onInitializationStatus(initializationStatus: InitializationStatus?) {}

    //bool value to check if there is network connection or not
    fun hasNetwork():Boolean {
        return isNetworkConnected() //true or false
    }


    private fun isNetworkConnected(): Boolean { // boolean value to check if there is connection or not
        val cm =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when no network is active, which counts as no connection.
        val activeNetwork = cm.activeNetworkInfo
        // A network that is still connecting already counts as connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting
    }

}
