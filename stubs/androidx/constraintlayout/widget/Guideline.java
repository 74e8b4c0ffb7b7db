// Stands in for constraintlayout's Guideline: a view that is never shown and takes no space.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Guideline extends View {

    public Guideline(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library, a later setVisibility call here does take effect.
        super.setVisibility(View.GONE);
    }
}
