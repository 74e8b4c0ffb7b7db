// Stands in for androidx.core's Pair: two values, as the range date picker's selection.
package androidx.core.util;

/**
 * Equality is identity here, unlike the library.
 */
public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
