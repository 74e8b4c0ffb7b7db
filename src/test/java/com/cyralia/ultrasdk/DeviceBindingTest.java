/*
 * Robolectric tests of device binding and of the checks that every later request passes. A test
 * starts binding by calling invokeSDK("UPIBIND") with a Recorder from UpiTestDevice.bindingApp,
 * idles the main looper so posted work runs, and then plays SMS results back through sendLastSms.
 * providers() sends one list-providers request and returns whichever arrives first, reply or
 * failure. Two tests put a loopback HTTP server in front of the switch by setting the JVM-wide
 * upi.switch.url property. They then call UpiTestDevice.server() again in finally, so that state
 * reaches past a single test.
 */
package com.cyralia.ultrasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import com.cyralia.imobile.ultrasdk.R;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.RequestAdapter;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.ResponseCallback;
import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes;
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.RequestModels.ListAccountProviderReq;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.util.Cache;
import com.cyralia.ultrasdk.util.CryptoUtil;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

@RunWith(RobolectricTestRunner.class)
public class DeviceBindingTest {

    private Application app;
    private SDKManager sdk;

    /**
     * Unlike the other suites, setUp leaves the device unbound, so each test binds, or fails to
     * bind, on its own.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        UpiTestDevice.setUp(app);
        sdk = UpiTestDevice.sdk(app);
    }

    /**
     * Blocks until a failure or a reply arrives and prefers the failure. Refusals such as UA100,
     * UA101 and UA108 therefore come back through the same path as a success, and callers read
     * getResponse() for the code.
     */
    private USDKResponse providers() throws InterruptedException {
        UpiTestDevice.Recorder callback = new UpiTestDevice.Recorder();
        sdk.listAccountProvider(new ListAccountProviderReq(), RequestCodes.LIST_ACCOUNT_PROVIDER.getRequestCode(), callback);
        UpiTestDevice.waitFor(() -> !callback.failures.isEmpty() || !callback.responses.isEmpty());
        return callback.failures.isEmpty() ? callback.responses.get(0) : callback.failures.get(0);
    }

    @Test
    public void bindsTheDeviceBySmsThenAnswersRequests() throws Exception {
        List<JSONObject> log = new ArrayList<>();
        // Every log entry the SDK emits arrives as a JSONObject. Collecting them lets the test
        // find the BIND_DEVICE subType after binding.
        sdk.setSDKLogger(log::add);

        UpiTestDevice.Recorder bound = UpiTestDevice.bind(app, sdk);

        // The SMS-sent notice is the recorder's first response. UA200 for AUTHENTICATION arrives
        // later on the same recorder, so it is awaited by request code rather than by position.
        assertEquals(RequestCodes.SMS_SENT_SUCCESS.getRequestCode(), bound.responses.get(0).getReqCode());
        assertEquals(ErrorCodes.UA200.getErrorCode(), bound.await(RequestCodes.AUTHENTICATION.getRequestCode()).getResponse());
        assertTrue(sdk.getDeviceBindingStatus());
        assertTrue(log.stream().anyMatch(entry -> entry.optString("subType").equals("BIND_DEVICE")));
        assertEquals("Sample Bank", providers().getMobileAppData().getDetails().getProviders().get(0).getAccountProvider());
    }

    @Test
    public void bindsWhenTheDeliveryReportIsOverdue() throws Exception {
        UpiTestDevice.Recorder bindingApp = UpiTestDevice.bindingApp(sdk);
        sdk.invokeSDK("UPIBIND", UpiTestDevice.VMN, bindingApp);
        // The looper is idled before the SMS result is reported, so the send that invokeSDK posted
        // has run and there is a last SMS to answer.
        shadowOf(Looper.getMainLooper()).idle();
        // A null delivery result means no delivery report comes. Idling 30 seconds of looper time
        // must be enough for binding to finish with UA200 without one.
        UpiTestDevice.sendLastSms(app, Activity.RESULT_OK, null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        assertEquals(ErrorCodes.UA200.getErrorCode(), UpiTestDevice.awaitBinding(bindingApp).getResponse());
    }

    @Test
    public void retriesAFailedSmsThenGivesUp() throws Exception {
        // Retry is on with a count of 2. The first failure (no service) leaves the app uncalled,
        // and the second (radio off), answered after two seconds of looper time, ends binding with
        // UA122 under SEND_SMS, so two sends are seen in all.
        sdk.setSendSmsRetry(true, 2);
        UpiTestDevice.Recorder bindingApp = UpiTestDevice.bindingApp(sdk);
        sdk.invokeSDK("UPIBIND", UpiTestDevice.VMN, bindingApp);
        shadowOf(Looper.getMainLooper()).idle();
        UpiTestDevice.sendLastSms(app, SmsManager.RESULT_ERROR_NO_SERVICE, null);
        assertTrue(bindingApp.failures.isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        UpiTestDevice.sendLastSms(app, SmsManager.RESULT_ERROR_RADIO_OFF, null);

        USDKResponse failure = bindingApp.awaitFailure();
        assertEquals(RequestCodes.SEND_SMS.getRequestCode(), failure.getReqCode());
        // Transport failures such as UA115, UA117 and UA122 are compared through toString(), while
        // the refusal codes use getErrorCode().
        assertEquals(ErrorCodes.UA122.toString(), failure.getResponse());
    }

    @Test
    public void refusesToBindWithoutASim() throws Exception {
        // An empty list of active subscriptions means no SIM. The failure arrives under
        // INITIAL_CHECK with UA107, with no looper idling and no SMS result needed.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(Collections.emptyList());
        UpiTestDevice.Recorder bindingApp = UpiTestDevice.bindingApp(sdk);

        sdk.invokeSDK("UPIBIND", UpiTestDevice.VMN, bindingApp);

        USDKResponse failure = bindingApp.awaitFailure();
        assertEquals(RequestCodes.INITIAL_CHECK.getRequestCode(), failure.getReqCode());
        assertEquals(ErrorCodes.UA107.getErrorCode(), failure.getResponse());
    }

    @Test
    public void refusesRequestsUntilTheDeviceIsBound() throws Exception {
        // Binding is started but no SMS result is ever reported, so requests get UA101. After
        // clearData they get UA100 instead.
        sdk.invokeSDK("UPIBIND", UpiTestDevice.VMN, UpiTestDevice.bindingApp(sdk));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ErrorCodes.UA101.getErrorCode(), providers().getResponse());
    }

    @Test
    public void clearDataUnbindsAndClearSdkDropsTheManager() throws Exception {
        UpiTestDevice.bind(app, sdk);

        // clearData unbinds the same manager, and the next request is refused with UA100. clearSDK
        // goes further: the next UpiTestDevice.sdk call builds a new manager, which assertNotSame
        // checks.
        sdk.clearData();

        assertFalse(sdk.getDeviceBindingStatus());
        assertEquals(ErrorCodes.UA100.getErrorCode(), providers().getResponse());
        sdk.clearSDK();
        assertNotSame(sdk, UpiTestDevice.sdk(app));
    }

    @Test
    public void failsWhenTheReplyDoesNotDecrypt() throws Exception {
        UpiTestDevice.bind(app, sdk);
        // The reply has the expected fields, but the SDK can't decrypt them, so the request must
        // fail with UA115 instead of returning data.
        HttpServer tampering = switchAt(exchange -> {
            byte[] body = "{\"encryptedKey\":\"AAAA\",\"encryptedData\":\"AAAA\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        try {
            USDKResponse failure = providers();
            assertEquals(ErrorCodes.UA115.toString(), failure.getResponse());
        } finally {
            tampering.stop(0);
            UpiTestDevice.server();
        }
    }

    @Test
    public void failsWhenTheReplyIsNoJson() throws Exception {
        UpiTestDevice.bind(app, sdk);
        // Here the reply decrypts, but the plaintext isn't JSON. It fails with the same UA115, so
        // decryption errors and parse errors share one code.
        HttpServer answering = switchAnswering("not json");
        try {
            assertEquals(ErrorCodes.UA115.toString(), providers().getResponse());
        } finally {
            answering.stop(0);
            UpiTestDevice.server();
        }
    }

    /**
     * A switch in front of the stand-in, pointed at: it passes each request on and answers the
     * text in place of the reply, encrypted under the reply's own key.
     */
    private HttpServer switchAnswering(String text) throws Exception {
        // upstream is read before switchAt re-points the SDK, so requests are still passed on to
        // the server the SDK was using.
        String upstream = UpiTestDevice.server().url();
        PublicKey publicKey;
        // The reply's encryptedKey is opened with RSA/PKCS#1 in DECRYPT_MODE under the
        // certificate's public key. This works only because the upstream encrypted that key with
        // the matching private key.
        try (InputStream cert = app.getResources().openRawResource(R.raw.apigw_uat_public_cert)) {
            publicKey = CertificateFactory.getInstance("X.509").generateCertificate(cert).getPublicKey();
        }
        return switchAt(exchange -> {
            try {
                // getPath() begins with a slash, so its first character is dropped before joining
                // it to upstream. The query string isn't carried over.
                HttpURLConnection passed = (HttpURLConnection) new URL(upstream + exchange.getRequestURI().getPath().substring(1)).openConnection();
                passed.setDoOutput(true);
                passed.setRequestProperty("Content-Type", "application/json");
                // Only Content-Type and x-api-key are copied, and the body goes over byte for
                // byte, so the upstream sees the SDK's own encrypted request.
                passed.setRequestProperty("x-api-key", exchange.getRequestHeaders().getFirst("x-api-key"));
                passed.getOutputStream().write(exchange.getRequestBody().readAllBytes());
                JSONObject reply = new JSONObject(new String(passed.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, publicKey);
                byte[] key = rsa.doFinal(Base64.getDecoder().decode(reply.getString("encryptedKey")));
                // The text is encrypted under the AES key taken from the reply itself. The SDK can
                // still decrypt it, and the request fails only when the text is parsed.
                reply.put("encryptedData", Base64.getEncoder().encodeToString(CryptoUtil.aesEncrypt(text.getBytes(StandardCharsets.UTF_8), key)));
                byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (Exception e) {
                // A length of -1 sends the 500 with no body; any failure while passing on or
                // re-encrypting ends this way.
                exchange.sendResponseHeaders(500, -1);
            }
            exchange.close();
        });
    }

    /**
     * Starts a server on loopback with the handler and points the SDK's switch URL at it.
     */
    private static HttpServer switchAt(HttpHandler handler) throws Exception {
        // Port 0 lets the system choose a free port, and the real port is read back from
        // getAddress() to build the URL. upi.switch.url is a system property, so every request
        // from any manager follows it until it is set again.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        System.setProperty("upi.switch.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    @Test
    public void readsATokenReplyWithoutAKey() throws Exception {
        // A FAILURE reply without a key must neither hang the parser nor set mobileAppData.
        // Parsing runs on a daemon thread with a 10-second join, so a hang fails the test instead
        // of blocking the run.
        ResponseCallback reply = new ResponseCallback(null, RequestCodes.GET_TOKEN.getRequestCode());
        Thread parsing = new Thread(() -> reply.parseXmlKeys("<?xml version=\"1.0\" encoding=\"UTF-8\"?><RespListKeys><Resp result=\"FAILURE\"/></RespListKeys>"));
        parsing.setDaemon(true);
        parsing.start();
        parsing.join(10000);

        assertFalse(parsing.isAlive());
        assertNull(reply.mobileAppData);
    }

    @Test
    public void encryptsEachRequestUnderANewKey() {
        String reqCode = RequestCodes.LIST_ACCOUNT_PROVIDER.getRequestCode();
        // Two models built from the same request fields must differ in encryptedData, which holds
        // only if each build draws a new key. The identical input is what makes the check mean
        // something.
        USDKRequest request = Cache.getRequestFields();
        assertNotEquals(new RequestAdapter().buildRequestModel(reqCode, request).encryptedData,
                new RequestAdapter().buildRequestModel(reqCode, request).encryptedData);
    }

    @Test
    public void refusesRequestsOnceTheBoundSimIsSwapped() throws Exception {
        UpiTestDevice.bind(app, sdk);
        // After binding, the single active subscription is swapped for one with a different id and
        // ICCID. Requests are then refused with UA108, a different code from UA107 for no SIM at
        // all.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(Collections.singletonList(
                SubscriptionInfoBuilder.newBuilder().setId(8).setIccId("8991000000000000008").setSimSlotIndex(0).buildSubscriptionInfo()));

        assertEquals(ErrorCodes.UA108.getErrorCode(), providers().getResponse());
    }

    @Test
    public void failsTheBindingWhenTheSentSmsMayNotBeRead() throws Exception {
        // With READ_SMS denied, the SMS is reported both sent and delivered, yet binding fails
        // with UA117 and the device stays unbound.
        shadowOf(app).denyPermissions(Manifest.permission.READ_SMS);
        UpiTestDevice.Recorder bindingApp = UpiTestDevice.bindingApp(sdk);
        sdk.invokeSDK("UPIBIND", UpiTestDevice.VMN, bindingApp);
        shadowOf(Looper.getMainLooper()).idle();
        UpiTestDevice.sendLastSms(app, Activity.RESULT_OK, Activity.RESULT_OK);

        assertEquals(ErrorCodes.UA117.toString(), bindingApp.awaitFailure().getResponse());
        assertFalse(sdk.getDeviceBindingStatus());
    }
}
