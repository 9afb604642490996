/*
 * Drives the tab screen under Robolectric against the REST service at the stored endpoint. It
 * covers the stored counters and their date headings on each tab, step-sensor events raising the
 * counters, and the World tab combining the backend total with a stubbed location count and
 * stopping its Timer thread when left. It also covers the week heading under a Saturday-first
 * locale and StatsUpdateScheduler uploading the signed-in user's total, with or without a stored
 * endpoint. Background results arrive through TestSupport.await, which keeps idling the main
 * looper.
 */
package za.co.norlerex.samsungpedometer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static za.co.norlerex.samsungpedometer.TestSupport.await;
import static za.co.norlerex.samsungpedometer.TestSupport.prefs;
import static za.co.norlerex.samsungpedometer.TestSupport.registered;
import static za.co.norlerex.samsungpedometer.TestSupport.storeEndpoint;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import za.co.norlerex.samsungpedometer.model.TotalStepCounts;
import za.co.norlerex.samsungpedometer.service.schedule.StatsUpdateScheduler;
import za.co.norlerex.samsungpedometer.util.DateUtil;
import za.co.norlerex.samsungpedometer.view.TabsFragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private TabsFragmentActivity tabs;

    private TabsFragmentActivity openTabs() {
        // Running the launcher first stores the endpoint that the World tab and backendTotal read.
        storeEndpoint();
        tabs = Robolectric.buildActivity(TabsFragmentActivity.class).setup().get();
        return tabs;
    }

    private void showTab(int index) {
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        // Tab changes commit their fragment transaction asynchronously, so the looper must be
        // idled before the new fragment's views exist.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) tabs.findViewById(id)).getText().toString();
    }

    private static long backendTotal() {
        return backendTotal(prefs().getString("rest_service_endpoint_url", null));
    }

    private static long backendTotal(String endpoint) {
        RestTemplate restTemplate = new RestTemplate();
        // The Jackson converter lets getForObject map the JSON body onto TotalStepCounts.
        restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
        return restTemplate.getForObject(endpoint + "/rest/steps/totalStepCounts", TotalStepCounts.class).getTotalSteps();
    }

    private static int timerThreads() {
        // java.util.Timer names its threads Timer-0, Timer-1 and so on, so this counts the live
        // timers in the JVM.
        return (int) Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    private static String date(LocalDate date) {
        // Builds the same day-month-year text as the app by using DateUtil's month names;
        // getMonthForInt is given a zero-based month, hence the minus one.
        return date.getDayOfMonth() + " " + DateUtil.getMonthForInt(date.getMonthValue() - 1) + " " + date.getYear();
    }

    @Test
    public void theTabsShowTheStoredCountsWithTheirDatesAndBackground() {
        // The counters must be in preferences before openTabs, since the tabs show them as soon as
        // they open.
        prefs().edit().putLong("todayCounter", 12).putLong("weekCounter", 34)
                .putLong("monthCounter", 56).putLong("totalCounter", 78).commit();
        openTabs();

        assertEquals("12", text(R.id.todayText));
        showTab(1);
        assertEquals("34", text(R.id.weekText));
        assertEquals(DateUtil.startAndEndDateOfWeek(), text(R.id.counterDateFieldToday));
        showTab(2);
        assertEquals("56", text(R.id.monthText));
        // The Week and Month tabs share the same heading view id, counterDateFieldToday.
        assertEquals(new SimpleDateFormat("MMMM yyyy").format(new Date()), text(R.id.counterDateFieldToday));
        showTab(3);
        assertEquals("78", text(R.id.totalText));
        ImageView background = (ImageView) tabs.findViewById(R.id.imageViewBackgroundMain);
        assertEquals(R.drawable.total_bg_640, shadowOf(background.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachDetectedStepRaisesTheCountersAndTheLabelOnScreen() {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sensorManager);
        // The sensor is added before openTabs so that onResume finds it and registers the
        // StepDetector.
        Sensor stepDetector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        sensors.addSensor(stepDetector);
        openTabs();

        for (int i = 0; i < 3; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepDetector, new float[] { 1f }).build());
        }
        assertEquals("3", text(R.id.todayText));
        showTab(3);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepDetector, new float[] { 1f }).build());

        // The fourth step is sent while Total is visible, so that label updates; 1+1+1+1 gives 4
        // in every counter.
        assertEquals("4", text(R.id.totalText));
        assertEquals(4, prefs().getLong("todayCounter", 0));
        assertEquals(4, prefs().getLong("weekCounter", 0));
        assertEquals(4, prefs().getLong("monthCounter", 0));
    }

    @Test
    public void theWorldTabShowsTheBackendTotalPlusTheLocationCount() {
        openTabs();
        // stub.location.count is a system property read with Long.getLong; the World tab's figure
        // must equal the backend total plus that value.
        final String expected = "" + (backendTotal() + Long.getLong("stub.location.count"));

        showTab(4);

        await(() -> text(R.id.totalText).equals(expected));
        // leaving the tab stops its polling
        final int timers = timerThreads();
        showTab(0);
        // Exactly one timer thread must end once another tab replaces World.
        await(() -> timerThreads() == timers - 1);
    }

    @Test
    public void withNoStoredEndpointTheUploadAndTheWorldTabUseTheDefaultOne() {
        openTabs();
        registered();
        final String endpoint = prefs().getString("rest_service_endpoint_url", null);
        // The endpoint is saved before it is removed from preferences, so the backend can still be
        // queried afterwards.
        final long before = backendTotal(endpoint);
        prefs().edit().putLong("totalCounter", 5).remove("rest_service_endpoint_url").commit();

        // Robolectric does not run started services by itself, so the scheduler's start command is
        // driven by hand with start id 1.
        Robolectric.buildService(StatsUpdateScheduler.class).create().startCommand(0, 1);
        // With the endpoint key gone, the upload must still reach the default endpoint, which is
        // the one the launcher stored: 5 local steps raise the backend total by exactly 5.
        await(() -> backendTotal(endpoint) == before + 5);
        showTab(4);

        final String expected = "" + (before + 5 + Long.getLong("stub.location.count"));
        await(() -> text(R.id.totalText).equals(expected));
    }

    @Test
    public void theWeekHeadingRunsFromTheLocalesFirstDayOnOrBeforeToday() {
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();
        try {
            // weeks start on Saturday in Egypt; of two zones 26 hours apart, one is not on a Saturday
            Locale.setDefault(new Locale("en", "EG"));
            ZoneId west = ZoneId.of("Etc/GMT+12");
            // Etc/GMT+12 is twelve hours behind UTC and Etc/GMT-14 is fourteen hours ahead. If the
            // western date is a Saturday, the eastern one is a later day; for example, Saturday
            // 23:00 in the west is Monday 01:00 in the east.
            ZoneId local = LocalDate.now(west).getDayOfWeek() == DayOfWeek.SATURDAY ? ZoneId.of("Etc/GMT-14") : west;
            TimeZone.setDefault(TimeZone.getTimeZone(local));
            // previousOrSame walks back to the latest Saturday. Since today is never a Saturday
            // here, a Wednesday, for example, gives the Saturday four days earlier and a heading
            // that ends on the following Friday.
            LocalDate first = LocalDate.now(local).with(TemporalAdjusters.previousOrSame(DayOfWeek.SATURDAY));
            openTabs();

            showTab(1);

            assertEquals(date(first) + " - " + date(first.plusDays(6)), text(R.id.counterDateFieldToday));
        } finally {
            // The default locale and time zone are JVM-wide, so they are restored even when the
            // assertion fails.
            Locale.setDefault(locale);
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void openingTheTabsUploadsTheSignedInUsersTotal() {
        storeEndpoint();
        registered();
        prefs().edit().putLong("totalCounter", 321).commit();
        final long before = backendTotal();

        openTabs();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // onCreate must have started StatsUpdateScheduler; its captured intent is then used to
        // create the service.
        assertEquals(StatsUpdateScheduler.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(StatsUpdateScheduler.class, started).create().startCommand(0, 1);

        // The 321 stored steps must be added to the backend total for the registered user.
        await(() -> backendTotal() == before + 321);
    }
}
