package com.pelverex.recorder.utilcmnuse

import androidx.preference.PreferenceManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** The dispatcher view models run their work on. */
val commonModule = module {
    // View models get the main dispatcher, so their work runs on the UI thread unless they switch.
    single<CoroutineDispatcher> { Dispatchers.Main }
}

/** The preferences the recorder settings write and the recorder reads. */
val prefModule = module {
    // One instance for the app, the same default file the preference screens write to.
    single { PreferenceManager.getDefaultSharedPreferences(androidContext()) }
}
