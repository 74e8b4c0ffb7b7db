// Stands in for androidx.work's OneTimeWorkRequest: a worker class to run once, with its
// constraints, input and tags.
package androidx.work;

import androidx.annotation.NonNull;

import java.util.LinkedHashSet;
import java.util.Set;

public final class OneTimeWorkRequest {
    final Class<? extends ListenableWorker> workerClass;
    final Constraints constraints;
    final Data inputData;
    final Set<String> tags;

    private OneTimeWorkRequest(Builder builder) {
        workerClass = builder.workerClass;
        constraints = builder.constraints;
        inputData = builder.inputData;
        tags = new LinkedHashSet<>(builder.tags);
    }

    public static final class Builder {
        private final Class<? extends ListenableWorker> workerClass;
        private Constraints constraints = new Constraints.Builder().build();
        private Data inputData = new Data.Builder().build();
        private final Set<String> tags = new LinkedHashSet<>();

        /**
         * No id is given, and the worker's class name is not added as a tag as the library's
         * builder does.
         */
        public Builder(@NonNull Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
        }

        @NonNull
        public Builder addTag(@NonNull String tag) {
            tags.add(tag);
            return this;
        }

        @NonNull
        public Builder setConstraints(@NonNull Constraints constraints) {
            this.constraints = constraints;
            return this;
        }

        @NonNull
        public Builder setInputData(@NonNull Data inputData) {
            this.inputData = inputData;
            return this;
        }

        @NonNull
        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}
