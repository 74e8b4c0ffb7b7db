/*
 * Contributes nothing to React Native: createNativeModules hands back an empty list, so adding
 * this package to the app's package list exposes no module that JavaScript can call.
 */
package com.solrelor.user.sefetynet_module

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/**
 * Registers no native module: the app holds no module for this package, and nothing calls one.
 */
class RNSafetyNetPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return emptyList()
    }
}
