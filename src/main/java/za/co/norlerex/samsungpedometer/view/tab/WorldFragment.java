/*
 * Shows a combined world step count built from two remote totals. One comes from a configurable
 * REST service as JSON mapped to TotalStepCounts, and the other from a fixed endpoint whose text
 * reply is cut apart by hand. onCreateView builds the REST URL from shared preferences and starts
 * a Timer that, every 10 seconds, posts to the main thread one new AsyncTask per source. Each task
 * writes its field in onPostExecute, and the label shows the sum of both fields. onDestroyView
 * cancels the timer so polling stops with the view.
 */
package za.co.norlerex.samsungpedometer.view.tab;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import za.co.norlerex.samsungpedometer.R;
import za.co.norlerex.samsungpedometer.model.TotalStepCounts;
import za.co.norlerex.samsungpedometer.service.FragmentCallback;
import za.co.norlerex.samsungpedometer.view.OnItemSelectedListener;

public class WorldFragment extends Fragment implements FragmentCallback {

	/**
	 * onCreateView fills this from preferences before it starts the timer, so scheduled requests
	 * use the built URL.
	 */
	private String apiEndpoint = "";
	/**
	 * Holds the last successful REST total and starts at 0; a failed request leaves it unchanged.
	 */
	private long apiStepCount;
	/**
	 * Holds the last successfully parsed count from the second endpoint and starts at 0.
	 */
	private long pavegenApiStepCount;
	
	// The container Activity must implement this interface so the frag can
	// deliver messages
	private OnItemSelectedListener listener;
	
	/**
	 * Set anew by each call to callAsynchronousWorldCounterTask and cancelled in onDestroyView.
	 */
	private Timer timer;
	
	private String pavegenApiEndpoint = "http://steps-counter.example/location/getCount?callback=jQuery213014906248007901013_1426083853962&_=1426083853964";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			// WE have no view to return
			return null;
		}

		View view = inflater.inflate(R.layout.world, container, false);

		TextView tv = (TextView) view.findViewById(R.id.totalText);
		// On first creation both fields are 0, so the label starts at "0". After recreation it
		// shows the last fetched sum straight away.
		long totalStepCount = apiStepCount + pavegenApiStepCount;
		tv.setText(""+totalStepCount);
		
		final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		// The preference overrides the default base URL, and the fixed path below is appended to
		// whichever base is used.
		String restServiceEndPointUrl = sharedPrefs.getString("rest_service_endpoint_url", "http://203.0.113.10:28080/samsung-pedometer-services");
		apiEndpoint = restServiceEndPointUrl + "/rest/steps/totalStepCounts";
		// Each onCreateView starts a timer, which onDestroyView cancels.
		callAsynchronousWorldCounterTask();
		
		// Climbs exactly four parents to the FrameLayout holding the shared background, so it
		// depends on that exact nesting.
		FrameLayout parentContainer = (FrameLayout) container.getParent().getParent().getParent().getParent();
		ImageView background = (ImageView) parentContainer.findViewById(R.id.imageViewBackgroundMain);
		background.setImageDrawable(getResources().getDrawable(R.drawable.world_bg_640));
		
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// timer is null if onCreateView returned early for a null container.
		if (timer != null)
			timer.cancel();
	}

	public void update() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnItemSelectedListener) {
			listener = (OnItemSelectedListener) activity;
		} else {
			throw new ClassCastException(activity.toString()
					+ " must implement MyListFragment.OnItemSelectedListener");
		}
	}

	@Override
	public void updateCounter(long stepValue) {
		// The argument is ignored; the label is always redrawn from the sum of the two stored
		// counts.
		if(getView() != null) {
			TextView tv = (TextView) getView().findViewById(R.id.totalText);
			long totalStepCount = apiStepCount + pavegenApiStepCount;
			tv.setText(""+totalStepCount);
		}
	}
	
	/**
	 * Runs the REST request off the main thread and hands the result to onPostExecute on the main
	 * thread.
	 */
	private class HttpRequestTaskAPI extends AsyncTask<Void, Void, TotalStepCounts> {
		
		@Override
		protected TotalStepCounts doInBackground(Void... params) {
			try {
			    RestTemplate restTemplate = new RestTemplate();
			    // Adds the Jackson converter so getForObject can map the JSON body onto
			    // TotalStepCounts.
			    restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
			    return restTemplate.getForObject(apiEndpoint, TotalStepCounts.class);
			} catch (Exception e) {
			    // Any failure is logged and null is returned, so onPostExecute keeps the previous
			    // apiStepCount.
			    Log.e("MainActivity", e.getMessage(), e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(TotalStepCounts totalStepCounts) {
			// Only the field is stored here, with no redraw, so the new REST total shows once the
			// other task's success calls updateCounter or the view is rebuilt.
			if(totalStepCounts != null)
				apiStepCount = totalStepCounts.getTotalSteps();
		}

	}
	
	/**
	 * Fetches the second endpoint's raw reply as a String off the main thread; parsing happens in
	 * onPostExecute.
	 */
	private class HttpRequestTaskPavegenAPI extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			try {
				RestTemplate restTemplate = new RestTemplate();
				restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
				// The trailing argument is a URI template variable, but the endpoint string has no
				// placeholder, so the URL is requested as written.
				return restTemplate.getForObject(pavegenApiEndpoint, String.class, "SpringSource");
			} catch (Exception e) {
			    Log.e("MainActivity", e.getMessage(), e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String totalStepCounts) {
			// request failed or response not in the expected form, keep the last known count
			if (totalStepCounts == null || totalStepCounts.length() <= 52)
				return;
			// the count is the quoted value after the fixed JSONP prefix
			String temp = totalStepCounts.substring(52);
			// Worked example: if the text after the first 52 characters is 84213"}..., end is 5
			// and the value taken is 84213.
			int end = temp.indexOf('"');
			// Without a closing quote the reply is not in the expected form, and the previous
			// count is kept.
			if (end < 0)
				return;
			String output = temp.substring(0, end);
			long steps;
			try {
				// A quote right at the start gives an empty string, and parseLong then throws,
				// which is caught and logged.
				steps = Long.parseLong(output);
			} catch (NumberFormatException e) {
				Log.w("pavegenout", "Unexpected step count value: " + output, e);
				return;
			}
			Log.i("pavegenout", output+"-"+steps);
			pavegenApiStepCount = steps;
			// Triggers the redraw, which also picks up any apiStepCount stored since the last
			// refresh.
			updateCounter(pavegenApiStepCount);
		}

	}
	
	public void callAsynchronousWorldCounterTask() {
		  // The Handler binds to the calling thread's looper, which is the main thread when called
		  // from onCreateView, so posted runnables run there as AsyncTask.execute expects.
		  final Handler handler = new Handler();
		  timer = new Timer();
		  // TimerTask.run executes on the Timer's own background thread, hence the hop through
		  // handler.post.
		  TimerTask doAsynchronousTask = new TimerTask() {       
		    @Override
		    public void run() {
		      handler.post(new Runnable() {
		        public void run() {       
		          try {
		        	  // New task objects are made on every tick because an AsyncTask instance can
		        	  // be executed only once.
		        	  HttpRequestTaskAPI httpRequestTaskAPI = new HttpRequestTaskAPI();
		        	  httpRequestTaskAPI.execute();
		        	  
		        	  HttpRequestTaskPavegenAPI httpRequestTaskPavegenAPI = new HttpRequestTaskPavegenAPI();
		        	  httpRequestTaskPavegenAPI.execute();
		            
		          } catch (Exception e) {
		            Log.e("WorldCounterTask", e.getMessage(), e);
		          }
		        }
		      });
		    }
		  };
		  // A delay of 0 starts the first fetch at once, then repeats every 10 s. A slow reply can
		  // still be pending when the next tick launches fresh requests.
		  timer.schedule(doAsynchronousTask, 0, 10000); //execute in every 10000 ms
		}

}
