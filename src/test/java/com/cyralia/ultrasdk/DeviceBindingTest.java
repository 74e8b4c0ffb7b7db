package com.cyralia.ultrasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes;
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.RequestModels.ListAccountProviderReq;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceBindingTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        UpiTestDevice.setUp(app);
    }

    @Test
    public void bindsTheDeviceBySmsThenAnswersRequests() throws Exception {
        SDKManager sdk = UpiTestDevice.sdk(app);
        List<JSONObject> log = new ArrayList<>();
        sdk.setSDKLogger(log::add);

        UpiTestDevice.Recorder bound = UpiTestDevice.bind(app, sdk);

        assertEquals(RequestCodes.SMS_SENT_SUCCESS.getRequestCode(), bound.responses.get(0).getReqCode());
        assertEquals(ErrorCodes.UA200.getErrorCode(), bound.await(RequestCodes.AUTHENTICATION.getRequestCode()).getResponse());
        assertTrue(sdk.getDeviceBindingStatus());
        assertTrue(log.stream().anyMatch(entry -> entry.optString("subType").equals("BIND_DEVICE")));
        UpiTestDevice.Recorder providers = new UpiTestDevice.Recorder();
        sdk.listAccountProvider(new ListAccountProviderReq(), RequestCodes.LIST_ACCOUNT_PROVIDER.getRequestCode(), providers);
        assertEquals("Sample Bank", providers.await(RequestCodes.LIST_ACCOUNT_PROVIDER.getRequestCode())
                .getMobileAppData().getDetails().getProviders().get(0).getAccountProvider());
    }
}
