// Stands in for androidx.lifecycle's Observer (lifecycle-livedata, an AAR): the callback a LiveData
// hands each new value to.
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}
