package za.co.norlerex.samsungpedometer.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Read-only view of the counters kept by StepCountUpdateService; the keys must match the ones
 * written there.
 */
public class StepCountFindService {

    private static final String TAG = "StepCountUpdateService";



    public long findTodayStepCounters(Context context ) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Returns 0 when no count is stored yet.
        Long counter = sharedPrefs.getLong("todayCounter", 0);
        return counter;
    }


    public long findWeeklyStepCounters(Context context ) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        Long counter = sharedPrefs.getLong("weekCounter", 0);
        return counter;
    }


    public long findMonthlyStepCounters(Context context ) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        Long counter = sharedPrefs.getLong("monthCounter", 0);
        return counter;
    }

    public long findTotalStepCounters(Context context ) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        Long counter = sharedPrefs.getLong("totalCounter", 0);
        return counter;
    }


}
