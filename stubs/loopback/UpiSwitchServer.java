// Stands in for the UPI switch server that the SDK's Retrofit service (BaseRequestAdapter) talks
// to: its 18 endpoints, on 127.0.0.1.
package loopback;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Unwraps each request's AES key with the gateway's RSA private key, answers from the request and
 * its own state (banks, accounts, VPAs, balances, profiles), and encrypts the answer under a new
 * AES key wrapped with the same private key. The certificate the SDK holds
 * (res/raw/apigw_uat_public_cert) is this key's.
 */
public final class UpiSwitchServer {

    /**
     * The banks: id, name, IIN, IFSC prefix.
     */
    private static final String[][] BANKS = {
            {"1", "Sample Bank", "508534", "SMPL"},
            {"2", "Example Bank", "508535", "EXMP"},
            {"3", "Test Co-operative Bank", "508536", "TCOB"}};
    /**
     * Payees at other switches: VPA and name.
     */
    private static final String[][] OTHER_PAYEES = {{"friend@otherbank", "A Friend"}, {"shop@merchant", "Corner Shop"}};

    private static final class Account {
        String bankId, ref, number, ifsc, name, mpin, vpa;
        BigDecimal balance = new BigDecimal("10000.00");
        boolean primary;
    }

    private final HttpServer http;
    private final PrivateKey privateKey;
    private final String publicKeyBase64;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> boundDevices = new HashSet<>();
    private final Map<String, String> profiles = new HashMap<>();
    private final Map<String, List<Account>> accounts = new HashMap<>();
    private final Map<String, String> vpaNames = new HashMap<>();
    private final Map<String, Account> vpaAccounts = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private long rrn = 400000000000L;

    private UpiSwitchServer() throws Exception {
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(PRIVATE_KEY)));
        RSAPrivateCrtKey crt = (RSAPrivateCrtKey) privateKey;
        publicKeyBase64 = Base64.getEncoder().encodeToString(KeyFactory.getInstance("RSA")
                .generatePublic(new RSAPublicKeySpec(crt.getModulus(), crt.getPublicExponent())).getEncoded());
        for (String[] payee : OTHER_PAYEES) {
            vpaNames.put(payee[0], payee[1]);
        }
        // Serves plain HTTP on loopback with no TLS, unlike a production switch endpoint.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    /**
     * Starts a server on a free port of 127.0.0.1.
     */
    public static UpiSwitchServer start() throws Exception {
        UpiSwitchServer server = new UpiSwitchServer();
        server.http.start();
        return server;
    }

    /**
     * The base URL, for the system property upi.switch.url.
     */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The last OTP the bank texted to this mobile number, or null.
     */
    public synchronized String lastOtp(String mobile) {
        // A real bank sends the OTP only by SMS and offers no way to read it back; here tests
        // fetch it through this method.
        return otps.get(mobile);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            // Only checks that the key is present, so any non-empty value passes, whereas a real
            // API gateway rejects keys it does not know; since this check runs after decryption, a
            // keyless request with an unreadable envelope gets 400, not 401.
            String apiKey = exchange.getRequestHeaders().getFirst("x-api-key");
            JsonObject envelope = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            byte[] key = rsa(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(envelope.get("encryptedKey").getAsString()));
            JsonObject request = JsonParser.parseString(new String(aes(Cipher.DECRYPT_MODE, key,
                    Base64.getDecoder().decode(envelope.get("encryptedData").getAsString())), StandardCharsets.UTF_8)).getAsJsonObject();
            String service = exchange.getRequestURI().getPath().substring(1);
            if (apiKey == null || apiKey.isEmpty()) {
                status = 401;
                body = "{\"error\":\"api key missing\"}";
            } else {
                JsonObject reply = answer(service, request);
                reply.addProperty("SeqNo", text(request, "seq-no"));
                reply.addProperty("success", String.valueOf("0".equals(reply.get("response").getAsString())));
                byte[] replyKey = new byte[16];
                random.nextBytes(replyKey);
                JsonObject out = new JsonObject();
                out.addProperty("requestId", text(request, "seq-no"));
                out.addProperty("service", service);
                out.addProperty("encryptedKey", Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE, replyKey)));
                out.addProperty("oaepHashingAlgorithm", "none");
                out.addProperty("iv", "");
                out.addProperty("encryptedData", Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, replyKey, reply.toString().getBytes(StandardCharsets.UTF_8))));
                body = out.toString();
            }
        } catch (Exception e) {
            status = 400;
            body = "{\"error\":\"bad request\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private synchronized JsonObject answer(String service, JsonObject req) throws Exception {
        String mobile = text(req, "mobile-no");
        if (service.equals("bindDevice")) {
            String customer = text(req, "channel-customer-id");
            if (empty(text(req, "verification-data")) || empty(customer) || empty(text(req, "device-id"))) {
                return reply("1001", "Verification data missing");
            }
            boundDevices.add(customer + "|" + text(req, "device-id"));
            profiles.putIfAbsent(customer, "PRF" + Math.abs(customer.hashCode()));
            return reply("0", "Device bound");
        }
        if (!boundDevices.contains(mobile + "|" + text(req, "device-id"))) {
            return reply("U16", "Device not registered");
        }
        String profileId = profiles.get(mobile);
        Account account = account(mobile, text(req, "account-provider"), text(req, "account-number"));
        switch (service) {
            case "getToken":
                if (empty(text(req, "challenge"))) {
                    return reply("1", "Challenge missing");
                }
                byte[] token = new byte[32];
                random.nextBytes(token);
                // The token is random bytes with no link to the challenge, which is only checked
                // to be non-empty.
                return reply("0", "Token issued", "MobileAppData", keysXml("TOKEN", Base64.getEncoder().encodeToString(token)));
            case "listKeys":
                // Returns the switch's own public key in place of NPCI's, so the credential blocks
                // the SDK encrypts under it can be decrypted here by credential(); a real switch
                // relays NPCI's key and cannot read PINs.
                return reply("0", "Keys listed", "MobileAppData", keysXml("PKI", publicKeyBase64));
            case "listAccountProvider": {
                JsonArray providers = new JsonArray();
                for (String[] bank : BANKS) {
                    JsonObject provider = new JsonObject();
                    provider.addProperty("id", Integer.parseInt(bank[0]));
                    provider.addProperty("account-provider", bank[1]);
                    provider.addProperty("iin", bank[2]);
                    provider.addProperty("reg-mob-format", "FORMAT1");
                    providers.add(provider);
                }
                return reply("0", "Providers listed", "MobileAppData", details("providers", providers));
            }
            case "listAccounts": {
                String[] bank = bank(text(req, "account-provider"));
                if (bank == null) {
                    return reply("1", "Unknown account provider");
                }
                JsonArray list = new JsonArray();
                // On first listing for a bank, accountsAt creates an account with a balance of
                // 10000.00, where a real bank lists only accounts it already holds for the mobile
                // number.
                list.add(json(accountsAt(mobile, bank, text(req, "payer-name")).get(0)));
                return reply("0", "Accounts listed", "MobileAppData", details("accounts", list));
            }
            case "checkVPAAvailability": {
                String vpa = text(req, "virtual-address");
                if (vpa == null || !vpa.matches("[A-Za-z0-9.\\-]+@[A-Za-z0-9]+")) {
                    return reply("ZH", "Invalid virtual address");
                }
                return vpaNames.containsKey(vpa) ? reply("1", "VPA not available") : reply("0", "VPA available");
            }
            case "validateVPA": {
                String name = vpaNames.get(text(req, "virtual-address"));
                return name == null ? reply("ZH", "Invalid virtual address", "MobileAppData", "FAILURE,Invalid virtual address")
                        : reply("0", "VPA valid", "MobileAppData", "SUCCESS," + name);
            }
            case "getProfileId":
                return reply("0", "Profile found", "UserProfile", profileId);
            case "getProfileDetails": {
                if (!profileId.equals(text(req, "profile-id"))) {
                    return reply("1", "Profile not found");
                }
                JsonArray linked = new JsonArray();
                for (Account each : accounts.getOrDefault(mobile, new ArrayList<>())) {
                    if (each.vpa != null) {
                        linked.add(json(each));
                    }
                }
                return reply("0", "Profile details", "MobileAppData", details("accounts", linked));
            }
        }
        if (account == null) {
            return reply("1", "Account not found");
        }
        switch (service) {
            case "generateOTP":
                // The OTP is only stored for lastOtp and registerMobile, never sent as an SMS.
                otps.put(mobile, String.format("%06d", random.nextInt(1000000)));
                return reply("0", "OTP sent");
            case "registerMobile": {
                String otp = otps.remove(mobile);
                String mpin = credential(text(req, "mpin"));
                if (otp == null || !otp.equals(credential(text(req, "otp")))) {
                    return reply("ZR", "Invalid OTP");
                }
                if (mpin == null || !mpin.matches("\\d{4,6}")) {
                    return reply("ZM", "Invalid MPIN");
                }
                if ("R".equals(text(req, "action-flag"))) {
                    JsonObject linked = link(account, text(req, "virtual-address"), account.name);
                    if (linked != null) {
                        return linked;
                    }
                }
                account.mpin = mpin;
                return reply("0", "MPIN set", "UserProfile", profileId);
            }
            case "storeAccountDetails": {
                String asked = text(req, "profile-id");
                if (!empty(asked) && !asked.equals(profileId)) {
                    return reply("1", "Profile not found");
                }
                JsonObject linked = link(account, text(req, "virtual-address"), text(req, "name"));
                return linked != null ? linked : reply("0", "Account linked", "UserProfile", profileId);
            }
            case "changePrimaryAccount":
                if (account.vpa == null || !profileId.equals(text(req, "profile-id"))) {
                    return reply("1", "Account not linked");
                }
                for (Account each : accounts.get(mobile)) {
                    each.primary = each == account;
                }
                return reply("0", "Primary account changed");
        }
        // The MPIN is compared with a plain value stored on the account, whereas in real UPI the
        // issuing bank verifies it.
        if (account.mpin == null || !account.mpin.equals(credential(text(req, service.equals("changeMPIN") ? "old-mpin" : "mpin")))) {
            return reply("ZM", "Invalid MPIN");
        }
        switch (service) {
            case "balanceInquiry": {
                JsonObject data = new JsonObject();
                data.addProperty("result", "SUCCESS");
                data.addProperty("Balance", account.balance.toPlainString());
                return reply("0", "Balance fetched", "MobileAppData", data);
            }
            case "changeMPIN": {
                String mpin = credential(text(req, "new-mpin"));
                if (mpin == null || !mpin.matches("\\d{4,6}")) {
                    return reply("ZM", "Invalid new MPIN");
                }
                account.mpin = mpin;
                return reply("0", "MPIN changed");
            }
            case "pay":
            case "payMerchantVPA":
            case "payMerchantVPAGlobal": {
                String payee = text(req, "payee-va");
                if (!vpaNames.containsKey(payee)) {
                    return reply("ZH", "Invalid payee address");
                }
                BigDecimal amount = new BigDecimal(text(req, "amount"));
                if (amount.signum() <= 0) {
                    return reply("1", "Invalid amount");
                }
                if (account.balance.compareTo(amount) < 0) {
                    return reply("Z9", "Insufficient funds");
                }
                // The debit and any credit happen at once in memory, where a real switch routes
                // the payment through NPCI to the payee's bank; a payee among OTHER_PAYEES has no
                // account here, so nobody is credited.
                account.balance = account.balance.subtract(amount);
                Account payeeAccount = vpaAccounts.get(payee);
                if (payeeAccount != null) {
                    payeeAccount.balance = payeeAccount.balance.add(amount);
                }
                rrn++;
                return reply("0", "Transaction successful", "BankRRN", String.valueOf(rrn), "UpiTranlogId", "TL" + rrn);
            }
            default:
                return reply("1", "Unknown service " + service);
        }
    }

    /**
     * Links the account to the VPA; an error reply when the VPA is another's.
     */
    private JsonObject link(Account account, String vpa, String name) {
        if (vpa == null || (vpaNames.containsKey(vpa) && vpaAccounts.get(vpa) != account)) {
            return reply("1", "VPA not available");
        }
        account.vpa = vpa;
        account.name = name != null ? name : account.name;
        vpaNames.put(vpa, account.name);
        vpaAccounts.put(vpa, account);
        return null;
    }

    private List<Account> accountsAt(String mobile, String[] bank, String holder) {
        List<Account> all = accounts.computeIfAbsent(mobile, m -> new ArrayList<>());
        List<Account> atBank = new ArrayList<>();
        for (Account each : all) {
            if (each.bankId.equals(bank[0])) {
                atBank.add(each);
            }
        }
        if (atBank.isEmpty()) {
            Account account = new Account();
            account.bankId = bank[0];
            account.number = bank[2] + mobile.substring(Math.max(0, mobile.length() - 6));
            account.ref = bank[3] + "REF" + account.number;
            account.ifsc = bank[3] + "0000001";
            account.name = holder != null ? holder : "Account holder";
            all.add(account);
            atBank.add(account);
        }
        return atBank;
    }

    /**
     * The mobile's account with this reference number, at this bank when one is named.
     */
    private Account account(String mobile, String bankId, String ref) {
        for (Account each : accounts.getOrDefault(mobile, new ArrayList<>())) {
            if (each.ref.equals(ref) && (empty(bankId) || each.bankId.equals(bankId))) {
                return each;
            }
        }
        return null;
    }

    private static JsonObject json(Account account) {
        JsonObject json = new JsonObject();
        json.addProperty("accRefNumber", account.ref);
        json.addProperty("account", "XXXXXX" + account.number.substring(account.number.length() - 4));
        json.addProperty("ifsc", account.ifsc);
        json.addProperty("name", account.name);
        json.addProperty("accType", "SAVINGS");
        json.addProperty("mmid", account.bankId + account.number.substring(account.number.length() - 6));
        json.addProperty("mbeba", account.mpin != null ? "Y" : "N");
        json.addProperty("aeba", "Y");
        json.addProperty("va", account.vpa);
        json.addProperty("default-debit", account.primary ? "D" : "N");
        json.addProperty("default-credit", account.primary ? "D" : "N");
        JsonArray creds = new JsonArray();
        creds.add(cred("PIN", "MPIN"));
        creds.add(cred("OTP", "SMS"));
        JsonObject allowed = new JsonObject();
        allowed.add("Child", creds);
        json.add("CredsAllowed", allowed);
        return json;
    }

    private static JsonObject cred(String type, String subType) {
        JsonObject cred = new JsonObject();
        cred.addProperty("CredsAllowedType", type);
        cred.addProperty("CredsAllowedSubType", subType);
        cred.addProperty("CredsAllowedDType", "NUM");
        cred.addProperty("dLength", "6");
        return cred;
    }

    private static String keysXml(String type, String keyValue) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ns2:RespListKeys xmlns:ns2=\"http://npci.org/upi/schema/\">"
                + "<Resp result=\"SUCCESS\"/><keyList><key code=\"NPCI\" ki=\"20150822\" owner=\"NPCI\" type=\"" + type + "\">"
                + "<keyValue>" + keyValue + "</keyValue></key></keyList></ns2:RespListKeys>";
    }

    private static JsonObject details(String name, JsonArray list) {
        JsonObject details = new JsonObject();
        details.add(name, list);
        JsonObject data = new JsonObject();
        data.add("details", details);
        return data;
    }

    private static String[] bank(String id) {
        for (String[] bank : BANKS) {
            if (bank[0].equals(id)) {
                return bank;
            }
        }
        return null;
    }

    /**
     * A credential as the SDK sends it, "code,ki,version|urlencoded Base64", decrypted; null when
     * it is missing or does not decrypt.
     */
    private String credential(String block) {
        try {
            String encrypted = block.split(",", 3)[2].split("\\|", 2)[1];
            byte[] plain = rsa(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(URLDecoder.decode(encrypted, "UTF-8")));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private byte[] rsa(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, privateKey);
        return cipher.doFinal(data);
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    /**
     * The reply with its code and message, and then names and values: texts or JSON objects.
     */
    private static JsonObject reply(String code, String message, Object... more) {
        JsonObject reply = new JsonObject();
        reply.addProperty("response", code);
        reply.addProperty("message", message);
        for (int i = 0; i < more.length; i += 2) {
            if (more[i + 1] instanceof JsonObject) {
                reply.add((String) more[i], (JsonObject) more[i + 1]);
            } else {
                reply.addProperty((String) more[i], (String) more[i + 1]);
            }
        }
        return reply;
    }

    private static String text(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static final String PRIVATE_KEY = """
            MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQDBP1a2JB0JoBxm
            zlUNnpKuozQGQeE3DArsEB2y2+P1LTtMa0gs42dI3AZGb3Vg6CD8O5P1clCWKCfL
            UXjsOThycS2FPom4snoelnXafkKhnOTsMFbz+qoEDoHf+/+cfH2sYStWCCqLrnle
            wmqO4bZP9S3ZmlwIqut90Wr36CBslLzbNMM2aK240zoYbo1sq2yWh5WWnzQWd3i3
            9IsZVCkdVuDuP3Pf1/SivHx1vVWu2ghlDn8N2Dd/IdjBKb+8y6vAWpCNU5phb9sB
            msR7zYPtwSnFri2glSbIUSkeET1G6oIHnlY0gP0RvLQ37dw4bVOGTQVZWCZvHdb4
            KCF4Ci1dAgMBAAECggEAFk3FKEiKwW2lWYg+8M94hod3nbFE2SGesRg7FUWjzcxm
            p69KKUQly5b5cm+y0Hh6NiJ6NT34ZxxDW4gPuNPx2+OMKXDKXHLc/WLIP2uLLTP6
            h/gcURSBQu6ZtsxS+DC2IIsmgUt3/Z8pivJNcihC7n+Rxye1r5pqi578BZjZBS8C
            M9JsJfRw28QIIzzTQ49ycKd/MXEQ5kGQiksfaMrIJtrEYSWW+zkIFQejsKdlZtIw
            jHMcq1mwnjgAljadIEqC+S2jeBrBxPLSbPYzUWVyDfCmYgJMuSH0TUZL9VQsIEuP
            BV8qdNuXQiZ6j4JuONiDtU4ECjBM0pme9EFSD0JT0QKBgQDh392h+2FNin48RD9C
            3+lMbz0YBE96e8xL8HXAbomdEqFaIrb7aKyuBc7ZhIWCpcyuDIByVFidy5VCtbJe
            KCFMDD/StldAXJC5syyPB7oHMqsamoQYm39ZXbm6pSay6bt2mjsfjc9xMjlBHqHf
            gaoj8HpE5A5ZE72VYC+AW/mkjwKBgQDbBXj5r/m+IFug2UvoHe1g/wSj/LW4i0mb
            qKP2iFS8c6no8nSQzloj4u2ctHbXStwYu8xrz+Qv+WIeKQF9PCP34Qd+9yFhvtxx
            l8jEbSVgL9NxOk26vevJYZGRjEVUd7qB2gWsSz54lymre/Q0G6lx/owsnkvdxmCc
            GRzVE0B9UwKBgQDUixh+BRMRqSGSSlIQ9qwMrZwajmvPgNDEIJhdJGa/9Dj6nTH8
            LwpWksaLLkWHo8aPfNodOztL+LcSV/Fo4nA6pEgmWkiOGsxgwbZLPOUTQt15Ii7t
            DN1v1V8gv6lDr+cj+otp7MJn7O+tVErUC6pzOSWEz+ikb4v1FNZ9/Y5TBwKBgQDA
            +xxx3KVP6dDydCRW3G+5RFpBZ7xyY4AzAC+gXNVUyxEN6PveT4PLFPtKVRRVdGdj
            /60J3b5wqurSKk1enGwQ0B07uOKX7oTsLdI/iPAixWEn5jhw70DfSvHpbc/0sh4K
            piDTg+UCeibEK06rzyfJAoFeGwg727xqLhJiiDkNcwKBgEyt9VcHTxsCR3JjPr38
            ZNtN74LTCRlPhsKS6t6+GM9jTLzF77fhOXouQ1ACtnWljeQsFYp5loPAECRuLSK3
            sCo2RfEYK0KBAZRvp6viEQLyqi+QFHjgeaFcHkEuG7IF8aK+9Ci4w02fQi8XpMdH
            2JeJ+epNbTY4K6WcLGPhsuW8
            """;
}
