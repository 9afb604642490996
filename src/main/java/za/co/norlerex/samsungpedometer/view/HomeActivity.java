/*
 * Login and registration screen. Both buttons read the email and password fields and warn with
 * toasts about empty ones. When both are filled, it either hands off to the listener if a matching
 * preference key exists or runs a LoginTask. The task POSTs the email with an MD5-hashed password
 * to the login or register endpoint and reduces the outcome to SUCCESS, FAILED or NETWORK_ERROR.
 * The result comes back through RestCallback.postExecute, which on SUCCESS saves the email and
 * hash to the default preferences read by StatsUpdateScheduler and MissionStatementActivity, then
 * opens the tabs screen.
 */
package za.co.norlerex.samsungpedometer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import za.co.norlerex.samsungpedometer.R;
import za.co.norlerex.samsungpedometer.model.BaseUser;
import za.co.norlerex.samsungpedometer.service.RestCallback;
import za.co.norlerex.samsungpedometer.util.PasswordUtil;

public class HomeActivity extends Activity implements RestCallback {
	
	private static final String TAG = "HomeFragment";
	/**
	 * This is the preferences file that register and login consult before going to the network. It
	 * is separate from the default preferences that postExecute writes to.
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	int PRIVATE_MODE = Context.MODE_PRIVATE;
	SharedPreferences sharedpreferences;
	/**
	 * Receives handleLoginSuccess(true) when the preference check short-circuits the server call.
	 */
	private OnItemSelectedListener listener;
	
	 @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    this.setContentView(R.layout.register_login_fragment);
	    
	    ///////REGISTER/////////////
	    Button registerButton = (Button) this.findViewById(R.id.registerButton);
	    // Captured so the anonymous click listeners can pass this activity as the RestCallback
	    // that LoginTask reports back to.
	    final HomeActivity activity = this;
	    registerButton.setOnClickListener(new View.OnClickListener() {
	    	 public void onClick(View v) {
	    		 
	    		EditText emailText = (EditText) HomeActivity.this.findViewById(R.id.emailField);
	    		EditText passwordText = (EditText) HomeActivity.this.findViewById(R.id.passwordField);
	    		String email = emailText.getText().toString();
	    		String password = passwordText.getText().toString();

	    		register(email, password, v, activity);
	    		 
	         }
	    });
	    
	    ///////LOGIN/////////////
	    Button loginButton = (Button) this.findViewById(R.id.loginButton);
	    loginButton.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	        	 
	        	EditText emailText = (EditText) HomeActivity.this.findViewById(R.id.emailField);
		   		EditText passwordText = (EditText) HomeActivity.this.findViewById(R.id.passwordField);
		   		String email = emailText.getText().toString();
		   		String password = passwordText.getText().toString();

		   		login(email, password, v, activity);
	        	 

	         }
	    });
	    
	 }
	 
	 private void register(String email, String password, View v, RestCallback restCallback){
			
		sharedpreferences = v.getContext().getSharedPreferences(MyPREFERENCES, PRIVATE_MODE);
		
		// Validation only shows toasts and returns nothing, so the emptiness test that follows is
		// what actually gates the request.
		userFieldValidationCheck(email, password, v, restCallback);
		
		if(!email.equals("") && !password.equals("")){
			// Register treats the presence of an "email" key in MyPrefs as an existing account and
			// skips the server call.
			if (sharedpreferences.contains("email"))
				listener.handleLoginSuccess(true);
			else{
				new LoginTask(password, email, restCallback, "REGISTER").execute();
				//Not storing email and pass yet, need to store after successfully completed the post exec
			}
		}
		
	}
	 
	private void userFieldValidationCheck(String email, String password, View v, RestCallback restCallback){
			
		if(password.equals("") && email.equals("")){
			Toast.makeText(v.getContext().getApplicationContext(), "Email and Password fields are empty", Toast.LENGTH_SHORT).show();
		}
		else{
			if(password.equals("")){
				Toast.makeText(v.getContext().getApplicationContext(), "Password field empty", Toast.LENGTH_SHORT).show();
			}
			if(email.equals("")){
				Toast.makeText(v.getContext().getApplicationContext(), "Email field empty", Toast.LENGTH_SHORT).show();	
			}	
		}
	}
		
	private void login(String email, String password, View v, RestCallback restCallback){
		
		sharedpreferences = v.getContext().getApplicationContext().getSharedPreferences(MyPREFERENCES, PRIVATE_MODE);
		
		userFieldValidationCheck(email, password, v, restCallback);
		
		if(!email.equals("") && !password.equals("")){
			
			// Unlike register, login looks for a key named by the entered email address itself.
			if (sharedpreferences.contains(email))
				listener.handleLoginSuccess(true);
			else{
				new LoginTask(password, email, restCallback, "LOGIN").execute();
			}
		}
		
	}
	
	/**
	 * One-shot background request in which action picks the endpoint and which status code counts
	 * as success. The outcome string is delivered to callback on the main thread.
	 */
	private class LoginTask extends AsyncTask< Void, Void, String > {
		
		private String result;
		Context context;
		
		private String password;
		private String email;
		private RestCallback callback = null;
		private String action;
		
		LoginTask(){
			
		}
		
		LoginTask(String password, String email, RestCallback callback, String action){
			this.password = password;
			this.email = email;
			this.callback = callback;
			this.action = action;
		}
		
		@Override
		protected String doInBackground(Void... params) {
			
			try{
				
				// Reads the endpoint from the default preferences rather than MyPrefs, which is
				// the same store StatsUpdateScheduler uses.
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				String restServiceEndPointUrl = sharedPrefs.getString("rest_service_endpoint_url", "http://203.0.113.10:28080/samsung-pedometer-services");
				
				String url = "";
				
				if(action.equals("LOGIN"))
					url = restServiceEndPointUrl + "/rest/user/login";
				else
					url = restServiceEndPointUrl + "/rest/user/register";
				
				// Only the MD5 hash of the typed password leaves the device; the plain text is
				// never put in the request body.
				String hashedPassword = PasswordUtil.generateMD5FromString(this.password);
				BaseUser currentUser = new BaseUser(email, hashedPassword, email);
				
				RestTemplate restTemplate = new RestTemplate();
				HttpHeaders requestHeaders = new HttpHeaders();
				requestHeaders.setContentType(new MediaType("application", "json"));
				HttpEntity<BaseUser> requestEntity = new HttpEntity<BaseUser>(currentUser, requestHeaders);
				
				Log.i("LoginTask" , requestEntity.toString());
				
				restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
				restTemplate.getMessageConverters().add(new StringHttpMessageConverter()); 
				
				// RestTemplate throws for 4xx and 5xx responses, so a server-side rejection of
				// login or registration lands in the catch block as NETWORK_ERROR.
				ResponseEntity<BaseUser> responseEntity = restTemplate.exchange(url, HttpMethod.POST, requestEntity, BaseUser.class);
				HttpStatus response = responseEntity.getStatusCode();
				BaseUser returnedUser = responseEntity.getBody();

				if(action.equals("LOGIN")){
					// Login needs 200 OK plus a body, while register below needs 201 Created. A
					// 200 answer to a register call therefore counts as FAILED.
					if(response == HttpStatus.OK && returnedUser!=null){
						Log.w("LoginTask" , "Login success!");
						result = "SUCCESS";
					}else{
						Log.e("LoginTask" , "Login failed!");
						result = "FAILED";
					}
				}
				else{
					if(response == HttpStatus.CREATED && returnedUser!=null){
						Log.w("LoginTask" , "REGISTRATION_SUCCESS");
						result = "SUCCESS";
					}else{
						Log.e("LoginTask" , "REGISTRATION_FAILED");
						result = "FAILED";
					}
					
				}
			}
			catch (Exception e) {
				Log.e("LoginTask", e.getMessage(), e);
				result = "NETWORK_ERROR";
			}

			return result;
		}

		@Override
		protected void onPostExecute(String successStatus) {
			// Runs on the main thread, so the callback may touch views and show toasts. Here
			// result holds the same value as successStatus.
			callback.postExecute(result);
		}
	}

	@Override
	public void postExecute(String successStatus) {
		
		// NETWORK_ERROR covers every exception, including rejected credentials, which is why the
		// message advises checking them or registering first.
		if(successStatus.equals("NETWORK_ERROR"))
			Toast.makeText(getApplicationContext(), "Error occurred. Check credentials or register first", Toast.LENGTH_LONG).show();
		else
			if(successStatus.equals("SUCCESS")){
				//Launch the next activity here with start actvity
				
				EditText emailText = (EditText) findViewById(R.id.emailField);
				EditText passwordText = (EditText) findViewById(R.id.passwordField);
				// The fields are re-read when the response arrives, so whatever they hold at that
				// moment is what gets saved.
				String email = emailText.getText().toString();
				String password = passwordText.getText().toString();
				
				
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString("email", email);
				// Hashing again reproduces the value LoginTask sent, so the stored password
				// matches what the server received.
				String hashedPassword = PasswordUtil.generateMD5FromString(password);
				editor.putString("password", hashedPassword);
				editor.commit();
				
				Intent intent = new Intent(HomeActivity.this, TabsFragmentActivity.class);
				startActivity(intent);
				// Finishing drops the login screen from the back stack, so Back does not return to
				// it.
				finish();
				
			}else{
				// Any other status, meaning FAILED from either login or registration, gets this
				// message.
				Toast.makeText(getApplicationContext(), "Password does not match. Please try again", Toast.LENGTH_LONG).show();
			}
	}

	@Override
	public void preExecute() {
		//Not used
	}

	@Override
	public void cancelExecute() {
		//Not used
	}

	@Override
	public String inExecute() {
		//Not used
		return null;
	}

	@Override
	public void postExecute(BaseUser user) {
		
	}
	
	

}
