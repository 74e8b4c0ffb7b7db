// Stands in for androidx.work's WorkManager: runs each enqueued worker once, on a background
// thread, as soon as its constraints hold; work that needs a network it does not have yet waits
// for ConnectivityManager to report one available.
package androidx.work;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WorkManager {
    private static final String TAG = "WorkManager";
    /**
     * One thread runs all work in turn here; the library's default executor has several threads.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "WorkManager");
        thread.setDaemon(true);
        return thread;
    });
    private static WorkManager instance;

    private final Context context;

    private WorkManager(Context context) {
        this.context = context;
    }

    /** The instance of the running application. */
    @NonNull
    public static WorkManager getInstance() {
        return getInstance(ActivityThread.currentApplication());
    }

    @NonNull
    public static synchronized WorkManager getInstance(@NonNull Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new WorkManager(appContext);
        }
        return instance;
    }

    /**
     * Work lives only in memory here and is lost with the process; the library stores it and runs
     * it after a restart too.
     */
    public void enqueue(@NonNull OneTimeWorkRequest request) {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        if (request.constraints.requiredNetworkType == NetworkType.NOT_REQUIRED || isConnected(connectivity)) {
            EXECUTOR.execute(() -> run(request));
            return;
        }
        connectivity.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                connectivity.unregisterNetworkCallback(this);
                EXECUTOR.execute(() -> run(request));
            }
        });
    }

    @SuppressWarnings("deprecation")
    private static boolean isConnected(ConnectivityManager connectivity) {
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void run(OneTimeWorkRequest request) {
        try {
            ListenableWorker worker = request.workerClass
                    .getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters(request.inputData));
            Log.i(TAG, request.workerClass.getName() + " " + request.tags + " ended: " + worker.startWork());
        } catch (Throwable e) {
            Log.e(TAG, request.workerClass.getName() + " " + request.tags + " failed", e);
        }
    }
}
