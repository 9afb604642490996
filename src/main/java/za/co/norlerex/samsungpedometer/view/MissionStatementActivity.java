/*
 * Mission statement screen whose Continue button routes the user onward. It goes to HomeActivity
 * when no email is saved in the default preferences, and otherwise straight to
 * TabsFragmentActivity.
 */
package za.co.norlerex.samsungpedometer.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import za.co.norlerex.samsungpedometer.R;

public class MissionStatementActivity extends Activity  implements OnItemSelectedListener {

	TextView textMissionCopy;
	Button buttonContinue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_mission_statement);

		buttonContinue = (Button) findViewById(R.id.missionContinueButton);
		buttonContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				continueClicked();
			}
		});
	}
	
	private void continueClicked(){
		
		// HomeActivity writes the email here after a successful login or registration, so a null
		// value sends the user to sign in first.
		String userEmailId = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("email", null);
		if(userEmailId==null){
			Intent intent = new Intent(MissionStatementActivity.this, HomeActivity.class);
		    startActivity(intent);
		    // Both branches finish this activity so it is not left on the back stack behind the
		    // next screen.
		    finish();
		}
		else{
			Intent intent = new Intent(MissionStatementActivity.this, TabsFragmentActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void handleReturnAction(String action) {
		
	}

	@Override
	public void handleRegisterAction(String email, String password) {
		
	}

	@Override
	public void handleLoginSuccess(boolean loggedIn) {
		
	}
	


}
