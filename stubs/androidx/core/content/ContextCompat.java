// Stands in for androidx.core's ContextCompat: colours, permission checks and the main-thread
// executor, read from the Context.
package androidx.core.content;

import android.content.Context;
import android.os.Handler;
import android.os.Process;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public class ContextCompat {

    private ContextCompat() {
    }

    @ColorInt
    public static int getColor(@NonNull Context context, @ColorRes int id) {
        return context.getColor(id);
    }

    public static int checkSelfPermission(@NonNull Context context, @NonNull String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /** Runs each task on the context's main thread. */
    @NonNull
    public static Executor getMainExecutor(@NonNull Context context) {
        // The boolean from post is ignored, so a task is lost if the looper has quit, where the
        // library's executor throws RejectedExecutionException.
        return new Handler(context.getMainLooper())::post;
    }
}
