/*
 * Base ViewModel whose coroutines run on a scope built from the given dispatcher plus one shared
 * Job. launch forwards to that scope, so cancelling the Job in onCleared or destroy stops every
 * coroutine started through it.
 */
package com.pelverex.recorder.uiterfacec

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

abstract class ScopeViewModel(mainDispatcher: CoroutineDispatcher) : ViewModel() {
    private val job = Job()
    private val scope = CoroutineScope(mainDispatcher + job)

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    protected fun launch(context: CoroutineContext = EmptyCoroutineContext, start: CoroutineStart = CoroutineStart.DEFAULT, block: suspend CoroutineScope.() -> Unit): Job {
        return scope.launch(context, start, block)
    }

    /**
     * After this cancel, coroutines launched on the scope are cancelled at once, because their
     * parent Job is already cancelled.
     */
    fun destroy() {
        job.cancel()
    }
}
