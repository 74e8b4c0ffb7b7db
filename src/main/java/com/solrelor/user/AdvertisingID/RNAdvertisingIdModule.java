/*
 * Exposes one JavaScript-callable method, getAdvertisingId, under the module name RNAdvertisingId.
 * The caller's Promise is handed to an RNAdvertisingIdThread instead of being settled here.
 */
package com.solrelor.user.AdvertisingID;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RNAdvertisingIdModule extends ReactContextBaseJavaModule {

    public RNAdvertisingIdModule(ReactApplicationContext reactContext) {
      super(reactContext);
    }

    @ReactMethod
    public void getAdvertisingId(final Promise promise) {
        ReactApplicationContext context = getReactApplicationContext();
        RNAdvertisingIdThread thread = new RNAdvertisingIdThread(context, promise);
        // Queues the runnable on the React native modules thread and returns at once. This method
        // never touches the promise itself.
        context.runOnNativeModulesQueueThread(thread);
    }

    @Override
    public String getName() {
        return "RNAdvertisingId";
    }
}
