// Stands in for androidx.multidex's MultiDexApplication: an Application (from API 21 the platform
// loads every dex file itself, so there is nothing to install).
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
