// Stand-in for React Native's DeviceEventManagerModule: only its JavaScript-side event emitter,
// reached through ReactApplicationContext.getJSModule.
package com.facebook.react.modules.core;

import androidx.annotation.Nullable;

public class DeviceEventManagerModule {
  public interface RCTDeviceEventEmitter {
    void emit(String eventName, @Nullable Object data);
  }
}
