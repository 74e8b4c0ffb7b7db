/*
 * A React Native host activity; its only customisation is the name of the component it renders.
 */
package com.solrelor.user

import com.facebook.react.ReactActivity

class MainActivity : ReactActivity() {
  /**
   * The name of the main component registered from JavaScript; React Native renders it in this
   * activity.
   */
  override fun getMainComponentName(): String {
    return "Solrelor"
  }
}
