// Stands in for appcompat's Toolbar: the framework Toolbar, inflatable from XML.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Extends the framework Toolbar, whereas appcompat's Toolbar is its own ViewGroup.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
