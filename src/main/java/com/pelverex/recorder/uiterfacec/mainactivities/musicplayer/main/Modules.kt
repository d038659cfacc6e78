package com.pelverex.recorder.uiterfacec.mainactivities.musicplayer.main

import com.pelverex.recorder.capturescrn.capturerecordings.RecordingManager
import com.pelverex.recorder.uiterfacec.mainactivities.MainViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The screen recordings the recorder screen lists. */
val mainModule = module {
    single { RecordingManager(androidApplication()) }
}

val viewModelModule = module {
    viewModel { MainViewModel(androidApplication(), get(), get(), get()) }
}
