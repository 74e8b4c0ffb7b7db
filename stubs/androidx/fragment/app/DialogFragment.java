// Stands in for androidx.fragment's DialogFragment: show makes the dialog from onCreateDialog and
// shows it on the fragment manager's activity.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogFragment {
    private Context context;

    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // The tag is ignored and the library's fragment transaction is skipped, so the dialog
        // shows at once.
        context = manager.host;
        onCreateDialog(null).show();
    }

    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(requireContext());
    }

    @NonNull
    public final Context requireContext() {
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }
}
