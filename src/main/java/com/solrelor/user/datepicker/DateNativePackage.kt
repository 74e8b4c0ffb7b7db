/*
 * Each call wraps a new DatePickerModule for the given context in a read-only list of one element,
 * which React Native then exposes to JavaScript.
 */
package com.solrelor.user.datepicker

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/**
 * Registers DatePickerModule with React Native.
 */
class DateNativePackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(DatePickerModule(reactContext))
    }
}
