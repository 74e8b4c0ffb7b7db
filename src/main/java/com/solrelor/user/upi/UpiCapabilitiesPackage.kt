/*
 * Gives React Native one UpiCapabilitiesModule, built on the application context it is handed,
 * each time the package's modules are created.
 */
package com.solrelor.user.upi

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/**
 * Registers UpiCapabilitiesModule with React Native.
 */
class UpiCapabilitiesPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(UpiCapabilitiesModule(reactContext))
    }
}
