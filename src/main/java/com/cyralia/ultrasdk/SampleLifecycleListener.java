/*
 * Passes the two lifecycle events straight to one listener, with no filtering and no state of its
 * own.
 */
package com.cyralia.ultrasdk;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Observes the process lifecycle and tells the listener when the app comes to the foreground
 * (ON_START) and goes to the background (ON_STOP).
 */
public class SampleLifecycleListener implements DefaultLifecycleObserver {

    public interface ListenerForeGroundBackGround {

        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * Must be non-null before the first event arrives, since onStart and onStop call it without a
     * check.
     */
    public ListenerForeGroundBackGround listener;

    public SampleLifecycleListener(ListenerForeGroundBackGround listener) {
        this.listener = listener;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        listener.onBecameForeground();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        listener.onBecameBackground();
    }
}
