/*
 * Checks the launch path under Robolectric. The launcher stores the endpoint, then opens the first
 * intro screen after a two-second delay when no email is stored, or opens the tabs at once when
 * one is. The intro's and the mission statement's Continue buttons are then followed; the mission
 * statement leads to sign-in or straight to the tabs, depending on the stored email.
 */
package za.co.norlerex.samsungpedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static za.co.norlerex.samsungpedometer.TestSupport.prefs;
import static za.co.norlerex.samsungpedometer.TestSupport.startedActivity;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import za.co.norlerex.samsungpedometer.view.HomeActivity;
import za.co.norlerex.samsungpedometer.view.MissionStatementActivity;
import za.co.norlerex.samsungpedometer.view.TabsFragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    @Test
    public void launchWithNobodySignedInStoresTheEndpointAndOpensTheIntroAfterTwoSeconds() {
        PedometerActivity launcher = Robolectric.buildActivity(PedometerActivity.class).setup().get();

        // The launcher writes the service endpoint to the default preferences on creation, before
        // any delay runs.
        assertEquals("http://localhost:28080/samsung-pedometer-services",
                prefs().getString("rest_service_endpoint_url", null));
        // Advancing the main looper by 1900 ms and then by 100 ms pins the start to exactly 2000
        // ms: nothing has started at 1900, and the intro has started at 2000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(startedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(IntroScreen1Activity.class.getName(), startedActivity());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void launchWithAStoredEmailOpensTheTabs() {
        // A stored email marks someone as signed in; it is written before the launcher is built so
        // that onCreate sees it.
        prefs().edit().putString("email", "walker@example.com").commit();

        PedometerActivity launcher = Robolectric.buildActivity(PedometerActivity.class).setup().get();

        assertEquals(TabsFragmentActivity.class.getName(), startedActivity());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void introContinuesToTheMissionStatementAndThenToSignIn() {
        Activity intro = Robolectric.buildActivity(IntroScreen1Activity.class).setup().get();
        intro.findViewById(R.id.introContinueButton).performClick();
        assertEquals(MissionStatementActivity.class.getName(), startedActivity());
        assertTrue(intro.isFinishing());

        // The mission screen is built from the intent the intro actually started, and taking that
        // intent removes it, so the next startedActivity check sees only HomeActivity.
        Activity mission = Robolectric.buildActivity(MissionStatementActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        mission.findViewById(R.id.missionContinueButton).performClick();
        assertEquals(HomeActivity.class.getName(), startedActivity());
    }

    @Test
    public void missionStatementWithAStoredEmailOpensTheTabs() {
        prefs().edit().putString("email", "walker@example.com").commit();

        Activity mission = Robolectric.buildActivity(MissionStatementActivity.class).setup().get();
        mission.findViewById(R.id.missionContinueButton).performClick();

        assertEquals(TabsFragmentActivity.class.getName(), startedActivity());
    }
}
