/*
 * Exposes date pickers to React Native JavaScript, and each method returns its result through a
 * Promise. Every entry method stores its promise in the shared promise field, then shows a picker
 * on the current activity. The picker is a Material calendar for ranges, past single dates or
 * future single dates, or else the platform spinner dialog. On confirmation the picker's listener
 * builds a map and resolves whatever promise the field holds at that moment, so a newer call
 * replaces an older one. Calendar dates cross the bridge as yyyy-MM-dd strings in UTC.
 */
package com.solrelor.user.datepicker

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.util.Log
import android.widget.DatePicker
import androidx.core.util.Pair
import com.facebook.react.ReactActivity
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.solrelor.user.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DatePickerModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext), ActivityEventListener {

    var promise: Promise? = null

    @ReactMethod
    fun showRangeCalender(promise: Promise) {
        this.promise = promise
        showDateRangePicker()

    }

    @ReactMethod
    fun showRangeCalenderPrefilled(startDate: String, endDate: String, promise: Promise) {

        this.promise = promise
        // Only startDate is checked. An empty one opens the plain range picker; otherwise both
        // strings must parse as yyyy-MM-dd, or convertTimeToLong throws before any picker is
        // shown.
        if (startDate.isEmpty()) {
            showDateRangePicker()
        } else {
            showDateRangePicker(
                convertTimeToLong(startDate), convertTimeToLong(endDate)
            )
        }

    }

    @ReactMethod
    fun showDateSelector(promise: Promise) {
        this.promise = promise
        showDatePicker()
    }

    @ReactMethod
    fun showDateSelectorSpinner(promise: Promise) {
        this.promise = promise
        // Runs on the UI thread. If there is no current activity, nothing is shown and the promise
        // is rejected.
        reactContext.currentActivity?.runOnUiThread {
            showDatePickerSpinner()
        } ?: rejectWithoutActivity()

    }

    /**
     * Takes no dates: it opens a single-date picker that runs from today to one year ahead.
     */
    @ReactMethod
    fun showRangeCalenderForwardPrefilled(promise: Promise) {
        this.promise = promise
        reactContext.currentActivity?.runOnUiThread {
            showDatePickerForward()
        } ?: rejectWithoutActivity()
    }

    // Calendar
    private fun showDateRangePicker() {
        // The window runs from eight years before now to now, and DateValidatorPointBackward.now()
        // also disables any day after today.
        val calendar = Calendar.getInstance()
        val today = Calendar.getInstance()
        calendar.add(Calendar.YEAR, -8)
        val constraintsBuilder =
            CalendarConstraints.Builder().setStart(calendar.timeInMillis).setEnd(today.timeInMillis)
                .setValidator(DateValidatorPointBackward.now())
        val builder =
            MaterialDatePicker.Builder.dateRangePicker().setTheme(R.style.MaterialCalendarTheme)
                .setTitleText("Select Date").setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
                .setCalendarConstraints(constraintsBuilder.build())

        val picker = builder.build()
        // Needs the current activity to be a ReactActivity for its fragment manager; otherwise the
        // promise is rejected and the method returns before the listener is attached.
        picker.show(
            (reactContext.currentActivity as? ReactActivity ?: return rejectWithoutActivity()).supportFragmentManager, "date_range_picker"
        )

        // Resolves only when both ends are set, with startDate and endDate as yyyy-MM-dd.
        picker.addOnPositiveButtonClickListener {

            if (it.first != null && it.second != null) {
                val map = Arguments.createMap()

                map.putString("startDate", convertLongToTime(it.first))
                map.putString("endDate", convertLongToTime(it.second))
                this.promise!!.resolve(map)
            }

        }
    }
    /**
     * Same window and rules as the overload above, but the picker opens with the given UTC-millis
     * range, from convertTimeToLong, already selected.
     */
    private fun showDateRangePicker(startDate: Long, endDate: Long) {
        val calendar = Calendar.getInstance()
        val today = Calendar.getInstance()
        calendar.add(Calendar.YEAR, -8)

        val constraintsBuilder =
            CalendarConstraints.Builder().setStart(calendar.timeInMillis).setEnd(today.timeInMillis)
                .setValidator(DateValidatorPointBackward.now())

        val builder =
            MaterialDatePicker.Builder.dateRangePicker().setTheme(R.style.MaterialCalendarTheme)
                .setTitleText("Select Date").setSelection(Pair(startDate, endDate))
                .setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
                .setCalendarConstraints(constraintsBuilder.build())

        val picker = builder.build()
        picker.show(
            (reactContext.currentActivity as? ReactActivity ?: return rejectWithoutActivity()).supportFragmentManager, "date_range_picker"
        )

        picker.addOnPositiveButtonClickListener {

            if (it.first != null && it.second != null) {
                val map = Arguments.createMap()

                map.putString("startDate", convertLongToTime(it.first))
                map.putString("endDate", convertLongToTime(it.second))
                this.promise!!.resolve(map)
            }

        }
    }

    /**
     * Single-date form of the range picker, with the same eight-year past window; the result map
     * carries only startDate.
     */
    private fun showDatePicker() {

        val calendar = Calendar.getInstance()
        val today = Calendar.getInstance()
        calendar.add(Calendar.YEAR, -8)
        val constraintsBuilder =
            CalendarConstraints.Builder().setStart(calendar.timeInMillis).setEnd(today.timeInMillis)
                .setValidator(DateValidatorPointBackward.now())
        val builder =
            MaterialDatePicker.Builder.datePicker().setTheme(R.style.MaterialCalendarTheme)
                .setTitleText("Select Date").setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
                .setCalendarConstraints(constraintsBuilder.build())

        val picker = builder.build()
        picker.show(
            (reactContext.currentActivity as? ReactActivity ?: return rejectWithoutActivity()).supportFragmentManager, "date_range_picker"
        )

        picker.addOnPositiveButtonClickListener {

            if (it != null) {
                val map = Arguments.createMap()

                map.putString("startDate", convertLongToTime(it))
                this.promise!!.resolve(map)
            }

        }


    }

    // Spinner
    private fun showDatePickerSpinner() {

        try {
            // The initial selection is today's year, month and day from the device's default
            // calendar.
            val calendar = Calendar.getInstance()
            val thisYear = calendar[Calendar.YEAR]
            val thisMonth = calendar[Calendar.MONTH]
            val startDay = calendar[Calendar.DAY_OF_MONTH]
            // If the activity is gone, the dialog is null and the !! below throws inside the try,
            // where the error is only printed and the promise is not settled.
            val datePickerDialog = reactContext.currentActivity?.let { it ->
                DatePickerDialog(
                    it, R.style.ThemeOverlay_AppCompat_Dialog_Alert,
                    { view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                        Log.e("DATE SELECTED ", "$year $monthOfYear")
                        // The dialog's month is zero-based, so it is shifted by one: dayOfMonth 5
                        // with monthOfYear 2 gives startDate "5  3  " followed by the year, with
                        // two spaces between parts. Unlike the calendars, this result is not
                        // yyyy-MM-dd, and it also sends day, month and year separately.
                        val startDate =
                            String.format("%d  %d  %d", dayOfMonth, monthOfYear + 1, year)
                        val map = Arguments.createMap()

                        map.putString("startDate", startDate)
                        map.putString("month", "${monthOfYear + 1}")
                        map.putString("year", "$year")
                        map.putString("day", "$dayOfMonth")
                        this.promise!!.resolve(map)

                    },
                    thisYear,
                    thisMonth,
                    startDay
                )
            }

            // Capping maxDate at the current instant keeps future days out of the spinner.
            val now = Date()
            datePickerDialog!!.datePicker.maxDate = now.time
            datePickerDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /** A picker with no current activity to show on settles the promise as rejected. */
    private fun rejectWithoutActivity() {
        promise?.reject("E_NO_ACTIVITY", IllegalStateException("Current activity is null"))
    }

    /**
     * A new formatter is built on every call because SimpleDateFormat is not thread-safe. It uses
     * the default locale and UTC, as the picker's selection is the day's UTC midnight.
     */
    private fun convertLongToTime(time: Long): String {
        val date = Date(time)
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(date)
    }

    /**
     * Inverse of convertLongToTime: it turns a yyyy-MM-dd string into that day's UTC-midnight
     * millis, the form the Material picker's selection uses. Text that does not parse makes parse
     * throw ParseException.
     */
    private fun convertTimeToLong(date: String): Long {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.parse(date).time
    }

    private fun showDatePickerForward() {
        // Uses as?, so a missing or non-React activity logs, rejects the promise and returns.
        val reactActivity = reactContext.currentActivity as? ReactActivity
        if (reactActivity == null) {
            Log.e("DatePickerModule", "Current activity is null")
            return rejectWithoutActivity()
        }

        // The window runs from now to one year ahead, and DateValidatorPointForward.now() disables
        // days before today, so today is the earliest choice.
        val today = Calendar.getInstance()
        val oneYearLater = Calendar.getInstance().apply {
            add(Calendar.YEAR, 1)
        }

        val constraints = CalendarConstraints.Builder()
            .setStart(today.timeInMillis)
            .setEnd(oneYearLater.timeInMillis)
            .setValidator(DateValidatorPointForward.now())
            .build()

        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setTheme(R.style.MaterialCalendarTheme)
            .setTitleText("Select Date")
            .setCalendarConstraints(constraints)
            .build()

        datePicker.show(reactActivity.supportFragmentManager, "date_picker")

        // Resolves under the key selectedDate, not startDate as the other single-date picker does;
        // a null promise is only logged.
        datePicker.addOnPositiveButtonClickListener {
            if (promise != null) {
                val map = Arguments.createMap()
                map.putString("selectedDate", convertLongToTime(it))
                this.promise!!.resolve(map)
            } else {
                Log.e("DatePickerModule", "Promise is null")
            }
        }
    }

    /**
     * ActivityEventListener requires this and onNewIntent; neither does anything here.
     */
    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onNewIntent(intent: Intent?) {

    }

    /**
     * React Native exposes this module to JavaScript under this name.
     */
    override fun getName(): String {
        return "DatePickerModule"
    }

}
