/*
 * Robolectric tests of the SDK's account calls: checking and validating addresses, linking an
 * account by OTP, reading the profile, storing an account directly, changing the primary account,
 * and reading each account's allowed credentials. Every test starts from a device that setUp has
 * prepared, given an SDKManager and bound, so requests reach the account logic instead of being
 * refused as coming from an unbound device. A call hands its reply to a UpiTestDevice.Recorder,
 * and the test blocks on await with the request code it expects. The last test skips the network
 * and feeds JSON straight to the SDK's normalization.
 */
package com.cyralia.ultrasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.ResponseCallback;
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.Models.Accounts;
import com.cyralia.ultrasdk.Models.Details;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.RequestModels.ChangePrimaryAccountReq;
import com.cyralia.ultrasdk.RequestModels.CheckAvailabilityReq;
import com.cyralia.ultrasdk.RequestModels.GetProfileDetailsReq;
import com.cyralia.ultrasdk.RequestModels.GetProfileIdReq;
import com.cyralia.ultrasdk.RequestModels.ListAccounsReq;
import com.cyralia.ultrasdk.RequestModels.StoreAccountDetailsReq;
import com.cyralia.ultrasdk.RequestModels.ValidateVirtualAddressReq;
import com.cyralia.ultrasdk.util.Cache;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    private SDKManager sdk;

    /**
     * bind comes last because it takes the manager that sdk returned. Without it every request
     * here would be refused with UA101, as DeviceBindingTest shows for an unbound device.
     */
    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UpiTestDevice.setUp(app);
        sdk = UpiTestDevice.sdk(app);
        UpiTestDevice.bind(app, sdk);
    }

    @Test
    public void checksThatAVpaIsFreeAndValidatesAPayee() throws Exception {
        UpiTestDevice.Recorder free = new UpiTestDevice.Recorder();
        // The request object is reused and only the address changes. Each check gets its own
        // Recorder because both use the same request code, so one recorder could hand back the
        // first reply for the second await.
        CheckAvailabilityReq check = new CheckAvailabilityReq();
        check.setVa("meera.free@sample");
        sdk.checkVPAAvailability(check, RequestCodes.CHECK_VPA_AVAILABILITY.getRequestCode(), free);
        assertEquals("0", free.await(RequestCodes.CHECK_VPA_AVAILABILITY.getRequestCode()).getResponse());

        UpiTestDevice.Recorder taken = new UpiTestDevice.Recorder();
        check.setVa("friend@otherbank");
        sdk.checkVPAAvailability(check, RequestCodes.CHECK_VPA_AVAILABILITY.getRequestCode(), taken);
        assertEquals("1", taken.await(RequestCodes.CHECK_VPA_AVAILABILITY.getRequestCode()).getResponse());

        UpiTestDevice.Recorder valid = new UpiTestDevice.Recorder();
        ValidateVirtualAddressReq validate = new ValidateVirtualAddressReq();
        validate.setVirtualAddress("friend@otherbank");
        sdk.validateVPA(validate, RequestCodes.VALIDATE_VPA.getRequestCode(), valid);
        // The validation result holds the outcome and the payee's name joined by a comma, so the
        // whole string is compared at once.
        assertEquals("SUCCESS,A Friend", valid.await(RequestCodes.VALIDATE_VPA.getRequestCode()).getMobileAppData().getResult());
    }

    @Test
    public void linksAnAccountByOtpThenReadsTheProfile() throws Exception {
        UpiTestDevice.linkAccount(sdk, "meera.otp@sample", "123456");

        UpiTestDevice.Recorder id = new UpiTestDevice.Recorder();
        sdk.getProfileId(new GetProfileIdReq(), RequestCodes.GET_PROFILE_ID.getRequestCode(), id);
        String profileId = id.await(RequestCodes.GET_PROFILE_ID.getRequestCode()).getUserProfile();
        // No profile id is passed in; whatever getProfileId answers must equal what
        // Cache.profileId holds after the reply.
        assertEquals(profileId, Cache.profileId);

        UpiTestDevice.Recorder details = new UpiTestDevice.Recorder();
        GetProfileDetailsReq detailsReq = new GetProfileDetailsReq();
        detailsReq.setProfileId(profileId);
        sdk.getProfileDetails(detailsReq, RequestCodes.GET_PROFILE_DETAILS.getRequestCode(), details);
        // get(0) takes the linked account to be the profile's first. An empty account list would
        // throw here instead of failing an assertion.
        Accounts linked = details.await(RequestCodes.GET_PROFILE_DETAILS.getRequestCode()).getMobileAppData().getDetails().getAccounts().get(0);
        assertEquals("Y", linked.getMbeba());
        assertEquals("meera.otp@sample", linked.va);
    }

    @Test
    public void storesAnAccountDirectlyAndMakesItPrimary() throws Exception {
        UpiTestDevice.Recorder listed = new UpiTestDevice.Recorder();
        ListAccounsReq listReq = new ListAccounsReq();
        listReq.setAccountProvider("2");
        sdk.listAccounts(listReq, RequestCodes.LIST_ACCOUNTS.getRequestCode(), listed);
        // The account to store comes from provider "2"'s own listing, so its reference number and
        // IFSC come from the SDK, not from the test.
        Accounts account = listed.await(RequestCodes.LIST_ACCOUNTS.getRequestCode()).getMobileAppData().getDetails().getAccounts().get(0);

        UpiTestDevice.Recorder stored = new UpiTestDevice.Recorder();
        StoreAccountDetailsReq store = new StoreAccountDetailsReq();
        store.setAccountProvider("2");
        store.setAccRefNumber(account.getAccRefNumber());
        store.setIfsc(account.getIfsc());
        store.setVa("meera.direct@sample");
        store.setName("Meera");
        sdk.storeAccountDetails(store, RequestCodes.ADD_ACCOUNT.getRequestCode(), stored, null);
        USDKResponse added = stored.await(RequestCodes.ADD_ACCOUNT.getRequestCode());
        assertEquals("0", added.getResponse());
        // The store reply carries the user profile id. setProfileID hands it to the manager before
        // changePrimaryAccount is sent for the same account.
        sdk.setProfileID(added.getUserProfile());

        UpiTestDevice.Recorder primary = new UpiTestDevice.Recorder();
        ChangePrimaryAccountReq change = new ChangePrimaryAccountReq();
        // ChangePrimaryAccountReq takes the reference number through setAccountNumber, the same
        // value that was stored above.
        change.setAccountNumber(account.getAccRefNumber());
        change.setIfsc(account.getIfsc());
        change.setVa("meera.direct@sample");
        sdk.changePrimaryAccount(change, RequestCodes.CHANGE_PRIMARY_ACCOUNT.getRequestCode(), primary);
        assertEquals("0", primary.await(RequestCodes.CHANGE_PRIMARY_ACCOUNT.getRequestCode()).getResponse());
    }

    /**
     * An account's CredsAllowed.Child comes as an array when several credentials are allowed, as a
     * single object when only one is, or not at all. The accounts list can likewise be a single
     * object. After normalization Gson must read every shape as a list, keep the credentials in
     * order, and leave missing credentials null.
     */
    @Test
    public void readsEachAccountsOwnAllowedCredentials() throws Exception {
        // The two credential entries differ only in type and subtype, so reading back the subtype
        // shows which entry landed where.
        String mpin = "{\"CredsAllowedType\":\"PIN\",\"CredsAllowedSubType\":\"MPIN\",\"CredsAllowedDType\":\"NUM\",\"dLength\":\"6\"}";
        String otp = "{\"CredsAllowedType\":\"OTP\",\"CredsAllowedSubType\":\"SMS\",\"CredsAllowedDType\":\"NUM\",\"dLength\":\"6\"}";
        List<Accounts> several = normalized("{\"details\":{\"accounts\":[{\"CredsAllowed\":{\"Child\":[" + mpin + "," + otp + "]}},"
                + "{\"CredsAllowed\":{\"Child\":" + otp + "}},{\"accRefNumber\":\"NOCREDS\"}]}}");
        assertEquals(2, several.get(0).getAllowedCredentials().size());
        assertEquals("MPIN", several.get(0).getAllowedCredentials().get(0).getSubtype());
        assertEquals(1, several.get(1).getAllowedCredentials().size());
        assertEquals("SMS", several.get(1).getAllowedCredentials().get(0).getSubtype());
        // An account with no CredsAllowed yields null, not an empty list.
        assertNull(several.get(2).getAllowedCredentials());

        // Here accounts is one object rather than an array, and after normalization it reads as a
        // one-element list.
        List<Accounts> single = normalized("{\"details\":{\"accounts\":{\"CredsAllowed\":{\"Child\":" + mpin + "}}}}");
        assertEquals("MPIN", single.get(0).getAllowedCredentials().get(0).getSubtype());
    }

    /**
     * The accounts of a details reply, as the SDK reads them.
     */
    private static List<Accounts> normalized(String mobileAppData) throws Exception {
        // normalizeDetails rewrites the JSONObject in place, and its result is read from data
        // afterwards. A ResponseCallback built with a null callback is enough to call it.
        JSONObject data = new JSONObject(mobileAppData);
        new ResponseCallback(null, RequestCodes.GET_PROFILE_DETAILS.getRequestCode()).normalizeDetails(data);
        // Only the details object goes to Gson, as Details, the same model the replies above are
        // read through.
        return new Gson().fromJson(data.getJSONObject("details").toString(), Details.class).getAccounts();
    }
}
