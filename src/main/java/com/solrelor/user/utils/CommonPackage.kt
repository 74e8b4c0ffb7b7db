/*
 * Gives React Native one CommonModule, built on the given application context, whenever the
 * package's modules are created.
 */
package com.solrelor.user.utils

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/**
 * Registers CommonModule with React Native.
 */
class CommonPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(CommonModule(reactContext))
    }
}
