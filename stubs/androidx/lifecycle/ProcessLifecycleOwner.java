// Stands in for androidx.lifecycle:lifecycle-process (an AAR): the lifecycle of the whole app,
// started when its first activity starts and stopped when its last started activity stops.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

public final class ProcessLifecycleOwner implements LifecycleOwner {

    private static ProcessLifecycleOwner instance = new ProcessLifecycleOwner();

    private final LifecycleRegistry registry = new LifecycleRegistry(this);
    private int startedActivities;

    private ProcessLifecycleOwner() {
    }

    @NonNull
    public static LifecycleOwner get() {
        return instance;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    static void init(Context context) {
        ProcessLifecycleOwner owner = new ProcessLifecycleOwner();
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                if (owner.startedActivities++ == 0) {
                    owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // ON_STOP goes out as soon as the count reaches zero, and ON_RESUME and ON_PAUSE
                // are never sent; the library waits a short delay before ON_STOP, so a
                // configuration change sends neither stop nor start.
                if (--owner.startedActivities == 0) {
                    owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                }
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
        instance = owner;
    }
}
