// Stands in for androidx.work's Worker: a worker whose doWork runs on WorkManager's background
// thread.
package androidx.work;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class Worker extends ListenableWorker {

    public Worker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    public abstract Result doWork();

    @NonNull
    @Override
    final Result startWork() {
        return doWork();
    }
}
