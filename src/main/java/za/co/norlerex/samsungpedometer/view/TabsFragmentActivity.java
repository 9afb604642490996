/*
 * Builds a five-tab screen whose tabs only act as switches. Each tab change creates a fresh
 * fragment, swaps it into one shared container and keeps it as the target for step updates. Sensor
 * events reach onStep through the StepDetector, which is registered in onResume and removed in
 * onPause, so steps are counted only between those two calls. Each step adds one to the today,
 * week, month and total counters through StepCountUpdateService, then pushes today's count to the
 * visible fragment. onCreate also starts StatsUpdateScheduler.
 */
package za.co.norlerex.samsungpedometer.view;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TabHost;

import za.co.norlerex.samsungpedometer.R;
import za.co.norlerex.samsungpedometer.StepDetector;
import za.co.norlerex.samsungpedometer.StepListener;
import za.co.norlerex.samsungpedometer.service.FragmentCallback;
import za.co.norlerex.samsungpedometer.service.StepCountUpdateService;
import za.co.norlerex.samsungpedometer.service.schedule.StatsUpdateScheduler;
import za.co.norlerex.samsungpedometer.view.tab.MonthFragment;
import za.co.norlerex.samsungpedometer.view.tab.TodayFragment;
import za.co.norlerex.samsungpedometer.view.tab.TotalFragment;
import za.co.norlerex.samsungpedometer.view.tab.WeekFragment;
import za.co.norlerex.samsungpedometer.view.tab.WorldFragment;

/**
 * Main screen: the Today, Week, Month, Total and World tabs, each showing its fragment in the one
 * container. While open it counts the steps from the step-detector sensor.
 */
public class TabsFragmentActivity extends FragmentActivity implements OnItemSelectedListener, StepListener,
		TabHost.OnTabChangeListener, TabHost.TabContentFactory {

	/**
	 * These strings serve as both tab tags and labels; onTabChanged matches them, and any tag it
	 * does not know gets the Today fragment.
	 */
	private static final String[] TABS = { "Today", "Week", "Month", "Total", "World" };

	private final StepCountUpdateService stepCountUpdateService = new StepCountUpdateService();
	private StepDetector stepDetector;
	/**
	 * Set on every tab change and read by onStep; each fragment class must implement
	 * FragmentCallback or the cast in onTabChanged throws.
	 */
	private FragmentCallback currentTab;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabs);

		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		for (String tab : TABS) {
			tabHost.addTab(tabHost.newTabSpec(tab).setIndicator(tab).setContent(this));
		}
		tabHost.setOnTabChangedListener(this);
		// The listener is attached after the tabs are added, so no change event fires for the
		// first tab. Showing it here fills the container and makes currentTab non-null before the
		// sensor is registered in onResume.
		onTabChanged(TABS[0]);

		stepDetector = new StepDetector(this);
		startService(new Intent(this, StatsUpdateScheduler.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
		// Devices without a step-detector sensor get null here; the screen still opens but counts
		// no steps.
		if (sensor != null) {
			sensorManager.registerListener(stepDetector, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(stepDetector);
	}

	@Override
	public void onTabChanged(String tabId) {
		Fragment fragment;
		if (tabId.equals("Week"))
			fragment = new WeekFragment();
		else if (tabId.equals("Month"))
			fragment = new MonthFragment();
		else if (tabId.equals("Total"))
			fragment = new TotalFragment();
		else if (tabId.equals("World"))
			fragment = new WorldFragment();
		else
			fragment = new TodayFragment();
		currentTab = (FragmentCallback) fragment;
		// A new fragment instance is made on each switch, so a tab keeps no state between visits;
		// commit is carried out later on the main looper, not at once.
		getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment).commit();
	}

	/**
	 * The tabs' own content stays empty; the fragments are shown in R.id.realtabcontent.
	 */
	@Override
	public View createTabContent(String tag) {
		return new View(this);
	}

	@Override
	public void onStep() {
		// Only today's new count goes to the visible fragment; the other three calls just persist
		// their counters.
		long todaySteps = stepCountUpdateService.updateTodayStepCounters(1, this);
		stepCountUpdateService.updateWeeklyStepCounters(1, this);
		stepCountUpdateService.updateMonthlyStepCounters(1, this);
		stepCountUpdateService.updateTotalStepCounters(1, this);
		currentTab.updateCounter(todaySteps);
	}

	@Override
	public void passValue() {

	}

	@Override
	public void handleReturnAction(String action) {

	}

	@Override
	public void handleRegisterAction(String email, String password) {

	}

	@Override
	public void handleLoginSuccess(boolean isSucess) {

	}
}
