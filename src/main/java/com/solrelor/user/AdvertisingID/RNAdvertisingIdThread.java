/*
 * Whoever creates this passes in a promise and runs it on a worker thread. run settles that
 * promise once: it resolves with a map of the id and the tracking flag, or rejects with the
 * exception.
 */
package com.solrelor.user.AdvertisingID;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the device's advertising id from Google Play services and settles the promise with it.
 * Play services refuses this lookup on the main thread, so it runs as a Runnable on another one.
 */
public class RNAdvertisingIdThread implements Runnable {

    private final ReactApplicationContext context;
    private final Promise promise;

    public RNAdvertisingIdThread(ReactApplicationContext context, Promise promise) {
        this.context = context;
        this.promise = promise;
    }

    @Override
    public void run() {
        try {
            // A blocking call; if it or anything after it throws, no map is sent and the promise
            // is rejected instead.
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            WritableMap map = Arguments.createMap();
            map.putString("advertisingId", info.getId());
            // These two keys make up the resolved object, e.g. {advertisingId: "…",
            // isLimitAdTrackingEnabled: false}.
            map.putBoolean("isLimitAdTrackingEnabled", info.isLimitAdTrackingEnabled());
            promise.resolve(map);
        } catch (Exception e) {
            // Play services missing, out of date or unreachable
            promise.reject("E_ADVERTISING_ID_ERROR", e);
        }
    }
}
