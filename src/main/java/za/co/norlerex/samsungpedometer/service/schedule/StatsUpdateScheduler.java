/*
 * Uploads the stored step total in the background. Each start of the service launches an AsyncTask
 * that reads the endpoint, email, password and totalCounter from the default shared preferences.
 * When the total is positive, the task POSTs them as a JSON BaseUser to the updateSteps endpoint.
 * The network call runs off the main thread, and the service stops once the task finishes,
 * whatever the outcome.
 */
package za.co.norlerex.samsungpedometer.service.schedule;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import za.co.norlerex.samsungpedometer.model.BaseUser;
import za.co.norlerex.samsungpedometer.model.TotalStep;

public class StatsUpdateScheduler extends Service {

	/**
	 * Binding is rejected with an exception, so this service is driven only through start intents
	 * handled in onStart.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		Log.d("Testing", "Service got started");
				
		// The application context is passed so the task does not hold the service as its Context.
		// A new task is built on every start because an AsyncTask instance can be executed only
		// once.
		new StatsUpdateTask(this.getApplicationContext()).execute();
	}
	
	private class StatsUpdateTask extends AsyncTask< Void, Void, String > {
		
		private String result;
		private Context context;
		
		StatsUpdateTask(){
			
		}
		
		StatsUpdateTask(Context ctx){
			this.context = ctx;
		}
		
		@Override
		protected String doInBackground(Void... params) {
			
			try{
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
				// The endpoint URL falls back to a built-in default when the preference has never
				// been set.
				String restServiceEndPointUrl = sharedPrefs.getString("rest_service_endpoint_url", "http://203.0.113.10:28080/samsung-pedometer-services");
				
				String url = restServiceEndPointUrl + "/rest/user/updateSteps";
				Long totalCounter = sharedPrefs.getLong("totalCounter", 0);
				
				// A zero or missing total skips the upload entirely, yet the task still reports
				// SUCCESS below.
				if(totalCounter > 0){
					
					String email = sharedPrefs.getString("email", "");
					// HomeActivity stores this password as an MD5 hash, so it is sent on as
					// already hashed.
					String password = sharedPrefs.getString("password", "");
					
					BaseUser currentUser = new BaseUser(email, password, email);
					
					TotalStep totalStep = new TotalStep();
					totalStep.setRunningTotal(totalCounter);
					
					currentUser.setTotalStep(totalStep);
					
					RestTemplate restTemplate = new RestTemplate();
					HttpHeaders requestHeaders = new HttpHeaders();
					requestHeaders.setContentType(new MediaType("application", "json"));
					HttpEntity<BaseUser> requestEntity = new HttpEntity<BaseUser>(currentUser, requestHeaders);
					
					Log.i("StatsUpdateTask" , requestEntity.toString());
					
					// The Jackson converter writes the BaseUser body as JSON and reads the
					// BaseUser response back.
					restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
					restTemplate.getMessageConverters().add(new StringHttpMessageConverter()); 
					
					// Non-2xx responses and I/O problems throw from exchange and end up in the
					// catch block as FAILED. The response status and body are not otherwise acted
					// on.
					ResponseEntity<BaseUser> responseEntity = restTemplate.exchange(url, HttpMethod.POST, requestEntity, BaseUser.class);
					responseEntity.getStatusCode();

				}
				
				result = "SUCCESS";
			}
			catch (Exception e) {
				Log.e("StatsUpdateTask", e.getMessage(), e);
				result = "FAILED";
			}

			return result;
		}

		@Override
		protected void onPostExecute(String successStatus) {
			// This stops the service after every run, success or failure, since successStatus is
			// never inspected.
			stopSelf();
		}
	}

	
}
