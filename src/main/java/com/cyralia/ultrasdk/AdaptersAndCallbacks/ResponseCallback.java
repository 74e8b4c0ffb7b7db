/*
 * Receives the asynchronous result of a gateway call and turns it into a USDKResponse for the
 * caller's UltraSDKCallBack. A transport failure, a missing or non-2xx body, missing encrypted
 * data, or a payload that decrypts to nothing usable becomes a fresh USDKResponse carrying an
 * ErrorCodes value and goes to onFailure. Otherwise the body is decrypted with AesRsaCipher and
 * its MobileAppData is classified as XML, plain string, JSON object or none. XML is kept raw for
 * list keys or parsed into one key, a string becomes a result, and a JSON object passes through
 * normalizeDetails, which turns single accounts, pending items and CredsAllowed children into
 * arrays. mobileAppData, accountArray, credsAllowedList and credsAllowedObject are working state
 * shared by these helpers, so one instance serves one call.
 */
package com.cyralia.ultrasdk.AdaptersAndCallbacks;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes;
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.Models.Details;
import com.cyralia.ultrasdk.Models.KEYValue;
import com.cyralia.ultrasdk.Models.Key;
import com.cyralia.ultrasdk.Models.KeyList;
import com.cyralia.ultrasdk.Models.Mandate;
import com.cyralia.ultrasdk.Models.MobileAppData;
import com.cyralia.ultrasdk.Models.RespListKeys;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.crypto.AesRsaCipher;
import com.cyralia.ultrasdk.requests.RequestRouter;

import java.io.IOException;
import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each instance is bound to one request code and callback, and holds the request only when built
 * with the three-argument constructor.
 */
@SuppressWarnings("ALL")
public final class ResponseCallback implements Callback<USDKResponse> {
    public UltraSDKCallBack callback;
    /**
     * Set by normalizeDetails to the accounts array being rewritten in place.
     */
    public JSONArray accountArray = new JSONArray();
    /**
     * Output of collectCredsAllowed: one flattened map per CredsAllowed child, in the children's
     * order.
     */
    public JSONArray credsAllowedList = new JSONArray();
    /**
     * Input of collectCredsAllowed, set by normalizeDetails to the current account's CredsAllowed
     * object and rewritten in place.
     */
    public JSONObject credsAllowedObject = new JSONObject();
    public USDKRequest request;
    public String reqCode;
    /**
     * Filled by parseXmlKeys, the STRING branch of onResponse or a string mandate in
     * normalizeDetails; when set, it replaces the MobileAppData Gson read from the payload.
     */
    public MobileAppData mobileAppData = null;
    /**
     * Used for log text and removeField only; with HTML escaping off, XML and other markup appear
     * literally in the log.
     */
    public Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Used by bindDevice so that attachMobileAppData can read the request's verification data.
     */
    public ResponseCallback(UltraSDKCallBack callback, USDKRequest request, String reqCode) {
        this.callback = callback;
        this.request = request;
        this.reqCode = reqCode;
    }

    /**
     * Leaves request null, so this form is only used for codes other than BIND_DEVICE.
     */
    public ResponseCallback(UltraSDKCallBack callback, String reqCode) {
        this.callback = callback;
        this.reqCode = reqCode;
    }

    /**
     * Round-trips the text through Gson, so it must be a JSON object; only the named top-level key
     * is dropped, and the result is written without HTML escaping.
     */
    public final String removeField(String data, String field) {
        JsonElement jsonElement = gson.fromJson(data, JsonElement.class);
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        jsonObject.remove(field);
        return gson.toJson(jsonObject);
    }

    /**
     * <p>Method</p>  : collectCredsAllowed <br>
     * <p>Purpose</p> : collectCredsAllowed method is used to get the credsAllowed details from server's response.
     */
    public final void collectCredsAllowed() {
        HashMap<String, String> result = new HashMap<>();
        JSONObject object = new JSONObject();
        // Reset so a call yields only the children of the current credsAllowedObject.
        credsAllowedList = new JSONArray();
        try {
            if (credsAllowedObject.has("Child")) {
                // a single credential comes as one Child object rather than an array of them
                if (credsAllowedObject.get("Child") instanceof JSONObject) {
                    credsAllowedObject.put("Child", new JSONArray().put(credsAllowedObject.get("Child")));
                }
                // If Child is neither an object nor an array, only the Child key is dropped and an
                // empty CredsAllowed list is stored.
                if (credsAllowedObject.get("Child") instanceof JSONArray) {
                    JSONArray jsonArray = credsAllowedObject.getJSONArray("Child");
                    for (int jj = 0; jj < jsonArray.length(); jj++) {
                        // optJSONObject gives null for a non-object element, and keys() then
                        // throws; the catch leaves credsAllowedList with the children before it.
                        JSONObject credsAllowedObj = jsonArray.optJSONObject(jj);
                        Iterator<String> iterator = credsAllowedObj.keys();
                        while (iterator.hasNext()) {
                            String allowNode = iterator.next();
                            // Keys are matched by substring, so a decorated name such as
                            // "@CredsAllowedType" is stored under the plain name;
                            // "CredsAllowedDType" does not contain "CredsAllowedType", so it
                            // reaches its own branch.
                            if (allowNode.contains("CredsAllowedSubType")) {
                                result.put("CredsAllowedSubType", credsAllowedObj.getString(allowNode));
                            } else if (allowNode.contains("dLength")) {
                                result.put("dLength", credsAllowedObj.getString(allowNode));
                            } else if (allowNode.contains("CredsAllowedType")) {
                                result.put("CredsAllowedType", credsAllowedObj.getString(allowNode));
                            } else if (allowNode.contains("CredsAllowedDType")) {
                                result.put("CredsAllowedDType", credsAllowedObj.getString(allowNode));
                            }
                        }

                        // A copy of the map at this point becomes element jj of the list.
                        object = new JSONObject(result);
                        credsAllowedList.put(jj, object);
                    }
                }
                credsAllowedObject.remove("Child");
                // The list is stored under CredsAllowed in credsAllowedObject as well, though
                // normalizeDetails uses credsAllowedList directly.
                credsAllowedObject.put("CredsAllowed", credsAllowedList);
            }
        } catch (Exception e) {
        }
    }

    /**
     * <p>Method</p>  :attachMobileAppData  <br>
     * <p>Purpose</p> : attachMobileAppData method is used to put the verification data of a bind device request to the MobileAppData node
     */
    public final void attachMobileAppData(USDKResponse usdkResponse) {
        // Runs on every outcome; for bind device it replaces any MobileAppData on the response,
        // and the mobileAppData field, with one whose result is the request's verification data.
        if (reqCode.equals(RequestCodes.BIND_DEVICE.getRequestCode())) {
            mobileAppData = new MobileAppData();
            mobileAppData.setResult(request.getVerificationData());
            usdkResponse.setMobileAppData(mobileAppData);
        }
    }

    /**
     * <p>Method</p>  : parseXmlKeys <br>
     * <p>Purpose</p> : parseXmlKeys method is used to get the keys in xml format from the server's response
     */
    public final void parseXmlKeys(String keysXML) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespaces on, getName returns the local name, so a prefixed keyValue tag still
            // matches.
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(keysXML));
            int eventType = xpp.getEventType();
            // Only the first keyValue element is used; reached stops the loop right after it.
            boolean reached = false;

            while (!reached && eventType != XmlPullParser.END_DOCUMENT) {
                // decide what tag (if any) this event represents
                String name = null;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        name = xpp.getName();
                        // Check which Tag we have
                        if (name.equals("keyValue")) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag; trim drops surrounding whitespace from the key.
                            String result = xpp.nextText().trim();
                            if (result != null) {
                                // The key text is nested as RespListKeys, KeyList, Key and
                                // KEYValue inside a new MobileAppData, which onResponse later puts
                                // on the response.
                                KEYValue keyValue = new KEYValue();
                                keyValue.setContent(result);
                                RespListKeys respListKeys = new RespListKeys();
                                KeyList keyList = new KeyList();
                                Key key = new Key();
                                key.setKeyValue(keyValue);
                                keyList.setKey(key);
                                respListKeys.setKeyList(keyList);
                                mobileAppData = new MobileAppData();
                                mobileAppData.setRespListKeys(respListKeys);
                            }
                            reached = true;
                        }
                        break;
                }
                // Events other than START_TAG are skipped until a keyValue tag or the end of the
                // document.
                eventType = xpp.next();
            }

        } catch (XmlPullParserException | IOException e) {
        }
    }

    /**
     * Rewrites a MobileAppData JSON object in place so that details.accounts and details.pending
     * are always arrays and each account's CredsAllowed is a flat list; for example
     * {details:{accounts:{id:1}}} becomes {details:{accounts:[{id:1}]}}. A string mandate is moved
     * into mobileAppData instead.
     */
    public final void normalizeDetails(JSONObject jd) throws JSONException {
        if (jd.has("details")) {
            Object obj = jd.opt("details");
            if (obj instanceof JSONObject) {
                JSONObject jObj = jd.getJSONObject("details");
                if (jObj.has("accounts")) {
                    obj = jObj.opt("accounts");
                    if (obj instanceof JSONObject) {
                        JSONObject accountObj = jObj.optJSONObject("accounts");
                        JSONArray array = new JSONArray();
                        array.put(accountObj);
                        jObj.remove("accounts");
                        jObj.put("accounts", array);
                        jd.put("details", jObj);
                        // the single account's CredsAllowed is collected below, as in a list
                        obj = array;
                    }
                    // accounts that is neither an object nor an array, such as a string, is left
                    // unchanged.
                    if (obj instanceof JSONArray) {
                        accountArray = jObj.optJSONArray("accounts");
                        for (int mm = 0; mm < accountArray.length(); mm++) {
                            boolean isChild = false;
                            JSONObject obj1 = accountArray.getJSONObject(mm);
                            // For example an account
                            // {CredsAllowed:{Child:{CredsAllowedType:X,dLength:6}}} ends as
                            // {CredsAllowed:[{CredsAllowedType:X,dLength:6}]}.
                            if (obj1.has("CredsAllowed")) {
                                credsAllowedObject = obj1.getJSONObject("CredsAllowed");
                                collectCredsAllowed();
                                isChild = true;
                            }
                            // Accounts without CredsAllowed are left as they are; otherwise the
                            // object is replaced by the flattened list.
                            if (isChild) {
                                obj1.put("CredsAllowed", credsAllowedList);
                                accountArray.put(mm, obj1);
                            }
                        }
                        jObj.put("accounts", accountArray);
                        jd.put("details", jObj);
                    }
                }
                // pending gets the same single-object-to-array treatment, without any CredsAllowed
                // processing.
                if (jObj.has("pending")) {
                    obj = jObj.opt("pending");
                    if (obj instanceof JSONObject) {
                        JSONObject accountObj1 = jObj.optJSONObject("pending");
                        JSONArray array = new JSONArray();
                        array.put(accountObj1);
                        jObj.remove("pending");
                        jObj.put("pending", array);
                        jd.put("details", jObj);
                    }
                }

                // A string mandate is treated as a status: it becomes mobileAppData, which later
                // replaces the whole MobileAppData, and details is dropped from this object.
                if (jObj.has("mandate")) {
                    obj = jObj.opt("mandate");
                    if (obj instanceof String) {
                        mobileAppData = new MobileAppData();
                        Details details = new Details();
                        Mandate mandate = new Mandate();
                        mandate.setMandateStatus(obj.toString());
                        details.setMandate(mandate);
                        mobileAppData.setDetails(details);
                        jd.remove("details");
                    }
                }
            } else if (obj instanceof String) {
                // An empty details string is dropped; a non-empty one is kept as it is.
                if (jd.getString("details").isEmpty()) {
                    jd.remove("details");
                }
            }
        }
    }

    @Override
    public final void onFailure(Call<USDKResponse> call, Throwable t) {
        USDKResponse usdkResponse = new USDKResponse();
        ErrorCodes errorCodes;
        if (t instanceof SocketTimeoutException) {
            String err = t.getMessage();
            // The pattern matches a dotted IPv4 address with each part 0 to 255; a timeout whose
            // message names one maps to UA110, any other timeout to UA111.
            Pattern ipAddress = Pattern.compile("(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)");
            Matcher matcher = ipAddress.matcher(err);
            if (matcher.find()) {
                errorCodes = ErrorCodes.UA110;
            } else {
                errorCodes = ErrorCodes.UA111;
            }
        } else {
            // Other exceptions map to UA110; a Throwable that is not an Exception, such as an
            // Error, maps to UA127.
            if (t instanceof Exception) {
                errorCodes = ErrorCodes.UA110;
            } else {
                errorCodes = ErrorCodes.UA127;
            }

        }
        // message holds the code string and response holds the constant's toString.
        usdkResponse.setMessage(errorCodes.getErrorCode());
        usdkResponse.setReqCode(reqCode);
        usdkResponse.setResponse(errorCodes.toString());
        // Logs the throwable's text when there is one, else the built response.
        RequestRouter.logEvent("response", reqCode, t != null ? t.toString() : usdkResponse.toString());
        // Runs before the callback so a bind-device failure still carries the verification data.
        attachMobileAppData(usdkResponse);
        callback.onFailure(usdkResponse, t);
        call.cancel();
    }

    @Override
    public final void onResponse(Call<USDKResponse> call, @NonNull Response<USDKResponse> response) {

        USDKResponse usdkResponse;
        ErrorCodes errorCodes;
        // Outcomes: no body or a non-2xx status gives UA127, missing encrypted data gives UA114, a
        // payload that decrypts to nothing or cannot be read gives UA115, and anything else is a
        // success.
        if (response.body() != null) {
            if (response.isSuccessful()) {
                String respData = response.body().getEncryptedData();
                String respKey = response.body().getEncryptedKey();
                if (respData != null && !respData.isEmpty()) {
                    // decrypt gets the body's encrypted key and data; its result is the payload's
                    // JSON text.
                    String encData = AesRsaCipher.decrypt(respKey, respData);

                    if (encData != null && !encData.isEmpty()) {

                        // Text not starting with { gets one prepended, e.g. "a":1} becomes
                        // {"a":1}; the isEmpty check above keeps charAt(0) in range.
                        if (encData.charAt(0) != '{') {
                            encData = "{".concat(encData);
                        }

                        // This local Gson parses the payload into USDKResponse, while this.gson is
                        // used only for log text.
                        Gson gson = new Gson();
                        JSONObject payload = null;
                        JSONObject details = null;
                        String type = "", keysXML = "";

                        try {
                            payload = new JSONObject(encData);
                            // MobileAppData decides the type: a string with an XML declaration is
                            // XML, another non-empty string is STRING, a JSON object is JSON, and
                            // anything else or empty is NON.
                            Object obj = payload.opt("MobileAppData");
                            if (obj instanceof String) {
                                String mData = (String) payload.opt("MobileAppData");
                                if (!mData.isEmpty()) {
                                    if (mData.contains("<?xml")) {
                                        keysXML = mData;
                                        type = "XML";
                                    } else if (!mData.isEmpty() && !mData.contains("<?xml")) {
                                        keysXML = mData;
                                        type = "STRING";
                                    } else {
                                        type = "NON";
                                    }
                                } else {
                                    type = "NON";
                                }
                            } else if (obj instanceof JSONObject) {
                                details = payload.optJSONObject("MobileAppData");
                                if (details != null) {
                                    type = "JSON";
                                } else {
                                    type = "NON";
                                }
                            } else {
                                type = "NON";
                            }
                        } catch (JSONException e) {
                            // payload stays null here, so the remove in the next block throws and
                            // its catch sets payload null, which ends in UA115.
                            type = "NON";
                        }

                        try {
                            if (!type.equalsIgnoreCase("NON")) {
                                if (type.equalsIgnoreCase("XML")) {
                                    // For LIST_KEYS the raw XML is kept under keysXmlPayload for
                                    // the caller; for any other code only the first keyValue is
                                    // parsed into mobileAppData.
                                    if (reqCode.equalsIgnoreCase(RequestCodes.LIST_KEYS.getRequestCode())) {
                                        payload.put("keysXmlPayload", keysXML);
                                    } else {
                                        parseXmlKeys(keysXML);
                                    }
                                    payload.remove("MobileAppData");
                                } else if (type.equalsIgnoreCase("STRING")) {
                                    payload.remove("MobileAppData");
                                    mobileAppData = new MobileAppData();
                                    mobileAppData.setResult(keysXML);
                                } else {
                                    payload.remove("MobileAppData");
                                    // details is normalized in place and put back, so Gson reads
                                    // arrays where the server sent single objects.
                                    normalizeDetails(details);
                                    payload.put("MobileAppData", details);
                                }
                            } else {
                                payload.remove("MobileAppData");
                            }

                        } catch (Exception e) {
                            // Any failure here, including a null payload, leads to the UA115
                            // failure below.
                            payload = null;
                        }

                        // a reply that is no JSON object, or whose data could not be read, fails
                        if (payload == null) {
                            usdkResponse = new USDKResponse();
                            errorCodes = ErrorCodes.UA115;
                            usdkResponse.setMessage(errorCodes.getErrorCode());
                            usdkResponse.setReqCode(reqCode);
                            usdkResponse.setResponse(errorCodes.toString());
                            RequestRouter.logEvent("response", reqCode, usdkResponse.toString());
                            attachMobileAppData(usdkResponse);
                            callback.onFailure(usdkResponse, null);
                            call.cancel();
                            return;
                        }
                        // Gson maps the cleaned payload onto USDKResponse and ignores fields it
                        // has no match for.
                        usdkResponse = gson.fromJson(payload.toString(), USDKResponse.class);
                        // mobileAppData from parseXmlKeys, the STRING branch or a mandate string
                        // replaces the parsed MobileAppData.
                        if (mobileAppData != null) {
                            usdkResponse.setMobileAppData(mobileAppData);
                        }

                        // The callback's reqCode overrides any reqCode read from the payload.
                        if (reqCode != null)
                            usdkResponse.setReqCode(reqCode);
                        String messages = this.gson.toJson(usdkResponse);
                        // The log leaves out keysXmlPayload for list keys and MobileAppData for
                        // get token; the object handed to the callback keeps both.
                        if (this.reqCode.equals(RequestCodes.LIST_KEYS.getRequestCode())) {
                            messages = removeField(messages, "keysXmlPayload");
                        } else if (this.reqCode.equals(RequestCodes.GET_TOKEN.getRequestCode())) {
                            messages = removeField(messages, "MobileAppData");
                        }
                        RequestRouter.logEvent("response", reqCode, messages);
                        // Runs after parsing, so a bind-device response's MobileAppData is always
                        // the request's verification data, replacing what the server sent.
                        attachMobileAppData(usdkResponse);
                        callback.onResponse(usdkResponse);
                        // Every path cancels the call only after the callback has returned.
                        call.cancel();
                    } else {
                        // Reached when decryption gives null or empty text.
                        usdkResponse = new USDKResponse();
                        errorCodes = ErrorCodes.UA115;
                        usdkResponse.setMessage(errorCodes.getErrorCode());
                        usdkResponse.setReqCode(reqCode);
                        usdkResponse.setResponse(errorCodes.toString());
                        RequestRouter.logEvent("response", reqCode, usdkResponse.toString());
                        attachMobileAppData(usdkResponse);
                        callback.onFailure(usdkResponse, null);
                        call.cancel();
                    }
                } else {
                    // Reached when a successful body has no encrypted data or an empty one.
                    usdkResponse = new USDKResponse();
                    errorCodes = ErrorCodes.UA114;
                    usdkResponse.setMessage(errorCodes.getErrorCode());
                    usdkResponse.setReqCode(reqCode);
                    usdkResponse.setResponse(errorCodes.toString());
                    RequestRouter.logEvent("response", reqCode, usdkResponse.toString());
                    attachMobileAppData(usdkResponse);
                    callback.onFailure(usdkResponse, null);
                    call.cancel();
                }
            } else {
                // A non-2xx status with a body logs the raw Response's text before the UA127
                // failure.
                RequestRouter.logEvent("response", reqCode, response.toString());
                usdkResponse = new USDKResponse();
                errorCodes = ErrorCodes.UA127;
                usdkResponse.setMessage(errorCodes.getErrorCode());
                usdkResponse.setReqCode(reqCode);
                usdkResponse.setResponse(errorCodes.toString());
                attachMobileAppData(usdkResponse);
                callback.onFailure(usdkResponse, null);
                call.cancel();
            }
        } else {
            // No body at all is handled like a non-2xx status: the raw response is logged and
            // UA127 is reported.
            RequestRouter.logEvent("response", reqCode, response.toString());
            usdkResponse = new USDKResponse();
            errorCodes = ErrorCodes.UA127;
            usdkResponse.setMessage(errorCodes.getErrorCode());
            usdkResponse.setReqCode(reqCode);
            usdkResponse.setResponse(errorCodes.toString());
            attachMobileAppData(usdkResponse);
            callback.onFailure(usdkResponse, null);
            call.cancel();
        }
    }

}
