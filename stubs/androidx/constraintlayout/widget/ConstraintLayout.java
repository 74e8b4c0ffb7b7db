// Stands in for constraintlayout's ConstraintLayout as a simple working layout: its children stand
// top to bottom (constraints are not solved); a 0dp ("match constraint") width fills the row and a
// 0dp height wraps the content.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout with its LayoutParams here; the library class extends ViewGroup directly.
 */
public class ConstraintLayout extends LinearLayout {

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams params = super.generateLayoutParams(attrs);
        if (params.width == 0) {
            params.width = LayoutParams.MATCH_PARENT;
        }
        if (params.height == 0) {
            params.height = LayoutParams.WRAP_CONTENT;
        }
        return params;
    }
}
