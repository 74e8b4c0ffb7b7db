/*
 * Boots the React Native app under Robolectric. It checks that exactly the listed native modules
 * are registered, each found under the name it reports, and that MainApplication.instance is the
 * running application.
 */
package com.solrelor.user

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppBootTest {
    @Test
    fun bootsWithEveryRegisteredModuleAnsweringToItsName() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        // The activity is launched first, so the React host is running before its modules are
        // read.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val manager = app.reactNativeHost.reactInstanceManager
        val names = listOf(
            "LocationProviderModule", "SimBindingModule", "PaymentGatewayModule", "FCMUpdateModule",
            "SecurityModule", "ShareReceiptModule", "DatePickerModule", "RNAdvertisingId",
            "UpiCapabilitiesModule", "CommonModule"
        )
        for (name in names) assertEquals(name, manager.getNativeModule(name)!!.name)
        // Comparing as sets fails on any extra or missing module, even though each lookup above
        // passed.
        assertEquals(names.toSet(), manager.nativeModules.map { it.name }.toSet())
        assertEquals(app, MainApplication.instance)
    }
}
