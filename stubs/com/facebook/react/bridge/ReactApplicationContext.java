// Stand-in for React Native's ReactApplicationContext: the application context that modules get,
// with the current (resumed) activity, the activity event listeners, the native modules queue
// thread, and the JavaScript event emitter, which records what it emits.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Pair;
import androidx.annotation.Nullable;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReactApplicationContext extends ContextWrapper {
  private final CopyOnWriteArraySet<ActivityEventListener> mActivityEventListeners =
      new CopyOnWriteArraySet<>();
  private final List<Pair<String, Object>> mEmittedEvents =
      Collections.synchronizedList(new ArrayList<>());
  private final DeviceEventManagerModule.RCTDeviceEventEmitter mDeviceEventEmitter =
      (eventName, data) -> mEmittedEvents.add(new Pair<>(eventName, data));
  private volatile @Nullable Activity mCurrentActivity;
  private @Nullable Handler mNativeModulesQueue;

  public ReactApplicationContext(Context context) {
    super(context.getApplicationContext());
  }

  public @Nullable Activity getCurrentActivity() {
    return mCurrentActivity;
  }

  public void addActivityEventListener(ActivityEventListener listener) {
    mActivityEventListeners.add(listener);
  }

  /** The JavaScript module for the interface; only the device event emitter is served here. */
  public <T> T getJSModule(Class<T> jsInterface) {
    // Any other interface throws here; React Native looks the module up through its JavaScript
    // instance.
    if (jsInterface != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
      throw new IllegalArgumentException("No JavaScript module " + jsInterface.getName());
    }
    return jsInterface.cast(mDeviceEventEmitter);
  }

  /** The events emitted to JavaScript so far, each as (event name, data). */
  public List<Pair<String, Object>> getEmittedEvents() {
    synchronized (mEmittedEvents) {
      return new ArrayList<>(mEmittedEvents);
    }
  }

  /** Runs the runnable on the native modules queue thread, a looper thread of its own. */
  public synchronized void runOnNativeModulesQueueThread(Runnable runnable) {
    if (mNativeModulesQueue == null) {
      HandlerThread thread = new HandlerThread("mqt_native_modules");
      thread.setDaemon(true);
      thread.start();
      mNativeModulesQueue = new Handler(thread.getLooper());
    }
    mNativeModulesQueue.post(runnable);
  }

  /**
   * Only sets the current activity; React Native also notifies lifecycle event listeners.
   */
  public void onHostResume(Activity activity) {
    mCurrentActivity = activity;
  }

  public void onHostDestroy(Activity activity) {
    if (mCurrentActivity == activity) {
      mCurrentActivity = null;
    }
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
    for (ActivityEventListener listener : mActivityEventListeners) {
      listener.onActivityResult(activity, requestCode, resultCode, data);
    }
  }

  public void onNewIntent(Intent intent) {
    for (ActivityEventListener listener : mActivityEventListeners) {
      listener.onNewIntent(intent);
    }
  }
}
