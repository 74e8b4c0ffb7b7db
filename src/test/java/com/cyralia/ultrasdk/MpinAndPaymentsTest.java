/*
 * Robolectric tests of the flows that take a typed credential: balance, changing and resetting the
 * MPIN, paying a VPA and a merchant, and capturing credentials directly. setUp binds the device
 * and links ravi@sample by OTP, then keeps the linked Accounts so each request can carry its IFSC,
 * reference number and allowed credentials. CLServices.setTypedCredential sets what the capture
 * library reports as typed for each credential type, so every flow is preceded by the MPIN it
 * should use. Later calls set that value again, which is how one test changes, checks and resets
 * the MPIN in order.
 */
package com.cyralia.ultrasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.CLCredentialsCallBack;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.ErrorCodes.SDKConstants;
import com.cyralia.ultrasdk.Models.Accounts;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.CredentialParams;
import com.cyralia.ultrasdk.NpciUtils.UpiSessionManager;
import com.cyralia.ultrasdk.RequestModels.ChangeMpinReq;
import com.cyralia.ultrasdk.RequestModels.CheckBalanceReq;
import com.cyralia.ultrasdk.RequestModels.PayToMerchantVpaReq;
import com.cyralia.ultrasdk.RequestModels.PayToVirtualAccountReq;
import com.cyralia.ultrasdk.RequestModels.ResetMpinReq;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.npci.upi.security.services.CLServices;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MpinAndPaymentsTest {

    private SDKManager sdk;
    /**
     * Set in setUp. balance, payVpa and payMerchant take their IFSC, reference number and allowed
     * credentials from it.
     */
    private Accounts account;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UpiTestDevice.setUp(app);
        sdk = UpiTestDevice.sdk(app);
        UpiTestDevice.bind(app, sdk);
        account = UpiTestDevice.linkAccount(sdk, "ravi@sample", "123456");
    }

    /**
     * Sets the MPIN the capture will report, then asks for the balance of ravi@sample with
     * provider "1". A wrong MPIN comes back as response "ZM", not as a failure or an exception.
     */
    private USDKResponse balance(String typedMpin) throws Exception {
        CLServices.setTypedCredential("MPIN", typedMpin);
        UpiTestDevice.Recorder callback = new UpiTestDevice.Recorder();
        CheckBalanceReq req = new CheckBalanceReq();
        req.setAccountProvider("1");
        req.setVirtualAddress("ravi@sample");
        req.setSelectedAccount(account);
        sdk.balanceEnquiry(req, RequestCodes.BALANCE_ENQUIRY.getRequestCode(), callback);
        return callback.await(RequestCodes.BALANCE_ENQUIRY.getRequestCode());
    }

    @Test
    public void checksTheBalanceWithTheMpinTypedAndRefusesAWrongOne() throws Exception {
        USDKResponse right = balance("123456");
        assertEquals("SUCCESS", right.getMobileAppData().getResult());
        // Balance is a public field holding a decimal string, which the payment test parses as a
        // BigDecimal.
        assertNotNull(right.getMobileAppData().Balance);

        USDKResponse wrong = balance("111111");
        assertEquals("ZM", wrong.getResponse());
    }

    @Test
    public void changesTheMpinThenResetsItByOtp() throws Exception {
        // The change reads the current MPIN under MPIN and the new one under NMPIN. Once it
        // succeeds, 123456 is refused with ZM.
        CLServices.setTypedCredential("MPIN", "123456");
        CLServices.setTypedCredential("NMPIN", "654321");
        UpiTestDevice.Recorder changed = new UpiTestDevice.Recorder();
        ChangeMpinReq change = new ChangeMpinReq();
        change.setAccountProvider("1");
        change.setSelectedVa("ravi@sample");
        change.setSelectedAccount(account);
        sdk.changeMpin(change, RequestCodes.CHANGE_MPIN.getRequestCode(), changed);
        assertEquals("0", changed.await(RequestCodes.CHANGE_MPIN.getRequestCode()).getResponse());
        assertEquals("ZM", balance("123456").getResponse());

        // The MPIN typed during the reset becomes the account's new one, so the final balance is
        // asked with 246810.
        CLServices.setTypedCredential("MPIN", "246810");
        UpiTestDevice.Recorder reset = new UpiTestDevice.Recorder();
        ResetMpinReq resetReq = new ResetMpinReq();
        resetReq.setAccountProvider("1");
        resetReq.setPayerVa("ravi@sample");
        resetReq.setCardDigits("123456");
        resetReq.setExpiryDate("1230");
        resetReq.setSelectedAccount(account);
        sdk.resetMpin(resetReq, RequestCodes.RESET_MPIN.getRequestCode(), reset);
        // Called after resetMpin starts and before its reply is awaited.
        UpiTestDevice.typeOtp();
        assertEquals("0", reset.await(RequestCodes.RESET_MPIN.getRequestCode()).getResponse());
        assertEquals("SUCCESS", balance("246810").getMobileAppData().getResult());
    }

    @Test
    public void paysAVpaAndAMerchantFromTheBalance() throws Exception {
        // BigDecimal.equals compares scale as well as value. 150.5 plus 49 is 199.5, so the
        // assertion holds only if the balances carry two decimals and the difference reads 199.50.
        BigDecimal before = new BigDecimal(balance("123456").getMobileAppData().Balance);

        USDKResponse toVpa = payVpa("150.5");
        assertEquals("0", toVpa.getResponse());
        // A successful VPA payment also carries the bank RRN.
        assertNotNull(toVpa.getBankRRN());

        assertEquals("0", payMerchant("49").getResponse());

        BigDecimal after = new BigDecimal(balance("123456").getMobileAppData().Balance);
        assertEquals(new BigDecimal("199.50"), before.subtract(after));
    }

    /**
     * Each amount is more than the balance, so the switch refuses it for the funds once it reads it.
     */
    @Test
    public void sendsAmountsWithThreeDecimalsAsGiven() throws Exception {
        // The amount string goes out exactly as given, with its three decimals. Z9 shows the
        // switch read it as an amount above the balance.
        assertEquals("Z9", payVpa("100000.125").getResponse());
        assertEquals("Z9", payMerchant("100000.125").getResponse());
    }

    /**
     * Pays friend@otherbank from the linked account with the MPIN typed.
     */
    private USDKResponse payVpa(String amount) throws Exception {
        CLServices.setTypedCredential("MPIN", "123456");
        UpiTestDevice.Recorder paid = new UpiTestDevice.Recorder();
        PayToVirtualAccountReq pay = new PayToVirtualAccountReq();
        pay.setAccountProvider("1");
        pay.setPayerVa("ravi@sample");
        pay.setPayeeVa("friend@otherbank");
        pay.setAmount(amount);
        pay.setNote("UPISendMoney");
        pay.setIfsc(account.getIfsc());
        pay.setAccRefNumber(account.getAccRefNumber());
        // The account's allowed credentials travel with the payment, as they do in payMerchant.
        pay.setAllowedCredentialsList(account.getAllowedCredentials());
        sdk.payToVPA(pay, RequestCodes.PAY_TO_VPA.getRequestCode(), paid);
        return paid.await(RequestCodes.PAY_TO_VPA.getRequestCode());
    }

    /**
     * Pays shop@merchant from the linked account with the MPIN typed.
     */
    private USDKResponse payMerchant(String amount) throws Exception {
        CLServices.setTypedCredential("MPIN", "123456");
        UpiTestDevice.Recorder merchantPaid = new UpiTestDevice.Recorder();
        PayToMerchantVpaReq merchant = new PayToMerchantVpaReq();
        merchant.setAccountProvider("1");
        merchant.setPayerVa("ravi@sample");
        merchant.setPayeeVa("shop@merchant");
        merchant.setAmount(amount);
        merchant.setNote("Groceries");
        merchant.setIfsc(account.getIfsc());
        merchant.setAccRefNumber(account.getAccRefNumber());
        merchant.setMcc("5411");
        merchant.setAllowedCredentialsList(account.getAllowedCredentials());
        sdk.payToMerchant(merchant, RequestCodes.PAY_TO_MERCHANT.getRequestCode(), merchantPaid);
        return merchantPaid.await(RequestCodes.PAY_TO_MERCHANT.getRequestCode());
    }

    @Test
    public void capturesCredentialsUnderTheCachedKeys() throws Exception {
        CLServices.setTypedCredential("MPIN", "123456");
        List<USDKResponse> captured = new ArrayList<>();
        // Calls the session manager directly with a new request id and empty CredentialParams to
        // fetch keys and then capture credentials. The Recorder passed along is handed to the
        // listener, which ignores it.
        UpiSessionManager.fetchKeysThenCredentials(UpiSessionManager.generateRequestId(), account.getAllowedCredentials(), new CredentialParams(),
                RequestCodes.BALANCE_ENQUIRY.getRequestCode(), SDKConstants.CHECK_BALANCE_FLOW.getSDKConstant(), new UpiTestDevice.Recorder(),
                new CLCredentialsCallBack() {
                    @Override
                    public void onCLCredentialsResponse(USDKResponse response, String reqCode, String flowName, UltraSDKCallBack callback) {
                        // Success and failure both land in captured, so a failed capture shows up
                        // in the assertions instead of as a timeout.
                        captured.add(response);
                    }

                    @Override
                    public void onCLCredentialsFailure(USDKResponse response, Throwable error, String reqCode, String flowName, UltraSDKCallBack callback) {
                        captured.add(response);
                    }
                });
        // Polls until the listener has recorded one outcome. Success means response "0" and no
        // message.
        UpiTestDevice.waitFor(() -> !captured.isEmpty());

        assertNull(captured.get(0).getMessage());
        assertEquals("0", captured.get(0).getResponse());
    }
}
