/*
 * Exposes location lookups and location-settings prompts to React Native JavaScript, and answers
 * activity results for location settings, hint picking and sign-in. requestLocation stores the
 * caller's promise, checks coarse permission and the system location mode, then resolves with a
 * cached fix or waits for a network fix through mLocationListener. setResult turns each
 * requestLocation outcome into a map of strings and resolves the stored promise. onActivityResult
 * resolves that same stored field for the hint-picker and sign-in request codes, so a newer call
 * replaces the promise an older pending result would answer.
 */
package com.solrelor.user.location

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.solrelor.user.HintRequestPicker

import java.util.HashMap

/**
 * Registered as an ActivityEventListener, so it receives activity results for the whole React
 * context, not just the results of dialogs it launched itself.
 */
class LocationProviderModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext), ActivityEventListener {
    /**
     * One pending promise is shared by every path. requestLocation, setResult, the failure branch
     * of turnOnGPS and onActivityResult all read or replace this field. A null value makes their
     * !! throw.
     */
    var promise: Promise? = null


    /**
     * Built once in init from the same React context.
     */
    internal val hintPicker: HintRequestPicker

    init {
        // Registering in the constructor lets onActivityResult see results from dialogs opened
        // before any other call.
        reactContext.addActivityEventListener(this)
        hintPicker = HintRequestPicker(reactContext)

    }


    /**
     * JavaScript finds the module under this exact string.
     */
    override fun getName(): String {
        return "LocationProviderModule"
    }
    // Reports the first fix, mocked or not, and then stops listening
    val mLocationListener: LocationListener = object : LocationListener {
        // Runs on the main looper for updates requested at requestLocation. Whichever promise is
        // stored when the fix arrives is the one that gets resolved.
        override fun onLocationChanged(location: Location) {
            Log.d("Date: ", "onLocationChanged: " + location.latitude + " - " + location.longitude)
            // A mocked fix sets mockEnabled, stops updates and resolves as mocked. The flag is also
            // reported by the next requestLocation call that fails early.
            if (location.isFromMockProvider()) {
                // Always true inside this branch.
                val mocked = location.isFromMockProvider()
                Log.d("NewMockLocation", "mock enabled$mocked")
                mockEnabled = true
                locationManager?.removeUpdates(this)
                // The mocked branch leaves mLatitude and mLongitude unchanged and resolves with
                // the fix's own coordinates.
                setResult(Arguments.createMap(), true, true, mocked, location.latitude, location.longitude, "Location fetched successfully")
            } else {
                Log.d("NewsMockLocation", "mock enabled" + location.isFromMockProvider())
                mockEnabled = false
                // locationStartTime is set in requestLocation, so a start at 1000 and a fix at 2200
                // logs 1200ms.
                val locationEndTime = System.currentTimeMillis()
                Log.d("DemoLocation", "Location fetch End $locationEndTime")
                Log.d("DemoLocation", "****************** Total Location fetch Time " + (locationEndTime - locationStartTime) + "ms")

                // The last real fix stays readable through the public fields. mProvider is written
                // only here.
                mLatitude = location.latitude
                mLongitude = location.longitude
                mProvider = location.provider

                locationManager?.removeUpdates(this)
                val data = Arguments.createMap()
                setResult(data, true, true, location.isFromMockProvider, mLatitude, mLongitude, "Location fetched successfully")


            }
        }

        // Status changes are only logged. The pending request keeps waiting.
        override fun onStatusChanged(s: String?, i: Int, bundle: Bundle?) {
            Log.d("DemoLocation", "$s - $i")
        }

        // Turning a provider off or on neither cancels nor resolves the pending request.
        override fun onProviderDisabled(provider: String) {
        }

        override fun onProviderEnabled(provider: String) {
        }
    }

    /**
     * context is not used. The answer is just the fix's own mock flag.
     */
    fun isLocationFromMockProvider(context: Context, location: Location): Boolean {
        return location.isFromMockProvider
    }


    @ReactMethod
    fun requestLocation(promise: Promise) {
        // Stored before any check, so every branch below resolves this call's promise through
        // setResult.
        this.promise = promise
        val data = Arguments.createMap()

        // Fetched again on each call. This replaces the field the listener uses to remove its
        // updates.
        locationManager = reactContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        val permission = "android.permission.ACCESS_COARSE_LOCATION"
        val res = ContextCompat.checkSelfPermission(reactContext, permission)
        // Outcomes: without permission, location_enabled and location_permission_enabled are both
        // "false"; with permission but location off, they are "false" and "true".
        if (res == PackageManager.PERMISSION_GRANTED) {
            // Check that location services are enabled
            if (isLocationEnabled(reactContext)) {
                // Read by the listener to log elapsed fetch time.
                locationStartTime = System.currentTimeMillis()
                if (locationManager != null) {
                    // An empty Criteria puts no limits on accuracy or power, and false lets
                    // disabled providers be chosen too.
                    val criteria = Criteria()

                    val bestProvider: String? = locationManager?.getBestProvider(criteria, false)
                    var location: Location? = null

                    if (bestProvider != null) {
                        location = locationManager?.getLastKnownLocation(bestProvider)
                    }

                    // Both coordinates must be non-zero. A cached fix at latitude 0.0, longitude
                    // 35.2 is treated as unusable and falls through to waiting for an update.
                    if (location != null && location.getLatitude() != 0.0 && location.getLongitude() != 0.0) {
                        mLatitude = location.latitude
                        mLongitude = location.longitude

                        // Resolves at once with the cached fix. The mocked flag comes from that
                        // fix, not from mockEnabled.
                        setResult(data, true, true, location.isFromMockProvider, mLatitude, mLongitude, "Location fetched successfully")

                        Log.d("LastKnownLocation===", "LastKnownLocation: $mLatitude - $mLongitude")
                    } else {
                        // No usable cached fix, wait for a network update instead
                        locationManager?.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 5f, mLocationListener)

                    }
                }
                // Gives a "could not be fetched" answer with 0.0 coordinates instead of waiting
                // for a fix.
                if (locationManager == null) {
                    // mockEnabled is only ever assigned true or false, so !! holds. It is false
                    // until the listener has seen a fix.
                    setResult(data, true, true, mockEnabled!!, 0.0, 0.0, "Location could not be fetched")
                }
            } else {
                setResult(data, false, true, mockEnabled!!, 0.0, 0.0, "Location Disabled")

            }
        } else {
            setResult(data, false, false, mockEnabled!!, 0.0, 0.0, "Location Permission Not Granted")

        }
    }

    /**
     * Every value is sent as a string, so latitude 12.5 becomes "12.5" and true becomes "true".
     * The stored promise is resolved, not a parameter.
     */
    private fun setResult(data: WritableMap, locationEnabled: Boolean, permissionEnabled: Boolean, mocked: Boolean, latitude: Double, longitude: Double, message: String) {
        data.putString("latitude", latitude.toString())
        data.putString("longitude", longitude.toString())
        data.putString("mocked", mocked.toString())
        data.putString("location_enabled", locationEnabled.toString())
        data.putString("location_permission_enabled", permissionEnabled.toString())
        data.putString("message", message)
        promise!!.resolve(data)
    }

    /**
     * Last values stored by the listener or the cached-fix path. The coordinates start at 0.0.
     */
    private var mProvider: String? = ""
    var mLatitude: Double = 0.toDouble()
    var mLongitude: Double = 0.toDouble()
    private var locationStartTime: Long = 0
    private var locationManager: LocationManager? = null
    private var mockEnabled:Boolean? = false

    /**
     * Checks high-accuracy settings with a 2000 ms interval. On failure it toasts and resolves the
     * stored promise with a plain string rather than a map. On success it calls requestLocation,
     * which stores the promise given here.
     */
    private fun turnOnGPS(promise: Promise, data: WritableMap) {
        val request = LocationRequest.create()
        request.interval = 2000
        request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        val builder = LocationSettingsRequest.Builder().addLocationRequest(request)
        val client = LocationServices.getSettingsClient(reactContext)
        val task = client.checkLocationSettings(builder.build())
        task.addOnFailureListener { Toast.makeText(reactContext, "Could not turn on GPS", Toast.LENGTH_SHORT).show()
        this.promise!!.resolve("Could not turn on GPS")
        }
                .addOnSuccessListener {
                    Toast.makeText(reactContext, "GPS Turned on", Toast.LENGTH_SHORT).show()
                    requestLocation(promise)
                }
    }




    /**
     * Any mode but OFF counts as enabled, so a battery-saving mode returns true. A missing setting
     * returns false.
     */
    fun isLocationEnabled(context: Context): Boolean {
        var locationMode = 0

        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE)
            return locationMode != Settings.Secure.LOCATION_MODE_OFF

        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
            return false
        }

    }


    /**
     * Each key maps to its own name, so JavaScript can read the event names as module constants.
     */
    override fun getConstants(): Map<String, Any>? {
        val constants = HashMap<String, Any>()
        constants["PHONE_SELECTED_EVENT"]="PHONE_SELECTED_EVENT"
        constants["EMAIL_SELECTED_EVENT"]="EMAIL_SELECTED_EVENT"
        return constants
    }


    /**
     * The dialog's outcome comes back through onActivityResult under REQUEST_CHECK_SETTINGS. Without
     * a current activity nothing is checked.
     */
    @ReactMethod
    private fun switchOnGPS() {
        val locationRequest =
                LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        val client = LocationServices.getSettingsClient(reactContext.currentActivity ?: return)
        val task = client.checkLocationSettings(builder.build())
        task.addOnCompleteListener {
            try {
                // Rethrows a failed check as ApiException. A passing check ends here with no
                // further action.
                task.getResult(ApiException::class.java)

            } catch (exception: ApiException) {
                // Only RESOLUTION_REQUIRED opens a dialog. Other status codes, such as settings
                // that cannot be changed, end silently.
                when (exception.statusCode) {
                    // Ask the user to enable location through the system dialog
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->
                        try {
                            val resolvable =
                                    exception as ResolvableApiException
                            // currentActivity is read again when the check completes, so the
                            // dialog opens over whichever activity is current then.
                            resolvable.startResolutionForResult(
                                    reactContext.currentActivity!!,
                                    REQUEST_CHECK_SETTINGS
                            )
                        } catch (ex: IntentSender.SendIntentException) {
                            ex.printStackTrace()
                        }
                }
            }
        }
    }

    /**
     * Resolves a Boolean rather than a string, and asks only about the GPS provider. A device
     * locating by network alone gets false.
     */
    @ReactMethod
    fun isGpsEnabled(promise: Promise) {
        locationManager = reactContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        promise.resolve(locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER))
    }

    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        // A result without an Intent is skipped only when OK: one the user cancelled still resolves
        // the hint picker's or sign-in's non-OK answer.
        if (data != null || resultCode != Activity.RESULT_OK) {
            // Any exception in here, including a null stored promise at !!, is caught and dropped,
            // and the promise is left unresolved.
            try {
                when (requestCode) {
                    // The settings dialog's outcome is only logged. No promise is resolved for it.
                    REQUEST_CHECK_SETTINGS ->
                        if (resultCode == Activity.RESULT_OK)
                            Log.e("HERE FOR  ", "ABC")
                        else if (resultCode == Activity.RESULT_CANCELED)
                            Log.e("HERE FOR  ", "DEF CANCEL")
                }

                // On OK, the credential id is sent as phoneNumber. A missing credential returns
                // without resolving. Any other result sends an empty string.
                if (requestCode == REQUEST_CODE_HINT_PICKER) {
                    val map = Arguments.createMap()
                    if (resultCode == Activity.RESULT_OK) {
                        // retrieve the credential to use
                        val credential: Credential = data?.getParcelableExtra(Credential.EXTRA_KEY)
                                ?: return
                        val phone = credential.id
                        map.putString("phoneNumber", phone)
                    } else {
                        map.putString("phoneNumber", "")
                    }
                    promise!!.resolve(map)

                } else if (requestCode == SIGN_IN_REQUEST_CODE) {
                    // On OK, email is filled from credential.id, the same value as id. Non-OK
                    // results send null for both.
                    val map = Arguments.createMap()
                    if (resultCode == Activity.RESULT_OK) {
                        // retrieve the credential to use
                        val credential: Credential = data?.getParcelableExtra(Credential.EXTRA_KEY)
                                ?: return

                        map.putString("givenName", credential.givenName)
                        map.putString("name", credential.name)
                        map.putString("id", credential.id)
                        map.putString("email", credential.id)
                        map.putString("familyName", credential.familyName)
                        map.putString("profilePictureUri", credential.profilePictureUri.toString())
                        map.putString("accountType", credential.accountType)
                    } else {
                        map.putString("email", null)
                        map.putString("id", null)
                    }
                    promise!!.resolve(map)
                }
            } catch (ex: Exception) {
            }

        }

    }

    /**
     * Required by ActivityEventListener. New intents are ignored.
     */
    override fun onNewIntent(intent: Intent?) {
    }

    /**
     * REQUEST_CHECK_SETTINGS is public because LocationPopupActivity passes it too. The codes only
     * need to differ so onActivityResult can tell the results apart.
     */
    companion object {

        const val REQUEST_CHECK_SETTINGS = 199
        private const val REQUEST_CODE_HINT_PICKER = 1475
        private const val SIGN_IN_REQUEST_CODE = 2592
    }

}
