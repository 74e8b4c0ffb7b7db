// Stands in for androidx.work's ListenableWorker: a worker made by WorkManager with its context and
// parameters, and the Result it ends with.
package androidx.work;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class ListenableWorker {
    private final Context appContext;
    private final WorkerParameters workerParams;

    public ListenableWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        this.appContext = appContext;
        this.workerParams = workerParams;
    }

    @NonNull
    public final Context getApplicationContext() {
        return appContext;
    }

    @NonNull
    public final Data getInputData() {
        return workerParams.inputData;
    }

    /** Does the work on the calling (background) thread. */
    @NonNull
    abstract Result startWork();

    /**
     * Only success and failure exist here; the library's Result also has retry and can carry
     * output Data.
     */
    public static final class Result {
        private final String outcome;

        private Result(String outcome) {
            this.outcome = outcome;
        }

        @NonNull
        public static Result success() {
            return new Result("SUCCESS");
        }

        @NonNull
        public static Result failure() {
            return new Result("FAILURE");
        }

        @NonNull
        @Override
        public String toString() {
            return outcome;
        }
    }
}
