/*
 * Each call wraps a new LocationProviderModule for the given context in a read-only list of one
 * element, which React Native then exposes to JavaScript.
 */
package com.solrelor.user.location

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/**
 * Registers LocationProviderModule with React Native.
 */
class LocationProviderPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(LocationProviderModule(reactContext))
    }
}
