// Stands in for androidx.core's ActivityCompat: the runtime permission request, through the
// Activity.
package androidx.core.app;

import android.app.Activity;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public class ActivityCompat {

    private ActivityCompat() {
    }

    public static void requestPermissions(@NonNull Activity activity, @NonNull String[] permissions,
            @IntRange(from = 0) int requestCode) {
        // Unlike the library, there is no handling for versions before API 23.
        activity.requestPermissions(permissions, requestCode);
    }
}
