/*
 * Binds an Rx subscription to a lifecycle: an observer added to the owner disposes the
 * subscription when the owner reaches onDestroy.
 */
package com.pelverex.recorder.utilcmnuse.rxdata

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.Disposable

/** Disposes the subscription when the owner is destroyed. */
fun Disposable.attachLifecycle(owner: LifecycleOwner) {
    owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = dispose()
    })
}
