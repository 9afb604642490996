package za.co.norlerex.samsungpedometer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import za.co.norlerex.samsungpedometer.view.MissionStatementActivity;

/**
 * First intro screen, shown by PedometerActivity when nobody is signed in; Continue moves on to
 * the mission statement.
 */
public class IntroScreen1Activity extends Activity {

	/**
	 * The intro only offers Continue, which passes control on to the mission statement.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro_screen_1);

		Button buttonContinue = (Button) findViewById(R.id.introContinueButton);
		buttonContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IntroScreen1Activity.this, MissionStatementActivity.class);
				startActivity(intent);
				// Finishing takes the intro off the back stack, so Back from the mission statement
				// does not return here.
				finish();
			}
		});
	}
}
