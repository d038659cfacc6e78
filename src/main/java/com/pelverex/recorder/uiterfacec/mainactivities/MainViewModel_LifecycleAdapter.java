/*
 * Forwards lifecycle events to a MainViewModel: callMethods runs its onResume on ON_RESUME and its
 * onPause on ON_PAUSE, each only when no logger is given or the logger approves that call, and
 * does nothing on the onAny pass.
 */
package com.pelverex.recorder.uiterfacec.mainactivities;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MainViewModel_LifecycleAdapter implements GeneratedAdapter {
    final MainViewModel mReceiver;

    MainViewModel_LifecycleAdapter(MainViewModel receiver) {
        this.mReceiver = receiver;
    }

    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The onAny pass has nothing to forward, so it returns before any event is checked.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                this.mReceiver.onResume();
            }
        } else if (event == Lifecycle.Event.ON_PAUSE && (!hasLogger || logger.approveCall("onPause", 1))) {
            this.mReceiver.onPause();
        }
    }
}
