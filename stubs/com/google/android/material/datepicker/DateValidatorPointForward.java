// Stands in for Material's DateValidatorPointForward: only days from a point on may be chosen.
package com.google.android.material.datepicker;

import androidx.annotation.NonNull;

public final class DateValidatorPointForward implements CalendarConstraints.DateValidator {
    private final long point;

    private DateValidatorPointForward(long point) {
        this.point = point;
    }

    /** Days from today on, today included. */
    @NonNull
    public static DateValidatorPointForward now() {
        return new DateValidatorPointForward(MaterialDatePicker.today());
    }

    @Override
    public boolean isValid(long date) {
        return date >= point;
    }
}
