/*
 * Returns an empty list on every call, so adding this package to the app's package list exposes
 * nothing to JavaScript.
 */
package com.solrelor.user

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/**
 * Registers no native module: the app holds no module for this package, and nothing calls one.
 */
class NavigationPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return emptyList()
    }
}
