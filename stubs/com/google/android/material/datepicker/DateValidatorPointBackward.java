// Stands in for Material's DateValidatorPointBackward: only days up to a point may be chosen.
package com.google.android.material.datepicker;

import androidx.annotation.NonNull;

public final class DateValidatorPointBackward implements CalendarConstraints.DateValidator {
    private final long point;

    private DateValidatorPointBackward(long point) {
        this.point = point;
    }

    /** Days up to today, today included. */
    @NonNull
    public static DateValidatorPointBackward now() {
        return new DateValidatorPointBackward(MaterialDatePicker.today());
    }

    @Override
    public boolean isValid(long date) {
        return date <= point;
    }
}
