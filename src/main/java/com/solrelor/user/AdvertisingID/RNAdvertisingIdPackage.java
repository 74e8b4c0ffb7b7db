/*
 * Each call builds a new RNAdvertisingIdModule for the given React context and returns it in a
 * read-only list that holds only that module.
 */
package com.solrelor.user.AdvertisingID;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * Registers RNAdvertisingIdModule with React Native.
 */
public class RNAdvertisingIdPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new RNAdvertisingIdModule(reactContext));
    }
}
