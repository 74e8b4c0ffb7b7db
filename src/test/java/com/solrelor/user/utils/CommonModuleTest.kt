/*
 * Installs two of three listed packages and checks CommonModule's three answers for that list. It
 * gets a Yes or No per app name, one installed app's name (here the third listed), and the
 * installed apps' names in list order.
 */
package com.solrelor.user.utils

import android.content.pm.PackageInfo
import com.solrelor.user.MainActivity
import com.solrelor.user.MainApplication
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonModuleTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    private val apps = """[{"key":"com.google.android.apps.nbu.paisa.user","appName":"Google Pay"},{"key":"com.absent","appName":"Absent"},
        {"key":"org.telegram.messenger","appName":"Telegram"}]"""

    /**
     * The list travels as one JSON string inside the arguments array. The promise's value is read
     * at once, so the test relies on each call having resolved before callNativeMethod returns.
     */
    private fun call(method: String) =
        app.reactNativeHost.reactInstanceManager.callNativeMethod("CommonModule", method, "[${JSONObject.quote(apps)}]").value.toString()

    @Test
    fun tellsWhichOfTheListedAppsAreInstalled() {
        for (name in listOf("com.google.android.apps.nbu.paisa.user", "org.telegram.messenger")) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name })
        }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The package that is not installed still appears, answered No, so every listed name gets
        // a key.
        assertEquals("""{"Google Pay":"Yes","Absent":"No","Telegram":"Yes"}""", call("availableApps"))
        assertEquals("""{"appName":"Telegram"}""", call("availableAppsMain"))
        assertEquals("""["Google Pay","Telegram"]""", call("availableAppsNew"))
    }
}
