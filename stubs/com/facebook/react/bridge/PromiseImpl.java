// Stand-in for React Native's PromiseImpl: the promise that the bridge hands to a module's method.
// It records what it is first resolved or rejected with (later calls are ignored, as in React
// Native) and can be awaited when the module settles it on another thread.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;

public class PromiseImpl implements Promise {
  private final CountDownLatch mSettled = new CountDownLatch(1);
  private volatile boolean mResolved;
  private volatile @Nullable Object mValue;
  private volatile @Nullable String mRejectCode;
  private volatile @Nullable Throwable mRejectThrowable;

  @Override
  public synchronized void resolve(@Nullable Object value) {
    if (isSettled()) {
      return;
    }
    // Only stores the value and wakes waiters; React Native's PromiseImpl passes it to the
    // JavaScript resolve callback.
    mValue = value;
    mResolved = true;
    mSettled.countDown();
  }

  @Override
  public synchronized void reject(String code, Throwable throwable) {
    if (isSettled()) {
      return;
    }
    // Only stores the code and throwable; React Native's version sends them to the JavaScript
    // reject callback.
    mRejectCode = code;
    mRejectThrowable = throwable;
    mSettled.countDown();
  }

  public boolean isSettled() {
    return mSettled.getCount() == 0;
  }

  public boolean isResolved() {
    return mResolved;
  }

  /** Waits up to the given time for the promise to settle; true once it has. */
  public boolean await(long timeoutMillis) throws InterruptedException {
    return mSettled.await(timeoutMillis, TimeUnit.MILLISECONDS);
  }

  public @Nullable Object getValue() {
    return mValue;
  }

  public @Nullable String getRejectCode() {
    return mRejectCode;
  }

  public @Nullable Throwable getRejectThrowable() {
    return mRejectThrowable;
  }

  /** "resolved" and the value as JSON, "rejected" with the code and message, or "pending". */
  @Override
  public String toString() {
    if (mResolved) {
      return "resolved " + (mValue instanceof String ? JSONObject.quote((String) mValue) : String.valueOf(mValue));
    }
    if (isSettled()) {
      return "rejected " + mRejectCode + ": " + mRejectThrowable;
    }
    return "pending";
  }
}
