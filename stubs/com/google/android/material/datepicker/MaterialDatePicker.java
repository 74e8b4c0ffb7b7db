// Stands in for Material's MaterialDatePicker: shows the framework DatePickerDialog on the
// activity (for a range, one for the first day, then one for the last) within the constraints,
// and hands the chosen day to the positive-button listeners as the real one does: a Long (the
// day's UTC midnight in milliseconds), or a Pair of them for a range.
package com.google.android.material.datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.LongConsumer;

public class MaterialDatePicker<S> extends DialogFragment {
    public static final int INPUT_MODE_CALENDAR = 0;

    private final boolean range;
    private final S selection;
    private final int theme;
    private final CharSequence titleText;
    private final CalendarConstraints constraints;
    private final Set<MaterialPickerOnPositiveButtonClickListener<? super S>> onPositiveButtonClickListeners =
            new LinkedHashSet<>();

    private MaterialDatePicker(Builder<S> builder) {
        range = builder.range;
        selection = builder.selection;
        theme = builder.theme;
        titleText = builder.titleText;
        constraints = builder.constraints;
    }

    public boolean addOnPositiveButtonClickListener(
            MaterialPickerOnPositiveButtonClickListener<? super S> onPositiveButtonClickListener) {
        return onPositiveButtonClickListeners.add(onPositiveButtonClickListener);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Takes the start as its exact day; Material's constraints bound whole months and leave
        // days within them to the validator.
        Long firstDay = constraints.start != null ? dayOf(constraints.start) : null;
        if (!range) {
            return dayDialog((Long) selection, firstDay, day -> confirm((S) Long.valueOf(day)));
        }
        Pair<Long, Long> days = (Pair<Long, Long>) selection;
        return dayDialog(days != null ? days.first : null, firstDay,
                first -> dayDialog(days != null ? days.second : null, first,
                        last -> confirm((S) new Pair<Long, Long>(first, last))).show());
    }

    private void confirm(S chosen) {
        for (MaterialPickerOnPositiveButtonClickListener<? super S> listener : onPositiveButtonClickListeners) {
            listener.onPositiveButtonClick(chosen);
        }
    }

    /** A dialog for one day, opened on the given one (or today), offering none before firstDay (a UTC midnight). */
    private DatePickerDialog dayDialog(Long initial, Long firstDay, LongConsumer onChosen) {
        Calendar opened = Calendar.getInstance();
        if (initial != null) {
            Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            utc.setTimeInMillis(initial);
            opened.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        }
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), theme, (view, year, month, dayOfMonth) -> {
            long day = utcMidnight(year, month, dayOfMonth);
            // A day outside the constraints is not taken, as the real picker never offers it.
            boolean allowed = (firstDay == null || day >= firstDay)
                    && (constraints.end == null || day <= dayOf(constraints.end))
                    && (constraints.validator == null || constraints.validator.isValid(day));
            if (allowed) {
                onChosen.accept(day);
            }
        }, opened.get(Calendar.YEAR), opened.get(Calendar.MONTH), opened.get(Calendar.DAY_OF_MONTH));
        if (firstDay != null) {
            dialog.getDatePicker().setMinDate(localMillis(firstDay));
        }
        if (constraints.end != null) {
            dialog.getDatePicker().setMaxDate(localMillis(dayOf(constraints.end)));
        }
        // A null title is passed on unchanged; Material shows its default select-date title when
        // none is set.
        dialog.setTitle(titleText);
        return dialog;
    }

    /** UTC midnight of today's date here, the picker's value for today. */
    static long today() {
        Calendar now = Calendar.getInstance();
        return utcMidnight(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }

    private static long utcMidnight(int year, int month, int dayOfMonth) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(year, month, dayOfMonth);
        return utc.getTimeInMillis();
    }

    /** UTC midnight of the day a moment falls on here. */
    private static long dayOf(long millis) {
        Calendar here = Calendar.getInstance();
        here.setTimeInMillis(millis);
        return utcMidnight(here.get(Calendar.YEAR), here.get(Calendar.MONTH), here.get(Calendar.DAY_OF_MONTH));
    }

    /** Local midnight of the day given as UTC midnight, for the framework DatePicker's bounds. */
    private static long localMillis(long utcDay) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(utcDay);
        Calendar here = Calendar.getInstance();
        here.clear();
        here.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        return here.getTimeInMillis();
    }

    public static final class Builder<S> {
        private final boolean range;
        private S selection;
        private int theme;
        private CharSequence titleText;
        private CalendarConstraints constraints = new CalendarConstraints.Builder().build();

        private Builder(boolean range) {
            this.range = range;
        }

        @NonNull
        public static Builder<Long> datePicker() {
            return new Builder<>(false);
        }

        @NonNull
        public static Builder<Pair<Long, Long>> dateRangePicker() {
            return new Builder<>(true);
        }

        @NonNull
        public Builder<S> setSelection(S selection) {
            this.selection = selection;
            return this;
        }

        @NonNull
        public Builder<S> setTheme(int themeResId) {
            theme = themeResId;
            return this;
        }

        @NonNull
        public Builder<S> setTitleText(@Nullable CharSequence charSequence) {
            titleText = charSequence;
            return this;
        }

        /** The framework dialog's calendar is the only input mode here. */
        @NonNull
        public Builder<S> setInputMode(int inputMode) {
            return this;
        }

        @NonNull
        public Builder<S> setCalendarConstraints(CalendarConstraints bounds) {
            constraints = bounds;
            return this;
        }

        @NonNull
        public MaterialDatePicker<S> build() {
            return new MaterialDatePicker<>(this);
        }
    }
}
