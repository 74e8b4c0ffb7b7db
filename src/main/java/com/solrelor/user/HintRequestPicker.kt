/*
 * Holds the React application context, exposed as a plain Java field.
 */
package com.solrelor.user

import com.facebook.react.bridge.ReactApplicationContext

internal class HintRequestPicker(@JvmField val appContext: ReactApplicationContext) {

}
