/*
 * Serves as the Android application entry point: it hosts React Native and starts several
 * third-party SDKs. The anonymous ReactNativeHost combines autolinked native packages with
 * manually registered ones, names "index" as the JavaScript entry module and takes its bundle path
 * from CodePush. onCreate loads the native libraries, asks the host for its instance manager,
 * publishes itself through the companion's instance and then starts SDK setup concurrently in the
 * background. Other code can reach the application as MainApplication.instance only after onCreate
 * has run.
 */
package com.solrelor.user

import ai.haptik.android.wrapper.sdk.HaptikSDK
import android.content.Context
import androidx.multidex.MultiDexApplication
import com.brentvatne.react.ReactVideoPackage
import com.facebook.FacebookSdk
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.soloader.SoLoader
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.solrelor.user.AdvertisingID.RNAdvertisingIdPackage
import com.solrelor.user.datepicker.DateNativePackage
import com.solrelor.user.location.LocationProviderPackage
import com.solrelor.user.payment_gateway.PaymentGatewayPackage
import com.solrelor.user.sefetynet_module.RNSafetyNetPackage
import com.solrelor.user.sharereceipt.ShareReceiptPackage
import com.solrelor.user.simbinding.SimBindingPackage
import com.solrelor.user.upi.UpiCapabilitiesPackage
import com.solrelor.user.utilityfunctions.UtilityFunctionsPackage
import com.solrelor.user.utils.CommonPackage
import com.solrelor.user.utils.PreferencesHelper
import com.microsoft.codepush.react.CodePush
import com.webengage.sdk.android.WebEngage
import com.webengage.sdk.android.WebEngageActivityLifeCycleCallbacks
import com.webengage.sdk.android.WebEngageConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class MainApplication : MultiDexApplication(), ReactApplication {
  private val mReactNativeHost: ReactNativeHost = object : ReactNativeHost(this) {
    // With developer support off, no development server is used, so the JavaScript always comes
    // from the file that getJSBundleFile names.
    override fun getUseDeveloperSupport(): Boolean {
      return false
    }

    // runBlocking holds the calling thread until fetchPackages finishes on the IO dispatcher, so
    // the caller always receives the full list and never the empty starting value.
    override fun getPackages(): List<ReactPackage> {
        var packages: List<ReactPackage> = emptyList()
        runBlocking {
            val packagesDeferred = async(Dispatchers.IO) {
                fetchPackages()
            }
            packages = withContext(Dispatchers.IO) {
                packagesDeferred.await()
            }
        }
        return packages

    }

    // The React Native host registers native modules from this list, so a module can be called
    // from JavaScript only if its package is added here or is autolinked.
    suspend fun fetchPackages(): List<ReactPackage> {
        val packages: MutableList<ReactPackage> = ArrayList()

        val reactPackages = PackageList(this@MainApplication).packages

        // Autolinked packages first, then the ones registered manually
        packages.addAll(reactPackages)
        packages.add(LocationProviderPackage())
        packages.add(UtilityFunctionsPackage())
        packages.add(SmsNativePackage())
        packages.add(TruecallerAuthPackage())
        packages.add(RNSafetyNetPackage())
        packages.add(SimBindingPackage())
        packages.add(NavigationPackage())
        packages.add(HintRequestPickerPackage())
        packages.add(PaymentGatewayPackage())
        packages.add(FCMUpdatePackage())
        packages.add(SecurityPackage())
        packages.add(ShareReceiptPackage())
        packages.add(DateNativePackage())
        packages.add(RNAdvertisingIdPackage())
        packages.add(UpiCapabilitiesPackage())
        packages.add(ReactVideoPackage())
        packages.add(CommonPackage())

        return packages
    }

    override fun getJSMainModuleName(): String {
      return "index"
    }

    // Routing through CodePush lets a bundle delivered as an over-the-air update load in place of
    // the one packaged with the app.
    override fun getJSBundleFile(): String? {
      return CodePush.getJSBundleFile()
    }
  }

  override fun getReactNativeHost(): ReactNativeHost {
    return mReactNativeHost
  }

  override fun onCreate() {
    super.onCreate()
    // SoLoader has to be ready before getReactInstanceManager below, because building the instance
    // manager loads React Native's native libraries.
    initSoLoader()
    val reactInstanceManager: ReactInstanceManager = reactNativeHost.getReactInstanceManager()
    initializeFlipper(this, reactInstanceManager)
    // instance is lateinit, so reading it before this line throws
    // UninitializedPropertyAccessException.
    instance = this
     // The scope is not tied to any lifecycle, and onCreate returns before these four tasks
     // finish. Code that runs early, such as the first activity, cannot assume that Haptik,
     // Facebook, Firebase or WebEngage are initialized yet.
     CoroutineScope(Dispatchers.Default).launch {
         val tasks = listOf(
             async { HaptikSDK.init(applicationContext) },
             async {
                 FacebookSdk.setClientToken("YOUR_FACEBOOK_CLIENT_TOKEN")
                 FacebookSdk.sdkInitialize(applicationContext)
             },
             async {  FirebaseApp.initializeApp(applicationContext)
                 // The token arrives later through a callback. When it is non-null, it is both
                 // registered with WebEngage and saved under the "fcm_token" preference.
                 FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                     token?.let {
                         WebEngage.get().setRegistrationID(it)
                         PreferencesHelper.setStringPreference("fcm_token", it)
                     }
                 }
             },
             async {
                 val webEngageConfig: WebEngageConfig = WebEngageConfig.Builder()
                     .setWebEngageKey("YOUR_WEBENGAGE_LICENSE_CODE")
                     .setDebugMode(false)
                     .build()

                 // Android reports activity events only to callbacks that are already registered,
                 // so WebEngage observes only activities started after this line runs.
                 registerActivityLifecycleCallbacks(
                     WebEngageActivityLifeCycleCallbacks(
                         this@MainApplication,
                         webEngageConfig
                     )
                 );
             }
         )

         // These are plain async children of a non-supervisor scope, so one failing task cancels
         // the others and makes awaitAll throw.
         tasks.awaitAll()
     }
  }

  fun initSoLoader() {
    // The false flag tells SoLoader that the app is not built as a native exopackage.
    SoLoader.init(this,  /* native exopackage */false)
  }

  companion object {
    lateinit var instance: MainApplication

    fun initializeFlipper(context: Context, reactInstanceManager: ReactInstanceManager) {
    }
  }
}
