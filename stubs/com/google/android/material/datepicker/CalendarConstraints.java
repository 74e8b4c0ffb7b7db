// Stands in for Material's CalendarConstraints: the first and last days a picker offers, and the
// validator that says which days in between may be chosen.
package com.google.android.material.datepicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CalendarConstraints {
    final Long start;
    final Long end;
    final DateValidator validator;

    private CalendarConstraints(Long start, Long end, DateValidator validator) {
        this.start = start;
        this.end = end;
        this.validator = validator;
    }

    /** Says whether a day, as UTC midnight in milliseconds, may be chosen. */
    public interface DateValidator {
        boolean isValid(long date);
    }

    public static final class Builder {
        private Long start;
        private Long end;
        private DateValidator validator;

        @NonNull
        public Builder setStart(long month) {
            start = month;
            return this;
        }

        @NonNull
        public Builder setEnd(long month) {
            end = month;
            return this;
        }

        @NonNull
        public Builder setValidator(@Nullable DateValidator validator) {
            this.validator = validator;
            return this;
        }

        @NonNull
        public CalendarConstraints build() {
            // Unset bounds and validator stay null, meaning no limit; Material fills in default
            // first and last months and an accept-all validator.
            return new CalendarConstraints(start, end, validator);
        }
    }
}
