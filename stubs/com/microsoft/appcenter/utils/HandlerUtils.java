// Stand-in for AppCenter's HandlerUtils: runs code on the main thread.
package com.microsoft.appcenter.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtils {
  /** Runs at once when already on the main thread, else posts to it. */
  public static void runOnUiThread(Runnable runnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run();
    } else {
      new Handler(Looper.getMainLooper()).post(runnable);
    }
  }
}
