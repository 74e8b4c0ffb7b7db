// Stand-in for Play services' AdvertisingIdClient: the device's advertising id, a random UUID made
// once and kept in SharedPreferences, with the user's limit-ad-tracking choice kept beside it.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient {

    private static final String PREFERENCES = "com.google.android.gms.ads.identifier";
    private static final String ID = "advertising_id";
    private static final String LIMIT_AD_TRACKING = "limit_ad_tracking";

    /**
     * Throws nothing and runs on any thread; Play services' version throws IOException and related
     * exceptions, and refuses the main thread.
     */
    public static synchronized Info getAdvertisingIdInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(ID, id).commit();
        }
        return new Info(id, preferences.getBoolean(LIMIT_AD_TRACKING, false));
    }

    public static class Info {

        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
