// Stand-in for the AppsFlyer SDK's AppsFlyerLib: keeps the push token handed to it for uninstall
// tracking.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private volatile String uninstallToken;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void updateServerUninstallToken(Context context, String token) {
        // Only kept here; the SDK sends it to its servers.
        this.uninstallToken = token;
    }
}
