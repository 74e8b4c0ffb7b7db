/*
 * Gives React Native one SimBindingModule, built on the application context it is handed, each
 * time the package's modules are created.
 */
package com.solrelor.user.simbinding

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/**
 * Registers SimBindingModule with React Native.
 */
class SimBindingPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(SimBindingModule(reactContext))
    }
}
