/*
 * Tests the period counters of StepCountUpdateService in preferences. Each period stores a
 * <period>Counter and a <period>CreatedDate in milliseconds. An update whose stored date falls in
 * an earlier day, week or month resets that counter; within the period the update adds the
 * increment, and the total counter never resets.
 */
package za.co.norlerex.samsungpedometer.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StepCountUpdateServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    private final StepCountUpdateService service = new StepCountUpdateService();

    private void store(String period, long count, Calendar created) {
        // Writes both keys the service reads, so a test can place a counter at any point in time.
        prefs.edit().putLong(period + "Counter", count).putLong(period + "CreatedDate", created.getTimeInMillis()).commit();
    }

    private static Calendar shifted(int field, int amount) {
        // Offsets are taken from the current time, so the dates vary with when the test runs, but
        // each shift used here crosses its period boundary.
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        return calendar;
    }

    @Test
    public void aNewDayWeekOrMonthResetsItsCounter() {
        // a weekly counter last reset on the first day of a week resets when the next week starts
        Calendar firstDayOfLastWeek = shifted(Calendar.DAY_OF_MONTH, -7);
        // Moving to the locale's first day of that week gives a date between 7 and 13 days ago,
        // which always falls in the previous week.
        firstDayOfLastWeek.set(Calendar.DAY_OF_WEEK, firstDayOfLastWeek.getFirstDayOfWeek());
        store("today", 5, shifted(Calendar.DAY_OF_MONTH, -1));
        store("week", 5, firstDayOfLastWeek);
        store("month", 5, shifted(Calendar.MONTH, -1));

        // On a reset the call returns 0 and stores 0, so the step passed in is not added.
        assertEquals(0, service.updateTodayStepCounters(1, context));
        assertEquals(0, service.updateWeeklyStepCounters(1, context));
        assertEquals(0, service.updateMonthlyStepCounters(1, context));
        assertEquals(0, prefs.getLong("todayCounter", -1));
        assertEquals(0, prefs.getLong("weekCounter", -1));
        assertEquals(0, prefs.getLong("monthCounter", -1));

        // the same week number a year on is a new week too
        store("week", 5, shifted(Calendar.WEEK_OF_YEAR, -52));
        assertEquals(0, service.updateWeeklyStepCounters(1, context));
    }

    @Test
    public void aStepWithinThePeriodAddsOneAndTheTotalNeverResets() {
        Calendar now = Calendar.getInstance();
        store("today", 5, now);
        store("week", 5, now);
        store("month", 5, now);
        // The total's date is two years old, yet the total still goes from 5 to 6.
        store("total", 5, shifted(Calendar.YEAR, -2));

        assertEquals(6, service.updateTodayStepCounters(1, context));
        assertEquals(6, service.updateWeeklyStepCounters(1, context));
        assertEquals(6, service.updateMonthlyStepCounters(1, context));
        assertEquals(6, service.updateTotalStepCounters(1, context));
        assertEquals(6, prefs.getLong("totalCounter", -1));
    }
}
