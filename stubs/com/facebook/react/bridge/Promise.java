// Stand-in for React Native's Promise: how a native module answers a JavaScript call.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

public interface Promise {
  void resolve(@Nullable Object value);

  void reject(String code, Throwable throwable);
}
