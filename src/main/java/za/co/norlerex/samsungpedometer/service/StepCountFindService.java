/*
 * Reads the four step counters kept in the default shared preferences under todayCounter,
 * weekCounter, monthCounter and totalCounter, each defaulting to 0 when absent. It only reads and
 * applies no date checks, so a counter stamped in an earlier day, week or month comes back as
 * stored until an update call resets it.
 */
package za.co.norlerex.samsungpedometer.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class StepCountFindService {

    private static final String TAG = "StepCountUpdateService";



    /**
     * Goes through the application context, so the same default preferences are read whichever
     * Context is passed.
     */
    public long findTodayStepCounters(Context context ) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return sharedPrefs.getLong("todayCounter", 0);
    }


    public long findWeeklyStepCounters(Context context ) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return sharedPrefs.getLong("weekCounter", 0);
    }


    public long findMonthlyStepCounters(Context context ) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return sharedPrefs.getLong("monthCounter", 0);
    }

    public long findTotalStepCounters(Context context ) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return sharedPrefs.getLong("totalCounter", 0);
    }


}
