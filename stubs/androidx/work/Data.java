// Stands in for androidx.work's Data: the key-value input handed to a worker.
package androidx.work;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class Data {
    private final Map<String, Object> values;

    private Data(Map<String, Object> values) {
        this.values = values;
    }

    @Nullable
    public String getString(@NonNull String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    public static final class Builder {
        private final Map<String, Object> values = new HashMap<>();

        @NonNull
        public Builder putString(@NonNull String key, @Nullable String value) {
            values.put(key, value);
            return this;
        }

        @NonNull
        public Data build() {
            // No size limit is checked here; the library's build throws once the serialized data
            // passes 10240 bytes.
            return new Data(new HashMap<>(values));
        }
    }
}
