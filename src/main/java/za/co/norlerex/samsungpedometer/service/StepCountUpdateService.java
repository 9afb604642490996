/*
 * Keeps four step counters (today, week, month and total) in the default shared preferences, each
 * paired with a creation-timestamp key, and each call updates one of them. The update methods
 * share one path. A stored 0 means start fresh: the passed steps are written and the timestamp is
 * set to now. Otherwise, the timed counters compare the stored period with the current one and
 * either reset to 0 with a new timestamp or add exactly one. The total counter never resets.
 * Methods are synchronized on the instance, so calls are serialized only when they share one
 * service object.
 */
package za.co.norlerex.samsungpedometer.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

public class StepCountUpdateService {

    private static final String TAG = "StepCountUpdateService";

    /**
     * Returns the today counter after this call. Trace: stored 0 and steps 5 stores 5 and returns
     * 5. Stored 5 on the same date stores 6 and returns 6, ignoring steps. Stored 6 with
     * yesterday's stamp stores 0, restamps and returns 0, and the next call then takes the
     * stored-0 branch.
     */
    public synchronized long updateTodayStepCounters(long steps, Context context ) {

        try {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            // getLong returns a primitive that is boxed here. The == 0 test unboxes it, so the
            // comparison is numeric.
            Long counter = sharedPrefs.getLong("todayCounter", 0);

            // Zero doubles as the "no counter yet" marker, so a counter reset to 0 below is seeded
            // again from steps on the next call.
            if(counter == 0) {
                // counter is 0 on this branch, so the sum leaves steps unchanged. The count and
                // the timestamp are written in one commit.
                steps = counter + steps;
                Calendar now = Calendar.getInstance();
                SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
                sharedPrefsEditor.putLong("todayCounter", steps);
                sharedPrefsEditor.putLong("todayCreatedDate", now.getTimeInMillis());
                sharedPrefsEditor.commit();
                Log.i(TAG, "Storing object: success");

            } else {
                long previousCount = counter;
                Calendar currentDate = Calendar.getInstance();
                int currentDayOfMonth = currentDate.get(Calendar.DAY_OF_MONTH);
                //fetch existing datetime
                long existingDatetimeLong = sharedPrefs.getLong("todayCreatedDate", new Date().getTime());
                Date existingDate = new Date(existingDatetimeLong);

                Calendar existingDatetime = dateToCalendar(existingDate);

                // Day of month repeats every month, so month and year are compared too. For
                // example, the 3rd of March against the 3rd of April still resets.
                int previousDayOfMonth = existingDatetime.get(Calendar.DAY_OF_MONTH);
                //reset if current day differs from prev day
                if(currentDayOfMonth != previousDayOfMonth
                        || currentDate.get(Calendar.MONTH) != existingDatetime.get(Calendar.MONTH)
                        || currentDate.get(Calendar.YEAR) != existingDatetime.get(Calendar.YEAR)) {
                    SharedPreferences.Editor sharedPreferenceEditor = sharedPrefs.edit();
                    sharedPreferenceEditor.putLong("todayCounter", 0);
                    sharedPreferenceEditor.putLong("todayCreatedDate", currentDate.getTimeInMillis());
                    sharedPreferenceEditor.commit();
                    // The reset call returns 0 and does not count the step that triggered it.
                    steps = 0;

                } else {
                    SharedPreferences.Editor sharedPreferenceEditor = sharedPrefs.edit();
                    // Grows by one per call whatever steps holds.
                    previousCount = previousCount + 1;
                    sharedPreferenceEditor.putLong("todayCounter", previousCount);
                    sharedPreferenceEditor.commit();
                    steps = previousCount;
                }

            }

        } catch (Throwable t) {
            // Errors are only logged. Control falls through to the return below, with steps as it
            // stood when the error was thrown.
            Log.i(TAG, "Storing objects: FAILED !!!!!!!!!!!");
            t.printStackTrace();
        }

        return steps;
    }



    /**
     * Same flow as the daily update, with WEEK_OF_YEAR as the period. Calendar takes the first day
     * of the week from the default locale, so where a week starts depends on the device settings.
     */
    public synchronized long updateWeeklyStepCounters(int steps, Context context ) {

        try {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            Long counter = sharedPrefs.getLong("weekCounter", 0);

            if(counter == 0) {
                // steps is an int, so the long counter is narrowed with intValue, and putLong
                // widens the int result again.
                steps = counter.intValue() + steps;
                SharedPreferences.Editor sharedPreferenceEditor = sharedPrefs.edit();
                sharedPreferenceEditor.putLong("weekCounter", steps);
                sharedPreferenceEditor.putLong("weekCreatedDate", Calendar.getInstance().getTimeInMillis());
                sharedPreferenceEditor.commit();

                Log.i(TAG, "Storing object: success");

            } else {
                long previousCount = counter;
                //fetch existing datetime
                Long existingDatetimeLong = sharedPrefs.getLong("weekCreatedDate", new Date().getTime());
                Date existingDate = new Date(existingDatetimeLong);
                Calendar existingDatetime = dateToCalendar(existingDate);


                Calendar currentDate = Calendar.getInstance();
                int currentWeek = currentDate.get(Calendar.WEEK_OF_YEAR);
                // The elapsed-time test catches the same week number coming round again. Eight
                // days is 8 × 86,400,000 = 691,200,000 ms, so stamps further apart than that reset
                // even when the week numbers match.
                int previousWeek = existingDatetime.get(Calendar.WEEK_OF_YEAR);
                //reset if a new calendar week has started; the same week number over 8 days apart is a later year
                if(currentWeek != previousWeek
                        || currentDate.getTimeInMillis() - existingDatetimeLong > 8L * 24 * 60 * 60 * 1000) {
                    SharedPreferences.Editor sharedPreferencesEditor = sharedPrefs.edit();
                    sharedPreferencesEditor.putLong("weekCounter", 0);
                    sharedPreferencesEditor.putLong("weekCreatedDate", currentDate.getTimeInMillis());
                    sharedPreferencesEditor.commit();
                    // Returns straight from the try block, so the fallback return of steps below
                    // is reached only on the seeding path or after an error.
                    return 0;

                } else {
                    SharedPreferences.Editor sharedPreferencesEditor = sharedPrefs.edit();
                    previousCount = previousCount + 1;
                    sharedPreferencesEditor.putLong("weekCounter", previousCount);
                    sharedPreferencesEditor.commit();
                    return previousCount;
                }

            }

        } catch (Throwable t) {
            Log.i(TAG, "Storing objects: FAILED !!!!!!!!!!!");
            t.printStackTrace();
        }

        return steps;
    }

    /**
     * Same flow as the weekly update, with the calendar month as the period.
     */
    public synchronized long updateMonthlyStepCounters(int steps, Context context ) {

        try {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            Long counter = sharedPrefs.getLong("monthCounter", 0);

            if(counter == 0) {
                steps = counter.intValue() + steps;
                SharedPreferences.Editor sharedPreferencesEditor = sharedPrefs.edit();
                sharedPreferencesEditor.putLong("monthCounter", steps);
                sharedPreferencesEditor.putLong("monthCreatedDate", Calendar.getInstance().getTimeInMillis());
                sharedPreferencesEditor.commit();

                Log.i(TAG, "Storing object: success");

            } else {
                long previousCount = counter;
                Calendar currentDate = Calendar.getInstance();
                int currentMonth = currentDate.get(Calendar.MONTH);
                //fetch existing datetime
                Long existingDatetimeLong = sharedPrefs.getLong("monthCreatedDate", new Date().getTime());
                Date existingDate = new Date(existingDatetimeLong);

                Calendar existingDatetime = dateToCalendar(existingDate);
                int existingMonth = existingDatetime.get(Calendar.MONTH);
                //reset if current month differs from prev month
                if(currentMonth != existingMonth
                        || currentDate.get(Calendar.YEAR) != existingDatetime.get(Calendar.YEAR)) {
                    SharedPreferences.Editor sharedPreferencesEditor = sharedPrefs.edit();
                    sharedPreferencesEditor.putLong("monthCounter", 0);
                    sharedPreferencesEditor.putLong("monthCreatedDate", currentDate.getTimeInMillis());
                    sharedPreferencesEditor.commit();
                    return 0;

                } else {
                    SharedPreferences.Editor sharedPreferencesEditor = sharedPrefs.edit();
                    previousCount = previousCount + 1;
                    sharedPreferencesEditor.putLong("monthCounter", previousCount);
                    sharedPreferencesEditor.commit();
                    return previousCount;
                }

            }

        } catch (Throwable t) {
            Log.i(TAG, "Storing objects: FAILED !!!!!!!!!!!");
            t.printStackTrace();
        }

        return steps;
    }


    /**
     * The only counter with no period check: once it is non-zero it grows by one per call.
     * totalCreatedDate is written when seeding but never read in this method.
     */
    public synchronized long updateTotalStepCounters(int steps, Context context ) {

        try {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            Long counter = sharedPrefs.getLong("totalCounter", 0);

            // Seeds from steps only when the stored total is 0. For example, a first call with 3
            // stores 3, and later calls return 4, 5, and so on.
            if(counter == 0) {
                steps = counter.intValue() + steps;
                SharedPreferences.Editor sharedPreferencesEditor = sharedPrefs.edit();
                sharedPreferencesEditor.putLong("totalCounter", steps);
                sharedPreferencesEditor.putLong("totalCreatedDate", Calendar.getInstance().getTimeInMillis());
                sharedPreferencesEditor.commit();

                Log.i(TAG, "Storing object: success");

            } else {
                long previousCount = counter;
                SharedPreferences.Editor sharedPreferencesEditor = sharedPrefs.edit();
                previousCount = previousCount + 1;
                sharedPreferencesEditor.putLong("totalCounter", previousCount);
                sharedPreferencesEditor.commit();
                return previousCount;


            }

        } catch (Throwable t) {
            Log.i(TAG, "Storing objects: FAILED !!!!!!!!!!!");
            t.printStackTrace();
        }

        return steps;
    }


    /**
     * Wraps a Date in a Calendar from Calendar.getInstance(). Field reads such as DAY_OF_MONTH or
     * WEEK_OF_YEAR then use the default time zone and locale, the same as the current-date
     * Calendars they are compared with.
     */
    public Calendar dateToCalendar(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }
}
