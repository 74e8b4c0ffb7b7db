// Stand-in for the Haptik SDK's HaptikSDK: keeps the application context it is initialised with.
package ai.haptik.android.wrapper.sdk;

import android.content.Context;

public class HaptikSDK {

    private static volatile Context context;

    public static void init(Context context) {
        HaptikSDK.context = context.getApplicationContext();
    }
}
