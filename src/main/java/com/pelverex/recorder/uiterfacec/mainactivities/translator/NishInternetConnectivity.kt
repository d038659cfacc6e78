package com.pelverex.recorder.uiterfacec.mainactivities.translator

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Network checks that read the system's state only, so they may run on the main thread. */
object NishInternetConnectivity {
    private var connectivity: ConnectivityManager? = null

    fun isConnectedNish(context: Context?): Boolean {
        connectivity = context?.getSystemService(ConnectivityManager::class.java)
        @Suppress("DEPRECATION")
        return connectivity?.activeNetworkInfo?.isConnected == true
    }

    /** Whether the network found by the last isConnectedNish call reaches the internet. */
    fun IsInternetAvailableNish(): Boolean {
        val manager = connectivity ?: return false
        return manager.getNetworkCapabilities(manager.activeNetwork)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }
}
