package com.solrelor.user.location

import android.Manifest
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.solrelor.user.R

/**
 * Screen that, each time it comes to the foreground but for the return from its own prompts,
 * checks the high-accuracy location settings and asks for coarse location permission.
 */
class LocationPopupActivity : AppCompatActivity() {
    /** Set when a prompt is answered, so the resume that follows doesn't prompt again at once. */
    private var answered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_popup)
    }



    /**
     * Runs on every resume, so the check and the permission prompt repeat whenever the activity
     * returns, but not straight after the settings dialog or the permission prompt is answered.
     */
    override fun onResume() {
        super.onResume()
        if (answered) answered = false else switchOnGPS()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        answered = true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        answered = true
    }

    fun switchOnGPS() {
        val locationRequest =
            LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        val client = LocationServices.getSettingsClient(this)
        val task = client.checkLocationSettings(builder.build())
        // On success there is nothing left to do. Of the failure codes, only RESOLUTION_REQUIRED
        // is acted on; the rest are ignored.
        task.addOnCompleteListener {
            try {
                task.getResult(ApiException::class.java)

            } catch (exception: ApiException) {
                when (exception.statusCode) {
                    // Ask the user to enable location through the system dialog
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->
                        try {
                            val resolvable =
                                exception as ResolvableApiException
                            resolvable.startResolutionForResult(
                                this,    //Pass your activity reference here
                                LocationProviderModule.REQUEST_CHECK_SETTINGS
                            )
                        } catch (ex: IntentSender.SendIntentException) {
                            ex.printStackTrace()
                        }
                }
            }
        }
        // Issued straight away, without waiting for the asynchronous settings check above to
        // finish.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), 11)

    }
    companion object



}
