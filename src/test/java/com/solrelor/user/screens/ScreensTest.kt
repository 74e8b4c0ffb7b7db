package com.solrelor.user.screens

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.webkit.WebView
import androidx.databinding.DataBindingComponent
import com.solrelor.user.MainActivity
import com.solrelor.user.MediatorActivity
import com.solrelor.user.R
import com.solrelor.user.databinding.ActivityCommonWebviewBinding
import com.solrelor.user.databinding.ActivityCreditCardRequestBinding
import com.solrelor.user.databinding.ActivitySplashBindingImpl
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
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val card = Robolectric.buildActivity(OtpForCrediCardActivity::class.java,
            Intent(app, OtpForCrediCardActivity::class.java).putExtra("cc_action", "card_on")).setup().get()
        assertTrue(card.isFinishing)
        val next = shadowOf(card).nextStartedActivity
        assertEquals(NoInternetActivity::class.java.name, next.component!!.className)
        val screen = Robolectric.buildActivity(NoInternetActivity::class.java, next).setup().get()
        assertEquals("en", screen.resources.configuration.locales[0].language)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // a safe click ignores taps in the phone's first 2 s
        tap(screen.mBinding.btnHome)
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theVpaProvidersScreenOpensWithItsList() {
        val intent = Intent(app, VpaProvidersListActivity::class.java).putExtra("list", """["@bank1","@bank2"]""")
        val screen = Robolectric.buildActivity(VpaProvidersListActivity::class.java, intent).setup().get()
        assertFalse(screen.isFinishing)
        assertEquals("""["@bank1","@bank2"]""", ShadowLog.getLogsForTag("DATA FROM LIST ").single().msg)
    }

    @Test
    fun theMediatorScreenOpens() {
        val screen = Robolectric.buildActivity(MediatorActivity::class.java, Intent(app, MediatorActivity::class.java)).setup().get()
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aPagesPaymentAndUnloadCallsCloseTheirActivityWithTheirResult() {
        val paying = Robolectric.buildActivity(MediatorActivity::class.java).setup().get()
        val webView = WebView(paying)
        webView.addJavascriptInterface(WebAppInterface(paying, "electricity"), "Android")
        val page = shadowOf(webView).getJavascriptInterface("Android") as WebAppInterface
        thread { page.initiatePayment("order-1", "INR", "250.00", "https://biller.example/done", "May bill") }.join()
        assertTrue(paying.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(paying).resultCode)
        val result = shadowOf(paying).resultIntent
        assertEquals(listOf("order-1", "setu", "250.00", "electricity", "https://biller.example/done", "May bill"),
            listOf("orderId", "from", "amount", "category", "callback", "remarks").map { result.getStringExtra(it) })

        val leaving = Robolectric.buildActivity(MediatorActivity::class.java).setup().get()
        val leavingPage = WebAppInterface(leaving, "electricity")
        thread { leavingPage.unload() }.join()
        assertTrue(leaving.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(leaving).resultCode)
    }

    @Test
    fun theBindingsNoScreenUsesYetBindTheirLayouts() {
        val inflater = Robolectric.buildActivity(MediatorActivity::class.java).setup().get().layoutInflater
        val request = ActivityCreditCardRequestBinding.inflate(inflater)
        assertSame(request.root.findViewById(R.id.txt_title), request.txtTitle)
        val splash = ActivitySplashBindingImpl(object : DataBindingComponent {}, inflater.inflate(R.layout.activity_splash, null))
        assertSame(splash.root, splash.layNoInternet.root.parent)
        assertSame(splash.root.findViewById(R.id.txt_terms), splash.txtTerms)
        val web = ActivityCommonWebviewBinding.inflate(inflater)
        assertSame(web.root.findViewById(R.id.webView), web.webView)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(web.hasPendingBindings() || splash.hasPendingBindings())
    }
}
