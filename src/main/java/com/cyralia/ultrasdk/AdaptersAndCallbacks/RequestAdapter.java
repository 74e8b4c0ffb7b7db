/*
 * Turns each SDK request into an encrypted request model and sends it to the matching gateway
 * endpoint. buildRequestModel serializes the USDKRequest with the shared requestGson and, when a
 * logger is set, logs a copy with credential fields stripped. It then encrypts the JSON through
 * AesRsaCipher under a fresh 16-byte key and RSA-encrypts that key with the public key of a
 * bundled X.509 certificate. Every endpoint method runs the same sequence: build the model, pick
 * its call on the Retrofit service with Cache.API_KEY, and enqueue it with a ResponseCallback
 * carrying the request code. Results therefore arrive asynchronously on the caller's
 * UltraSDKCallBack. The certificate is read through Cache.context's resources on every request.
 */
package com.cyralia.ultrasdk.AdaptersAndCallbacks;

import android.util.Base64;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cyralia.imobile.ultrasdk.R;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.RequestModels.UltraSDKRequestModel;
import com.cyralia.ultrasdk.crypto.AesRsaCipher;
import com.cyralia.ultrasdk.requests.RequestRouter;
import com.cyralia.ultrasdk.util.Cache;

import java.io.InputStream;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;

import retrofit2.Call;

/**
 * Every endpoint override follows one build, call and enqueue pattern; only bindDevice differs,
 * using a service built with timeout arguments and passing the request itself on to its callback.
 */
public final class RequestAdapter extends BaseRequestAdapter {

    /**
     * Top-level JSON keys removed from the logged copy of a request only, so the encrypted payload
     * still carries them; a listed name nested inside another object is not matched.
     */
    public String[] fieldsToRemove = {"otp", "mpin", "atmpin", "card-digits", "old-mpin", "new-mpin", "challenge"
            , "expiry-date", "mandate-cred"};

    /**
     * <p>Method</p> : buildRequestModel <br>
     * <p>Param</p>  : USDKRequest<br>
     * <p>Purpose</p>: This method calls the AesRsaCipher to encrypt the data<br>
     *
     */
    public final UltraSDKRequestModel buildRequestModel(String reqCode, final USDKRequest request) {
        // Both stay null if encryption throws; if only the key wrapping throws, stringRequest is
        // set but encRequestKey stays null, and the model is built with whatever values were
        // reached.
        String stringRequest = null, encRequestKey = null;

        // A request with a QR payload replaces the shared static requestGson with one that does
        // not HTML-escape, so characters such as <, > and = in the payload are written literally;
        // the replacement stays in BaseRequestAdapter for every later request too.
        if (request.getQrPayload() != null){
            BaseRequestAdapter.requestGson = new GsonBuilder().disableHtmlEscaping().create();
        }

        // Serialized once, so the logged copy and the encrypted payload are built from the same
        // JSON text.
        String requestJson = BaseRequestAdapter.requestGson.toJson(request);

        if (RequestRouter.logger != null) {
            // credential fields are left out of the logged request
            JsonElement jsonElement = BaseRequestAdapter.logGson.fromJson(requestJson, JsonElement.class);
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            // JsonObject.remove on an absent key does nothing, so each request type may carry any
            // subset of these fields.
            for (int t = 0; t < fieldsToRemove.length; t++) {
                jsonObject.remove(fieldsToRemove[t]);
            }
            // logRequestEvent receives both the stripped JSON text and the original request
            // object.
            RequestRouter.logRequestEvent("request", reqCode, BaseRequestAdapter.logGson.toJson(jsonObject), request);
        }

        try {
            // a new random request key for each request
            byte[] requestKey = new byte[16];
            // A new 128-bit random key for every call, so no two requests are encrypted under the
            // same key.
            new SecureRandom().nextBytes(requestKey);
            // stringRequest becomes the encrypted-data slot of the model; the key is only sent in
            // its RSA-wrapped form below.
            stringRequest = AesRsaCipher.encrypt(requestJson, requestKey);

            // the request key is RSA-encrypted with the bundled gateway certificate
            try (InputStream iStream = Cache.context.getResources().openRawResource(R.raw.apigw_uat_public_cert)) {
                // The raw resource is parsed as an X.509 certificate on every call, so it must
                // stay an encoding CertificateFactory accepts; only its public key is used.
                CertificateFactory f = CertificateFactory.getInstance("X.509");
                PublicKey publicKey = f.generateCertificate(iStream).getPublicKey();
                // With PKCS#1 v1.5 padding the 16-byte key fits in a single RSA block, so one
                // doFinal wraps it whole.
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);

                byte[] encBytes = cipher.doFinal(requestKey);
                // NO_WRAP keeps the Base64 text on one line instead of breaking it every 76
                // characters.
                encRequestKey = Base64.encodeToString(encBytes, Base64.NO_WRAP);
            } catch (Exception e) {
            }
        } catch (final Exception e) {
        }
        // The wrapped key and the encrypted JSON fill the third and sixth constructor slots; the
        // remaining slots are fixed empty strings and the literal "none".
        return new UltraSDKRequestModel("", "", encRequestKey, "none", "", stringRequest, "", "");

    }

    /**
     * <p>Method</p> : requestToken
     * <br><p>Purpose</p>: This method makes call to get a token<br>
     */
    @Override
    public final void requestToken(String reqCode, final USDKRequest request, final UltraSDKCallBack callBacks) {
        // An exception while building or enqueuing is caught here and the callback is not called
        // for it; once enqueued, every outcome reaches callBacks through ResponseCallback.
        try {
            final UltraSDKRequestModel reqData = buildRequestModel(reqCode, request);
            // When reqCode equals RequestCodes.GET_TOKEN's code, ResponseCallback leaves
            // MobileAppData out of the logged reply while the callback still receives it.
            Call<USDKResponse> response = BaseRequestAdapter.apiService().getToken(reqData, Cache.API_KEY);
            // enqueue returns at once; ResponseCallback runs when the call completes and cancels
            // the call after handing over the result.
            response.enqueue(new ResponseCallback(callBacks, reqCode));
        } catch (final Exception e) {
        }
    }

    /**
     * <p>Method</p> : checkVpaAvailability
     * <br><p>Purpose</p>: This method makes call to check whether a VPA is available.<br>
     */
    @Override
    public final void checkVpaAvailability(String reqCode, final USDKRequest request, final UltraSDKCallBack callBacks) {
        try {
            final UltraSDKRequestModel reqData = buildRequestModel(reqCode, request);
            // Same sequence as requestToken, sent to the checkVPAAvailability endpoint.
            Call<USDKResponse> response = BaseRequestAdapter.apiService().checkVPAAvailability(reqData, Cache.API_KEY);
            response.enqueue(new ResponseCallback(callBacks, reqCode));
        } catch (final Exception e) {
        }
    }

    /**
     * <p>Method</p> : listAccountProviders
     * <br><p>Purpose</p>: This method makes call to get the list of account providers<br>
     */
    @Override
    public final void listAccountProviders(String reqCode, final USDKRequest request, final UltraSDKCallBack callBacks) {
        try {
            final UltraSDKRequestModel reqData = buildRequestModel(reqCode, request);
            // The reply's MobileAppData, if it is a JSON object, is normalized by ResponseCallback
            // before reaching the callback.
            Call<USDKResponse> response = BaseRequestAdapter.apiService().listAccountProvider(reqData, Cache.API_KEY);
            response.enqueue(new ResponseCallback(callBacks, reqCode));
        } catch (final Exception e) {
        }
    }

    /**
     * <p>Method</p> : listAccounts
     * <br><p>Purpose</p>: This method makes call fetch the user accounts<br>
     */
    @Override
    public final void listAccounts(String reqCode, final USDKRequest request, final UltraSDKCallBack callBacks) {
        try {
            final UltraSDKRequestModel reqData = buildRequestModel(reqCode, request);
            // When MobileAppData holds details.accounts as a single object, ResponseCallback wraps
            // it in a one-element array and flattens each account's CredsAllowed into a list.
            Call<USDKResponse> response = BaseRequestAdapter.apiService().listAccounts(reqData, Cache.API_KEY);
            response.enqueue(new ResponseCallback(callBacks, reqCode));
        } catch (final Exception e) {
        }
    }

    /**
     * <p>Method</p> : generateOtp
     * <br><p>Purpose</p>: This method makes call to generate an otp<br>
     */
    @Override
    public final void generateOtp(String reqCode, final USDKRequest request, final UltraSDKCallBack callBacks) {
        try {
            final UltraSDKRequestModel reqData = buildRequestModel(reqCode, request);
            // otp is among fieldsToRemove, so an otp value on the request never appears in the
            // request log.
            Call<USDKResponse> response = BaseRequestAdapter.apiService().generateOTP(reqData, Cache.API_KEY);
            response.enqueue(new ResponseCallback(callBacks, reqCode));
        } catch (final Exception e) {
        }
    }

    /**
     * <p>Method</p> : listKeys
     * <br><p>Purpose</p>: This method makes call to get the list of keys<br>
     */
    @Override
    public final void listKeys(String reqCode, final USDKRequest request, final UltraSDKCallBack callBacks) {
        try {
            final UltraSDKRequestModel reqData = buildRequestModel(reqCode, request);
            // With reqCode equal to RequestCodes.LIST_KEYS's code, ResponseCallback keeps an XML
            // MobileAppData raw under keysXmlPayload instead of parsing out a single key.
            Call<USDKResponse> response = BaseRequestAdapter.apiService().listKeys(reqData, Cache.API_KEY);
            response.enqueue(new ResponseCallback(callBacks, reqCode));
        } catch (final Exception e) {
        }
    }

    /**
     * <p>Method</p> : registerMobile
     * <br><p>Purpose</p>: This method makes call to register the mobile number.<br>
     */
    @Override
    public final void registerMobile(String reqCode, final USDKRequest request, final UltraSDKCallBack callBacks) {
        try {
            final UltraSDKRequestModel reqData = buildRequestModel(reqCode, request);
            // Same sequence as requestToken, sent to the registerMobile endpoint.
            Call<USDKResponse> response = BaseRequestAdapter.apiService().registerMobile(reqData, Cache.API_KEY);
            response.enqueue(new ResponseCallback(callBacks, reqCode));
        } catch (final Exception e) {
        }
    }

    /**
     * <p>Method</p> : storeAccountDetails
     * <br><p>Purpose</p>: This method makes call to store account details.<br>
     */
    @Override
    public final void storeAccountDetails(String reqCode, final USDKRequest request, final UltraSDKCallBack callBacks) {
        try {
            final UltraSDKRequestModel reqData = buildRequestModel(reqCode, request);
            // card-digits and expiry-date are among fieldsToRemove, so those values reach the
            // server only inside the encrypted payload.
            Call<USDKResponse> response = BaseRequestAdapter.apiService().storeAccountDetails(reqData, Cache.API_KEY);
            response.enqueue(new ResponseCallback(callBacks, reqCode));
        } catch (final Exception e) {
        }
    }

    /**
     * <p>Method</p> : validateVpa
     * <br><p>Purpose</p>: This method makes call to validate a VPA.<br>
     */
    @Override
    public final void validateVpa(String reqCode, final USDKRequest request, final UltraSDKCallBack callBacks) {
        try {
            final UltraSDKRequestModel reqData = buildRequestModel(reqCode, request);
            // Same sequence as requestToken, sent to the validateVPA endpoint.
            Call<USDKResponse> response = BaseRequestAdapter.apiService().validateVPA(reqData, Cache.API_KEY);
            response.enqueue(new ResponseCallback(callBacks, reqCode));
        } catch (final Exception e) {
        }
    }

    /**
     * <p>Method</p> : pay
     * <br><p>Purpose</p>: This method makes call to initiate a payment.<br>
     */
    @Override
    public final void pay(String reqCode, final USDKRequest request, final UltraSDKCallBack callBacks) {
        try {
            final UltraSDKRequestModel reqData = buildRequestModel(reqCode, request);
            // mpin and challenge are stripped from the logged copy of a payment request, not from
            // what is sent.
            Call<USDKResponse> response = BaseRequestAdapter.apiService().pay(reqData, Cache.API_KEY);
            response.enqueue(new ResponseCallback(callBacks, reqCode));
        } catch (final Exception e) {
        }
    }

    /**
     * <p>Method</p> : payMerchantVpa
     * <br><p>Purpose</p>: This method makes call to pay a merchant VPA.<br>
     */
    @Override
    public final void payMerchantVpa(String reqCode, final USDKRequest request, final UltraSDKCallBack callBacks) {
        try {
            final UltraSDKRequestModel reqData = buildRequestModel(reqCode, request);
            // Same sequence as pay, sent to the payMerchantVPA endpoint.
            Call<USDKResponse> response = BaseRequestAdapter.apiService().payMerchantVPA(reqData, Cache.API_KEY);
            response.enqueue(new ResponseCallback(callBacks, reqCode));
        } catch (final Exception e) {
        }
    }

    /**
     * <p>Method</p> : payMerchantVpaGlobal
     * <br><p>Purpose</p>: This method makes call to pay a merchant VPA through the global endpoint.<br>
     */
    @Override
    public final void payMerchantVpaGlobal(String reqCode, final USDKRequest request, final UltraSDKCallBack callBacks) {
        try {
            final UltraSDKRequestModel reqData = buildRequestModel(reqCode, request);
            // Differs from payMerchantVpa only in the service method called.
            Call<USDKResponse> response = BaseRequestAdapter.apiService().payMerchantVPAGlobal(reqData, Cache.API_KEY);
            response.enqueue(new ResponseCallback(callBacks, reqCode));
        } catch (final Exception e) {
        }
    }

    /**
     * <p>Method</p> : getProfileId
     * <br><p>Purpose</p>: This method makes call to get the profile id.<br>
     */
    @Override
    public final void getProfileId(String reqCode, final USDKRequest request, final UltraSDKCallBack callBacks) {
        try {
            final UltraSDKRequestModel reqData = buildRequestModel(reqCode, request);
            // Same sequence as requestToken, sent to the getProfileId endpoint.
            Call<USDKResponse> response = BaseRequestAdapter.apiService().getProfileId(reqData, Cache.API_KEY);
            response.enqueue(new ResponseCallback(callBacks, reqCode));
        } catch (final Exception e) {
        }
    }

    /**
     * <p>Method</p> : getProfileDetails
     * <br><p>Purpose</p>: This method is used to get user profile details for app.<br>
     */
    @Override
    public final void getProfileDetails(String reqCode, final USDKRequest request, final UltraSDKCallBack callBacks) {
        try {
            final UltraSDKRequestModel reqData = buildRequestModel(reqCode, request);
            // A string mandate inside the reply's details becomes a MobileAppData holding only
            // that status in ResponseCallback.
            Call<USDKResponse> response = BaseRequestAdapter.apiService().getProfileDetails(reqData, Cache.API_KEY);
            response.enqueue(new ResponseCallback(callBacks, reqCode));
        } catch (final Exception e) {
        }
    }

    /**
     * <p>Method</p> : balanceInquiry
     * <br><p>Purpose</p>: This method is used to get balance of user.<br>
     */
    @Override
    public final void balanceInquiry(String reqCode, final USDKRequest request, final UltraSDKCallBack callBacks) {
        try {
            final UltraSDKRequestModel reqData = buildRequestModel(reqCode, request);
            // Same sequence as requestToken, sent to the balanceInquiry endpoint.
            Call<USDKResponse> response = BaseRequestAdapter.apiService().balanceInquiry(reqData, Cache.API_KEY);
            response.enqueue(new ResponseCallback(callBacks, reqCode));
        } catch (final Exception e) {
        }
    }

    /**
     * <p>Method</p> : changeMpin
     * <br><p>Purpose</p>: This method is used to change the MPIN of user.<br>
     */
    @Override
    public final void changeMpin(String reqCode, final USDKRequest request, final UltraSDKCallBack callBacks) {
        try {
            final UltraSDKRequestModel reqData = buildRequestModel(reqCode, request);
            // mpin, old-mpin and new-mpin travel only inside the encrypted payload; fieldsToRemove
            // keeps them out of the log.
            Call<USDKResponse> response = BaseRequestAdapter.apiService().changeMPIN(reqData, Cache.API_KEY);
            response.enqueue(new ResponseCallback(callBacks, reqCode));
        } catch (final Exception e) {
        }
    }

    /**
     * <p>Method</p> : bindDevice
     * <br><p>Purpose</p>: This method is used to bind the user device.<br>
     */
    @Override
    public final void bindDevice(String reqCode, final USDKRequest request, final UltraSDKCallBack callBacks) {
        try {
            final UltraSDKRequestModel reqData = buildRequestModel(reqCode, request);
            // The only endpoint sent through apiServiceWithTimeouts with the arguments 10, 10, 10
            // instead of the default apiService.
            Call<USDKResponse> response = BaseRequestAdapter.apiServiceWithTimeouts(10, 10, 10).bindDevice(reqData, Cache.API_KEY);
            // The three-argument ResponseCallback keeps the request because, for the BIND_DEVICE
            // code, attachMobileAppData reads request.getVerificationData() on every outcome; the
            // two-argument form leaves request null.
            response.enqueue(new ResponseCallback(callBacks, request, reqCode));
        } catch (final Exception e) {
        }
    }

    /**
     * <p>Method</p> : changePrimaryAccount
     * <br><p>Purpose</p>: This method is used to change primary account of user.<br>
     */
    @Override
    public final void changePrimaryAccount(String reqCode, final USDKRequest request, final UltraSDKCallBack callBacks) {
        try {
            final UltraSDKRequestModel reqData = buildRequestModel(reqCode, request);
            // Same sequence as requestToken, sent to the changePrimaryAccount endpoint.
            Call<USDKResponse> response = BaseRequestAdapter.apiService().changePrimaryAccount(reqData, Cache.API_KEY);
            response.enqueue(new ResponseCallback(callBacks, reqCode));
        } catch (final Exception e) {
        }
    }

}
