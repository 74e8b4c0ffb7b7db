/*
 * Each call wraps a new PaymentGatewayModule for the given context in a read-only list of one
 * element, which React Native then exposes to JavaScript.
 */
package com.solrelor.user.payment_gateway

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/**
 * Registers PaymentGatewayModule with React Native.
 */
class PaymentGatewayPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(PaymentGatewayModule(reactContext))
    }
}
