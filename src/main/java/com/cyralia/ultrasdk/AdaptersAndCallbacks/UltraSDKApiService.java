/*
 * Retrofit turns each method into a POST to its path, resolved against the base URL that
 * BaseRequestAdapter set. The body goes through that adapter's Gson converter, and the reply is
 * read into USDKResponse. Nothing is sent until the returned Call is executed or enqueued. Each
 * Call runs once, so it must be cloned to retry.
 */
package com.cyralia.ultrasdk.AdaptersAndCallbacks;

import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.RequestModels.UltraSDKRequestModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The UPI switch endpoints. Every request and reply is the encrypted envelope; the api key goes
 * in its own header.
 */
public interface UltraSDKApiService {

    /**
     * Paths carry no leading slash, so they are appended to the base URL's path rather than
     * replacing it. The api key is passed on every call, so each caller must supply it.
     */
    @POST("getToken")
    Call<USDKResponse> getToken(@Body UltraSDKRequestModel request, @Header("x-api-key") String apiKey);

    @POST("checkVPAAvailability")
    Call<USDKResponse> checkVPAAvailability(@Body UltraSDKRequestModel request, @Header("x-api-key") String apiKey);

    /**
     * Singular path, while RequestHandler calls the operation listAccountProviders.
     */
    @POST("listAccountProvider")
    Call<USDKResponse> listAccountProvider(@Body UltraSDKRequestModel request, @Header("x-api-key") String apiKey);

    @POST("listAccounts")
    Call<USDKResponse> listAccounts(@Body UltraSDKRequestModel request, @Header("x-api-key") String apiKey);

    /**
     * Paths are sent exactly as written and case matters: OTP, VPA and MPIN are upper case here.
     */
    @POST("generateOTP")
    Call<USDKResponse> generateOTP(@Body UltraSDKRequestModel request, @Header("x-api-key") String apiKey);

    @POST("listKeys")
    Call<USDKResponse> listKeys(@Body UltraSDKRequestModel request, @Header("x-api-key") String apiKey);

    @POST("registerMobile")
    Call<USDKResponse> registerMobile(@Body UltraSDKRequestModel request, @Header("x-api-key") String apiKey);

    @POST("storeAccountDetails")
    Call<USDKResponse> storeAccountDetails(@Body UltraSDKRequestModel request, @Header("x-api-key") String apiKey);

    @POST("validateVPA")
    Call<USDKResponse> validateVPA(@Body UltraSDKRequestModel request, @Header("x-api-key") String apiKey);

    @POST("pay")
    Call<USDKResponse> pay(@Body UltraSDKRequestModel request, @Header("x-api-key") String apiKey);

    @POST("payMerchantVPA")
    Call<USDKResponse> payMerchantVPA(@Body UltraSDKRequestModel request, @Header("x-api-key") String apiKey);

    /**
     * A separate endpoint from payMerchantVPA; choosing the method chooses the path.
     */
    @POST("payMerchantVPAGlobal")
    Call<USDKResponse> payMerchantVPAGlobal(@Body UltraSDKRequestModel request, @Header("x-api-key") String apiKey);

    @POST("getProfileId")
    Call<USDKResponse> getProfileId(@Body UltraSDKRequestModel request, @Header("x-api-key") String apiKey);

    @POST("getProfileDetails")
    Call<USDKResponse> getProfileDetails(@Body UltraSDKRequestModel request, @Header("x-api-key") String apiKey);

    @POST("balanceInquiry")
    Call<USDKResponse> balanceInquiry(@Body UltraSDKRequestModel request, @Header("x-api-key") String apiKey);

    @POST("changeMPIN")
    Call<USDKResponse> changeMPIN(@Body UltraSDKRequestModel request, @Header("x-api-key") String apiKey);

    @POST("bindDevice")
    Call<USDKResponse> bindDevice(@Body UltraSDKRequestModel request, @Header("x-api-key") String apiKey);

    @POST("changePrimaryAccount")
    Call<USDKResponse> changePrimaryAccount(@Body UltraSDKRequestModel request, @Header("x-api-key") String apiKey);
}
