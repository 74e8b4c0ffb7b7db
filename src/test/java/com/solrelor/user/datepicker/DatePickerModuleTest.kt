/*
 * Exercises DatePickerModule's pickers through the React bridge, with the test acting as the user
 * on each dialog. The default time zone is switched before the activity is built and restored
 * after each test, since the results are local dates. pick drains the main looper so the dialog
 * appears, reads where it opened, optionally moves it, presses OK, then drains again so the
 * promise resolves.
 */
package com.solrelor.user.datepicker

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import com.solrelor.user.MainActivity
import com.solrelor.user.MainApplication
import java.time.LocalDate
import java.util.TimeZone
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DatePickerModuleTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    /**
     * Saved before init changes the zone, so restoreZone puts back the JVM's own.
     */
    private val zone = TimeZone.getDefault()

    init {
        // The phone is in India, where the app's users are.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /**
     * Arguments are serialized as a JSON array; for example, call("x", "2024-03-05") sends
     * ["2024-03-05"].
     */
    private fun call(method: String, vararg arguments: Any) =
        app.reactNativeHost.reactInstanceManager.callNativeMethod("DatePickerModule", method, JSONArray(arguments).toString())

    /** The user sets the date shown (if given) and presses OK; returns the date the dialog opened on. */
    private fun pick(day: LocalDate? = null): LocalDate {
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months count from 0, so month 2 becomes March; updateDate below takes the
        // same 0-based month.
        val opened = dialog.datePicker.run { LocalDate.of(year, month + 1, dayOfMonth) }
        if (day != null) dialog.updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return opened
    }

    @Test
    fun resolvesTheRangeChosen() {
        val today = LocalDate.now()
        // One call opens two dialogs in turn, start and then end; the first pick chooses nine days
        // ago and the second two days ago.
        val promise = call("showRangeCalender")
        pick(today.minusDays(9))
        pick(today.minusDays(2))
        assertEquals("""{"startDate":"${today.minusDays(9)}","endDate":"${today.minusDays(2)}"}""", promise.value.toString())
    }

    @Test
    fun opensOnThePrefilledRangeAndResolvesItBack() {
        // East and west of UTC, where the picker's UTC days fall on another local day.
        for (here in listOf("Asia/Kolkata", "America/New_York")) {
            TimeZone.setDefault(TimeZone.getTimeZone(here))
            // Each prefilled date is checked where the dialog opens and in the resolved string, in
            // both zones, so a one-day shift would show in either place.
            val promise = call("showRangeCalenderPrefilled", "2024-03-05", "2024-03-10")
            assertEquals(LocalDate.of(2024, 3, 5), pick())
            assertEquals(LocalDate.of(2024, 3, 10), pick())
            assertEquals("""{"startDate":"2024-03-05","endDate":"2024-03-10"}""", promise.value.toString())
        }
    }

    @Test
    fun resolvesTheDayChosenOnEachSelector() {
        val day = LocalDate.now().minusDays(30)
        val selector = call("showDateSelector")
        pick(day)
        assertEquals("""{"startDate":"$day"}""", selector.value.toString())

        val spinner = call("showDateSelectorSpinner")
        pick(LocalDate.of(2024, 3, 5))
        // The spinner answers day, month and year separately, plus a startDate of day, month and
        // year joined by two spaces without zero padding.
        assertEquals("""{"startDate":"5  3  2024","month":"3","year":"2024","day":"5"}""", spinner.value.toString())

        val ahead = LocalDate.now().plusDays(3)
        // Takes no arguments and resolves a single selectedDate, here three days ahead.
        val forward = call("showRangeCalenderForwardPrefilled")
        pick(ahead)
        assertEquals("""{"selectedDate":"$ahead"}""", forward.value.toString())
    }

    @Test
    fun rejectsEachPickerWithoutACurrentActivity() {
        // Building and destroying a second activity leaves the module without a current activity,
        // so every picker rejects with E_NO_ACTIVITY.
        Robolectric.buildActivity(MainActivity::class.java).setup().destroy()
        for (method in listOf("showRangeCalender", "showDateSelector", "showDateSelectorSpinner", "showRangeCalenderForwardPrefilled")) {
            assertEquals(method, "E_NO_ACTIVITY", call(method).rejectCode)
        }
        // The prefilled picker takes its two date arguments, so it is called separately.
        assertEquals("E_NO_ACTIVITY", call("showRangeCalenderPrefilled", "2024-03-05", "2024-03-10").rejectCode)
    }
}
