/*
 * Serves as the launch screen: it copies the REST endpoint URL from the bundled properties asset
 * into the default shared preferences, then chooses the next screen by whether an "email"
 * preference exists. With no stored email it waits two seconds and opens IntroScreen1Activity;
 * otherwise it opens TabsFragmentActivity at once. Either way the activity calls finish() after
 * starting the next screen, so pressing back does not return to it.
 */
package za.co.norlerex.samsungpedometer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import za.co.norlerex.samsungpedometer.view.OnItemSelectedListener;
import za.co.norlerex.samsungpedometer.view.TabsFragmentActivity;

public class PedometerActivity extends Activity implements OnItemSelectedListener {
	private static final String TAG = "PedometerActivity";
	private boolean mIsRunning;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "[ACTIVITY] onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Runs before the routing below, so the endpoint URL is already in preferences when either
		// next screen starts. A failed read is only logged, and routing still goes ahead.
		readConfigSettings();

		final String userId = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("email",
				null);
		// A missing "email" entry (the getString default of null) is taken as no signed-in user.
		// The Runnable is posted to a Handler on this thread and runs after 2000 ms.
		if (userId == null) {
			// wait 2 seconds before showing the intro screen
			new Handler().postDelayed(new Runnable(){

				public void run() {
					Intent introScreen1Activity = new Intent(PedometerActivity.this, IntroScreen1Activity.class);
					PedometerActivity.this.startActivity(introScreen1Activity);
					PedometerActivity.this.finish();

				}
			}, 2000);
		} else {
			Intent intent = new Intent(this, TabsFragmentActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Loads samsung.properties from assets and writes its rest_service_endpoint_url value under
	 * the same key in the default shared preferences, using a synchronous commit.
	 */
	private void readConfigSettings() {
		Resources resources = this.getResources();
		AssetManager assetManager = resources.getAssets();
		try {
			InputStream inputStream = assetManager.open("samsung.properties");
			Properties properties = new Properties();
			properties.load(inputStream);
			inputStream.close();
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// REST SERVICE URL
			String rest_service_endpoint_url = properties.getProperty("rest_service_endpoint_url");
			SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
			sharedPrefsEditor.putString("rest_service_endpoint_url", rest_service_endpoint_url);
			sharedPrefsEditor.commit();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG,"Failed to open property file");
		}
	}


	@Override
	public void handleRegisterAction(String email, String password) {

	}

	@Override
	public void handleLoginSuccess(boolean success) {

	}

	@Override
	public void handleReturnAction(String returnAction) {
		if (returnAction.equals("PEDOMETER")) {
		}

	}
}
