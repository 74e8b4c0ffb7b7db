/*
 * Gives React Native JavaScript a way to check which apps are installed on the device. Each of the
 * three availableApps methods takes a JSON array string of objects with "key" (a package name) and
 * "appName" fields. Each method tests every key with appInstalledOrNot and resolves its Promise
 * with a map or an array built from the results. The promise is first stored in the shared promise
 * field and then resolved from there, so the field keeps it until the next call replaces it.
 * onActivityResult ignores results.
 */
package com.solrelor.user.utils

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager

import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException

class CommonModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext), ActivityEventListener {


    /**
     * JavaScript reaches this module through NativeModules under this name.
     */
    override fun getName(): String {
        return "CommonModule"
    }

    override fun onActivityResult(
        activity: Activity?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
    }

    override fun onNewIntent(intent: Intent?) {
        TODO("Not yet implemented")
    }

    var promise: Promise? = null

    /**
     * Reports every entry: the map gets appName mapped to "Yes" if the package is installed, else
     * "No". For example, [{"key":"a.b","appName":"A"}] with a.b absent resolves {A:"No"}. If two
     * entries share an appName, the later one's result wins.
     */
    @ReactMethod
    fun availableApps(data: String, promise: Promise) {
        this.promise = promise
        val jsonParameters = JSONArray(data)
        val map = Arguments.createMap()
        try {
            for (x in 0..jsonParameters.length() - 1) {
                val jsonObject = jsonParameters.getJSONObject(x)

                // getString throws JSONException on a missing field, which ends the loop, but the
                // promise is still resolved with the entries read so far.
                var keyValue = jsonObject.getString("key")
                if (appInstalledOrNot(keyValue)) {
                    val appName: String = jsonObject.getString("appName")
                    map.putString(appName, "Yes")
                } else {
                    val appName: String = jsonObject.getString("appName")
                    map.putString(appName, "No")
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        this.promise!!.resolve(map)
    }

    /**
     * Every installed entry writes the same "appName" key. The resolved map therefore holds at
     * most one name, from the last installed entry in array order, and is empty if none are
     * installed.
     */
    @ReactMethod
    fun availableAppsMain(data: String, promise: Promise) {
        this.promise = promise
        val jsonParameters = JSONArray(data)
        val map = Arguments.createMap()
        try {
            for (x in 0..jsonParameters.length() - 1) {
                val jsonObject = jsonParameters.getJSONObject(x)

                var keyValue = jsonObject.getString("key")
                if (appInstalledOrNot(keyValue)) {
                    val appName: String = jsonObject.getString("appName")
                    map.putString("appName", appName)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        this.promise!!.resolve(map)
    }

    /**
     * Resolves an array of the appNames of installed entries, in input order. Names are pushed
     * only after the loop ends, so any exception while reading the input resolves an empty array.
     */
    @ReactMethod
    fun availableAppsNew(data: String, promise: Promise) {
        this.promise = promise
        val jsonParameters = JSONArray(data)
        var appNameList: MutableList<String> = mutableListOf()
        val map = Arguments.createArray()

        try {
            for (x in 0..jsonParameters.length() - 1) {
                val jsonObject = jsonParameters.getJSONObject(x)
                var keyValue = jsonObject.getString("key")
                if (appInstalledOrNot(keyValue)) {
                    val appName: String = jsonObject.getString("appName")
                    appNameList.add(appName)
                }
            }

            val replyJSONArray = JSONArray(appNameList)
            for (i in 0 until replyJSONArray.length()) {
                map.pushString(replyJSONArray.get(i) as String?)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        this.promise!!.resolve(map)
    }

    /**
     * Formats the current time, in the default time zone, as two-digit day, two-digit month and
     * four-digit year separated by dashes. Locale.US keeps the digits ASCII. It is not a
     * ReactMethod, so JavaScript cannot call it.
     */
    fun getCurrentDate(): String? {
        val calendar: Calendar = Calendar.getInstance()
        val formatter = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        return formatter.format(calendar.time)
    }

    @ReactMethod
    private fun appInstalledOrNot(uri: String): Boolean {
        // getPackageInfo throws when no package has that name, and that case returns false, as
        // does any other exception.
        val packageManager: PackageManager = reactContext.getPackageManager()
        return try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: Exception) {
            false
        }
    }
}
