/*
 * Calls the RNAdvertisingId module's getAdvertisingId twice through the React bridge. Each answer
 * must report tracking not limited and an id of 36 lowercase hex digits and hyphens, and both
 * answers must be the same map.
 */
package com.solrelor.user.advertising

import com.facebook.react.bridge.WritableMap
import com.solrelor.user.MainActivity
import com.solrelor.user.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RNAdvertisingIdModuleTest {
    @Test
    fun answersTheDevicesAdvertisingIdEachTime() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Each call waits up to 10 seconds for its promise to settle before the map is read.
        val ids = List(2) {
            val promise = app.reactNativeHost.reactInstanceManager.callNativeMethod("RNAdvertisingId", "getAdvertisingId", "[]")
            assertTrue(promise.await(10_000))
            (promise.value as WritableMap).toHashMap()
        }
        assertEquals(false, ids[0]["isLimitAdTrackingEnabled"])
        assertTrue((ids[0]["advertisingId"] as String).matches(Regex("[0-9a-f-]{36}")))
        // Comparing the whole maps shows the id and flag stay the same between calls.
        assertEquals(ids[0], ids[1])
    }
}
