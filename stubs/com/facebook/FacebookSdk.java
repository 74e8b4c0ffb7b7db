// Stand-in for the Facebook SDK's FacebookSdk: keeps the client token and the application context
// it is initialised with.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    private static volatile String clientToken;
    private static volatile Context applicationContext;

    public static void setClientToken(String clientToken) {
        FacebookSdk.clientToken = clientToken;
    }

    public static void sdkInitialize(Context context) {
        // Stores the context and does nothing more, unlike the SDK.
        applicationContext = context.getApplicationContext();
    }
}
