// Stand-in for Firebase's FirebaseApp: the default app of this process, holding the application context.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        // one default app per application (a test host makes a new application for each test)
        if (defaultApp == null || defaultApp.applicationContext != context.getApplicationContext()) {
            // Firebase keeps the first default app and returns it here instead, and it reads
            // options from resources, which this stub skips.
            defaultApp = new FirebaseApp(context.getApplicationContext());
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
