// Stands in for androidx.work's Constraints: what must hold before work runs (here, the network).
package androidx.work;

import androidx.annotation.NonNull;

public final class Constraints {
    final NetworkType requiredNetworkType;

    private Constraints(NetworkType requiredNetworkType) {
        this.requiredNetworkType = requiredNetworkType;
    }

    /**
     * Unlike WorkManager's Builder, this has no charging, battery, storage or idle setters.
     */
    public static final class Builder {
        private NetworkType requiredNetworkType = NetworkType.NOT_REQUIRED;

        @NonNull
        public Builder setRequiredNetworkType(@NonNull NetworkType networkType) {
            requiredNetworkType = networkType;
            return this;
        }

        @NonNull
        public Constraints build() {
            return new Constraints(requiredNetworkType);
        }
    }
}
