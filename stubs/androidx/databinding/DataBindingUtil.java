// Stands in for the data-binding runtime's DataBindingUtil: the default binding component, and the
// binding class of a layout, found by the layout's name (activity_common_webview ->
// <package>.databinding.ActivityCommonWebviewBindingImpl), as the generated mapper would give it.
package androidx.databinding;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.Nullable;

public class DataBindingUtil {
    private DataBindingUtil() {
    }

    /** The component bindings get when none is given; this app sets none. */
    @Nullable
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    static ViewDataBinding bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        Resources resources = root.getResources();
        StringBuilder name = new StringBuilder(resources.getResourcePackageName(layoutId)).append(".databinding.");
        for (String word : resources.getResourceEntryName(layoutId).split("_")) {
            if (!word.isEmpty()) {
                name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        // Always the BindingImpl class here, while the generated mapper picks a per-configuration
        // variant by the root's tag.
        name.append("BindingImpl");
        try {
            return (ViewDataBinding) Class.forName(name.toString())
                    .getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(bindingComponent, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No binding class " + name + " for the layout", e);
        }
    }
}
