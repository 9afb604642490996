package za.co.norlerex.samsungpedometer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import za.co.norlerex.samsungpedometer.view.HomeActivity;

/** What the tests share: the app's preferences, waiting on background work, the screens' inputs. */
public final class TestSupport {

    private TestSupport() {
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Runs the launcher, which stores the endpoint from the bundled asset. */
    public static void storeEndpoint() {
        Robolectric.buildActivity(PedometerActivity.class).setup();
    }

    /** The class name of the activity that was started last and not yet taken, or null. */
    public static String startedActivity() {
        // Peeking leaves the intent queued, so later calls see the same activity until the queue
        // is cleared.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    public static void submit(HomeActivity home, String email, String password, int buttonId) {
        ((EditText) home.findViewById(R.id.emailField)).setText(email);
        ((EditText) home.findViewById(R.id.passwordField)).setText(password);
        home.findViewById(buttonId).performClick();
    }

    public static String newEmail() {
        // nanoTime keeps each email new, so registering never clashes with a user left on the
        // backend by an earlier run.
        return "walker" + System.nanoTime() + "@example.com";
    }

    /** Registers a new email with the password "secret" through the sign-in screen. */
    public static String registered() {
        String email = newEmail();
        submit(Robolectric.buildActivity(HomeActivity.class).setup().get(), email, "secret", R.id.registerButton);
        // A started activity means the registration reply has arrived.
        await(() -> startedActivity() != null);
        // Cleared so the caller's own checks do not see the activity that registration started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return email;
    }

    /** Runs the main looper until the condition holds, as AsyncTask results arrive there. */
    public static void await(BooleanSupplier condition) {
        // 200 rounds of 50 ms give the 10 s in the failure message.
        for (int i = 0; i < 200; i++) {
            // Idling before each check delivers results that were already posted before the first
            // sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met within 10 s");
    }
}
