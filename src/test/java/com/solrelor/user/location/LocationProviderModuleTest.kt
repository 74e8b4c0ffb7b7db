/*
 * Tests LocationProviderModule and LocationPopupActivity against the shadow LocationManager.
 * requestLocation answers with a JSON object of string fields, and gives a fallback message when
 * permission is missing or location is off. With both in place it waits for the next network fix
 * or answers from a last known fix. The same pending call can also be resolved by activity results
 * that carry a phone hint or a sign-in credential. The other tests cover the GPS check, the
 * settings screen and the popup's prompts.
 */
package com.solrelor.user.location

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import com.google.android.gms.auth.api.credentials.Credential
import com.solrelor.user.MainActivity
import com.solrelor.user.MainApplication
import com.solrelor.user.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationProviderModuleTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    /**
     * Shadow of the application's LocationManager, so fixes, provider states and last known
     * locations can be set directly.
     */
    private val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))

    /**
     * Every method here is called with no arguments.
     */
    private fun call(method: String) =
        app.reactNativeHost.reactInstanceManager.callNativeMethod("LocationProviderModule", method, "[]")

    /**
     * Each fix is stamped with the current time.
     */
    private fun fix(provider: String, latitude: Double, longitude: Double) =
        Location(provider).apply { this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis() }

    /**
     * Every value, the booleans included, is a quoted string, and mocked defaults to false; for
     * example, enabled false gives "location_enabled":"false".
     */
    private fun answer(latitude: String, longitude: String, enabled: Boolean, permitted: Boolean, message: String, mocked: Boolean = false) =
        """{"latitude":"$latitude","longitude":"$longitude","mocked":"$mocked","location_enabled":"$enabled",""" +
            """"location_permission_enabled":"$permitted","message":"$message"}"""

    @Test
    fun answersWithoutPermissionAndWithLocationOff() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Without permission the answer comes at once, with zero coordinates and both flags false.
        assertEquals(answer("0.0", "0.0", false, false, "Location Permission Not Granted"), call("requestLocation").value.toString())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // With permission but location disabled, the coordinates stay 0.0 and only
        // location_permission_enabled turns true.
        locationManager.setLocationEnabled(false)
        assertEquals(answer("0.0", "0.0", false, true, "Location Disabled"), call("requestLocation").value.toString())
    }

    @Test
    fun answersWithTheNextNetworkFixOrElseTheLastFix() {
        // Permission and location are set before the activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        locationManager.setLocationEnabled(true)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val waiting = call("requestLocation")
        // With no last fix stored, the call stays pending until a fix arrives.
        assertFalse(waiting.isSettled)
        locationManager.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 12.9716, 77.5946))
        // The fix is delivered through the main looper, so the looper must be idled before the
        // promise settles.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(answer("12.9716", "77.5946", true, true, "Location fetched successfully"), waiting.value.toString())
        // A mock provider's fix answers too, flagged as mocked.
        val mocked = call("requestLocation")
        locationManager.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 28.6139, 77.209).apply { isMock = true })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(answer("28.6139", "77.209", true, true, "Location fetched successfully", true), mocked.value.toString())

        // A stored GPS fix answers at once, without waiting for the network.
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 19.076, 72.8777))
        assertEquals(answer("19.076", "72.8777", true, true, "Location fetched successfully"), call("requestLocation").value.toString())
    }

    @Test
    fun resolvesThePendingCallWithThePhoneHintOrTheSignIn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        locationManager.setLocationEnabled(true)
        // Activity results go through MainActivity's onActivityResult to the module's pending
        // call.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each result resolves the call still waiting for a fix.
        val picked = Credential.Builder("+919876543210").build()
        val hint = call("requestLocation")
        // Request code 1475 with RESULT_OK answers with the credential's number, and a cancel
        // answers with an empty phoneNumber.
        shadowOf(activity).callOnActivityResult(1475, Activity.RESULT_OK, Intent().putExtra(Credential.EXTRA_KEY, picked))
        assertEquals("""{"phoneNumber":"+919876543210"}""", hint.value.toString())
        val noHint = call("requestLocation")
        shadowOf(activity).callOnActivityResult(1475, Activity.RESULT_CANCELED, null)
        assertEquals("""{"phoneNumber":""}""", noHint.value.toString())
        val noSignIn = call("requestLocation")
        // A cancelled result for request code 2592 answers with null email and id.
        shadowOf(activity).callOnActivityResult(2592, Activity.RESULT_CANCELED, null)
        assertEquals("""{"email":null,"id":null}""", noSignIn.value.toString())

        val account = Credential.Builder("ravi@example.in").setName("Ravi Kumar").setGivenName("Ravi").setFamilyName("Kumar")
            .setProfilePictureUri(Uri.parse("https://example.in/ravi.png")).setAccountType("https://accounts.google.com").build()
        val signIn = call("requestLocation")
        // With a credential, the answer lists the account's fields, with each slash in its URLs
        // escaped as backslash-slash.
        shadowOf(activity).callOnActivityResult(2592, Activity.RESULT_OK, Intent().putExtra(Credential.EXTRA_KEY, account))
        assertEquals("""{"givenName":"Ravi","name":"Ravi Kumar","id":"ravi@example.in","email":"ravi@example.in",""" +
            """"familyName":"Kumar","profilePictureUri":"https:\/\/example.in\/ravi.png","accountType":"https:\/\/accounts.google.com"}""",
            signIn.value.toString())
    }

    @Test
    fun opensTheLocationSettingsWhenGpsIsOff() {
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // isGpsEnabled follows the GPS provider's enabled state.
        assertEquals(true, call("isGpsEnabled").value)
        call("switchOnGPS")
        shadowOf(Looper.getMainLooper()).idle()
        // With GPS on, switchOnGPS starts nothing.
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        assertEquals(false, call("isGpsEnabled").value)
        call("switchOnGPS")
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(activity).nextStartedActivityForResult
        // With GPS off, it starts the location source settings for result 199.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS to 199, settings.intent.action to settings.requestCode)
        // With no activity on screen, nothing is checked or opened.
        Robolectric.buildActivity(MainActivity::class.java).setup().destroy()
        // After the second activity is destroyed there is no current activity, so the call starts
        // nothing on the first one either.
        call("switchOnGPS")
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun popupOpensTheLocationSettingsAndAsksForPermission() {
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        // GPS is off before the popup starts, so on start it opens settings and asks for coarse
        // location.
        val screen = Robolectric.buildActivity(LocationPopupActivity::class.java).setup()
        val popup = screen.get()
        shadowOf(Looper.getMainLooper()).idle()
        // The popup's content view is a TextView showing the location_popup_message string.
        assertEquals(popup.getString(R.string.location_popup_message), (shadowOf(popup).contentView as TextView).text)
        val settings = shadowOf(popup).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS to 199, settings.intent.action to settings.requestCode)
        val asked = shadowOf(popup).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION) to 11, asked.requestedPermissions.toList() to asked.requestCode)
        // The permission request also appears as a started activity with request code 11, after
        // the settings one with 199.
        assertEquals(11, shadowOf(popup).nextStartedActivityForResult.requestCode)

        // The user declines both: the screen comes back without asking again, until it next returns.
        screen.pause()
        // Settings are cancelled and the permission denied while the screen is paused.
        shadowOf(popup).callOnActivityResult(199, Activity.RESULT_CANCELED, null)
        popup.onRequestPermissionsResult(11, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        screen.resume()
        shadowOf(Looper.getMainLooper()).idle()
        // The first resume after declining starts nothing and keeps the earlier permission request
        // as the last.
        assertNull(shadowOf(popup).nextStartedActivityForResult)
        assertSame(asked, shadowOf(popup).lastRequestedPermission)
        screen.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // The next resume asks again: settings open with 199 and a new permission request is made.
        assertEquals(199, shadowOf(popup).nextStartedActivityForResult.requestCode)
        assertNotSame(asked, shadowOf(popup).lastRequestedPermission)
    }
}
