/*
 * Gives React Native one ShareReceiptModule, built on the application context it is handed, each
 * time the package's modules are created.
 */
package com.solrelor.user.sharereceipt

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/**
 * Registers ShareReceiptModule with React Native.
 */
class ShareReceiptPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(ShareReceiptModule(reactContext))
    }
}
