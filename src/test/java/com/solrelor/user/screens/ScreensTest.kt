/*
 * Opens single native screens with Robolectric and checks what each does on launch. The card
 * screen diverts to the no-internet screen when there is no network. The providers and mediator
 * screens must open without finishing, and the web view screen's JavaScript bridge must close it
 * with a result. The last test inflates data-binding classes directly to check their view fields.
 */
package com.solrelor.user.screens

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import androidx.databinding.DataBindingComponent
import com.solrelor.user.MainActivity
import com.solrelor.user.MediatorActivity
import com.solrelor.user.R
import com.solrelor.user.databinding.ActivityCreditCardRequestBinding
import com.solrelor.user.databinding.ActivitySplashBindingImpl
import com.solrelor.user.ui.CommonWebviewActivity
import com.solrelor.user.ui.OtpForCrediCardActivity
import com.solrelor.user.ui.ScreenTestSupport.tap
import com.solrelor.user.ui.eligibility.NoInternetActivity
import com.solrelor.user.upi.VpaProvidersListActivity
import com.solrelor.user.utils.WebAppInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    @Config(qualifiers = "hi-rIN")
    fun withoutANetworkTheCardScreenGivesWayToNoInternetInEnglishWhoseButtonGoesHome() {
        // A null active network makes the card screen finish at once and start the no-internet
        // screen instead of calling the gateway.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val card = Robolectric.buildActivity(OtpForCrediCardActivity::class.java,
            Intent(app, OtpForCrediCardActivity::class.java).putExtra("cc_action", "card_on")).setup().get()
        assertTrue(card.isFinishing)
        val next = shadowOf(card).nextStartedActivity
        assertEquals(NoInternetActivity::class.java.name, next.component!!.className)
        // Opens the no-internet screen from the exact intent the card screen started.
        val screen = Robolectric.buildActivity(NoInternetActivity::class.java, next).setup().get()
        // The device is set to Hindi (India), yet the screen's configuration language is English.
        assertEquals("en", screen.resources.configuration.locales[0].language)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // a safe click ignores taps in the phone's first 2 s
        tap(screen.mBinding.btnHome)
        // The home button starts MainActivity and finishes the no-internet screen.
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theVpaProvidersScreenOpensWithItsList() {
        val intent = Intent(app, VpaProvidersListActivity::class.java).putExtra("list", """["@bank1","@bank2"]""")
        val screen = Robolectric.buildActivity(VpaProvidersListActivity::class.java, intent).setup().get()
        assertFalse(screen.isFinishing)
        // The list extra is logged verbatim under this tag, and single() also requires it to be
        // logged exactly once.
        assertEquals("""["@bank1","@bank2"]""", ShadowLog.getLogsForTag("DATA FROM LIST ").single().msg)
    }

    @Test
    fun theMediatorScreenOpens() {
        val screen = Robolectric.buildActivity(MediatorActivity::class.java, Intent(app, MediatorActivity::class.java)).setup().get()
        assertFalse(screen.isFinishing)
    }

    @Test
    fun theWebViewScreenLoadsItsPageWhosePaymentAndUnloadCallsCloseItWithTheirResult() {
        // Each call builds a new screen with the same page URL and category extra.
        fun open(): CommonWebviewActivity = Robolectric.buildActivity(CommonWebviewActivity::class.java,
            Intent(app, CommonWebviewActivity::class.java).putExtra("url", "https://biller.example/pay").putExtra("category", "electricity")).setup().get()
        val paying = open()
        val web = shadowOf(paying.mBinding.webView)
        assertEquals("https://biller.example/pay", web.lastLoadedUrl)
        assertTrue(paying.mBinding.webView.settings.javaScriptEnabled)
        // "Android" is the name the page's script uses to reach WebAppInterface.
        val page = web.getJavascriptInterface("Android") as WebAppInterface
        // WebView calls interface methods off the main thread, so the call is made from a worker
        // thread, and join waits for it before checking the screen.
        thread { page.initiatePayment("ORD-1", "INR", "10.00", "cb", "note") }.join()
        assertTrue(paying.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(paying).resultCode)
        val result = shadowOf(paying).resultIntent
        // The order id, amount, callback and remarks come from the page call, the category from
        // the intent, and "from" is always "setu".
        assertEquals(listOf("ORD-1", "setu", "10.00", "electricity", "cb", "note"),
            listOf("orderId", "from", "amount", "category", "callback", "remarks").map { result.getStringExtra(it) })

        val leaving = open()
        // unload closes the screen with RESULT_CANCELED and none of the payment extras.
        thread { (shadowOf(leaving.mBinding.webView).getJavascriptInterface("Android") as WebAppInterface).unload() }.join()
        assertTrue(leaving.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(leaving).resultCode)
    }

    @Test
    fun theBindingsNoScreenUsesYetBindTheirLayouts() {
        // A set-up activity supplies a themed inflater for layouts that no screen inflates.
        val inflater = Robolectric.buildActivity(MediatorActivity::class.java).setup().get().layoutInflater
        val request = ActivityCreditCardRequestBinding.inflate(inflater)
        assertSame(request.root.findViewById(R.id.txt_title), request.txtTitle)
        // An empty DataBindingComponent is enough for the splash binding, which is built over an
        // inflated root with no parent.
        val splash = ActivitySplashBindingImpl(object : DataBindingComponent {}, inflater.inflate(R.layout.activity_splash, null))
        // The included no-internet layout sits directly under the splash root.
        assertSame(splash.root, splash.layNoInternet.root.parent)
        assertSame(splash.root.findViewById(R.id.txt_terms), splash.txtTerms)
        // Running the main looper executes the pending binding pass, after which none remain.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(splash.hasPendingBindings())
    }
}
