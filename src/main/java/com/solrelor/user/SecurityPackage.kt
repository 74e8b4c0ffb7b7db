/*
 * Each call wraps a new SecurityModule for the given context in a read-only list of one element,
 * which React Native then exposes to JavaScript.
 */
package com.solrelor.user

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/**
 * Registers SecurityModule with React Native.
 */
class SecurityPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(SecurityModule(reactContext))
    }
}
