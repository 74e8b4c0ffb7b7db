// Stands in for appcompat's ActionBar as setSupportActionBar makes it: the activity's bar drawn by
// the given Toolbar, its navigation (up) icon shown or hidden, a tap on it navigating up.
package androidx.appcompat.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

public class ActionBar {
    private final Toolbar toolbar;
    private Drawable upIndicator;

    ActionBar(Activity activity, Toolbar toolbar) {
        this.toolbar = toolbar;
        upIndicator = toolbar.getNavigationIcon();
        // A tap here calls onNavigateUp directly. In appcompat the tap first reaches
        // onOptionsItemSelected as android.R.id.home.
        toolbar.setNavigationOnClickListener(view -> activity.onNavigateUp());
    }

    public void setTitle(@Nullable CharSequence title) {
        toolbar.setTitle(title);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        if (!showHomeAsUp && toolbar.getNavigationIcon() != null) {
            upIndicator = toolbar.getNavigationIcon();
        }
        toolbar.setNavigationIcon(showHomeAsUp ? upIndicator : null);
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        // A Toolbar bar shows home as its logo; this bar is given no logo, so there is nothing to show.
    }
}
