/*
 * Exercises the sign-in screen against the REST service at the stored endpoint. Registering and
 * logging in both store the email and open the tabs, and registering stores the password as a hash
 * rather than as typed. A missing endpoint key falls back to the default. Empty fields, a wrong
 * password and an unknown email each show their own toast.
 */
package za.co.norlerex.samsungpedometer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static za.co.norlerex.samsungpedometer.TestSupport.await;
import static za.co.norlerex.samsungpedometer.TestSupport.newEmail;
import static za.co.norlerex.samsungpedometer.TestSupport.prefs;
import static za.co.norlerex.samsungpedometer.TestSupport.registered;
import static za.co.norlerex.samsungpedometer.TestSupport.startedActivity;
import static za.co.norlerex.samsungpedometer.TestSupport.storeEndpoint;
import static za.co.norlerex.samsungpedometer.TestSupport.submit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import za.co.norlerex.samsungpedometer.R;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static final String TABS = TabsFragmentActivity.class.getName();

    @Before
    public void setUp() {
        // Runs the launcher so that every test starts with the endpoint stored.
        storeEndpoint();
    }

    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static void awaitToast(final String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerStoresTheEmailAndHashedPasswordAndOpensTheTabs() {
        // A fresh address on each run means registering never collides with earlier runs against
        // the same backend.
        String email = newEmail();

        submit(home(), email, "secret", R.id.registerButton);

        await(() -> TABS.equals(startedActivity()));
        assertEquals(email, prefs().getString("email", null));
        // The stored password must be a 32-digit hex hash, not the text typed.
        assertEquals("5eb65d433a752f20d1da4eb86c784c8a", prefs().getString("password", null));
    }

    @Test
    public void loginWithTheRightPasswordOpensTheTabs() {
        String email = registered();
        // Clearing what registration stored shows that a successful login writes the email itself.
        prefs().edit().remove("email").remove("password").commit();

        submit(home(), email, "secret", R.id.loginButton);

        await(() -> TABS.equals(startedActivity()));
        assertEquals(email, prefs().getString("email", null));
    }

    @Test
    public void withNoStoredEndpointLoginUsesTheDefaultOne() {
        String email = registered();
        prefs().edit().remove("rest_service_endpoint_url").commit();

        submit(home(), email, "secret", R.id.loginButton);

        await(() -> TABS.equals(startedActivity()));
    }

    @Test
    public void emptyFieldsWrongPasswordsAndUnknownEmailsGiveTheirToasts() {
        String known = registered();
        HomeActivity home = home();

        submit(home, "", "secret", R.id.loginButton);
        // The empty-field toasts are checked without await, so they must be shown synchronously on
        // the click.
        assertEquals("Email field empty", ShadowToast.getTextOfLatestToast());
        submit(home, newEmail(), "", R.id.registerButton);
        assertEquals("Password field empty", ShadowToast.getTextOfLatestToast());
        submit(home, known, "wrong", R.id.loginButton);
        // Server-side rejections arrive later on the main looper, so these toasts need awaitToast.
        awaitToast("Password does not match. Please try again");
        submit(home, newEmail(), "secret", R.id.loginButton);
        awaitToast("Error occurred. Check credentials or register first");

        // a request sent for an empty field would have been answered before these, and opened the tabs
        assertNull(startedActivity());
    }
}
