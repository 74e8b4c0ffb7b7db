// Stands in for androidx.fragment's FragmentManager, only as far as a DialogFragment's show needs
// it: the activity the dialog is shown on.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentManager {
    final Activity host;

    public FragmentManager(Activity host) {
        this.host = host;
    }
}
