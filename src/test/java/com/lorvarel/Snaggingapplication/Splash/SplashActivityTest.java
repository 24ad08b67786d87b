/*
 * Robolectric tests of the splash screen's routing and push key handling against the test backend.
 * Each test builds the splash and uses nextStarted to wait for the activity it starts;
 * openIndexShows opens that intent's index screen to read which fragment it shows. The cases are
 * no session, a signed-in user with and without an avatar, an unverified user, a refused API key
 * and missing Play services. The After method sets Play services back to SUCCESS, so a status set
 * by one test does not carry into the next.
 */
package com.lorvarel.Snaggingapplication.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.JsonElement;
import com.lorvarel.Snaggingapplication.BackendTestSupport;
import com.lorvarel.Snaggingapplication.IndexActivity;
import com.lorvarel.Snaggingapplication.Login.LoginFragment;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.resetPassword.OTPGeneratorFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.snag.core.data.UserSession;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends BackendTestSupport {

    @After
    public void playServicesBack() {
        GoogleApiAvailability.getInstance().setStatus(ConnectionResult.SUCCESS);
    }

    private static Intent nextStarted(SplashActivity splash) {
        // A one-element array holds the intent that the polling lambda finds.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void withoutSessionOpensSignInAndKeepsPushToken() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(openIndexShows(next) instanceof LoginFragment);
        // The push key is stored even without a session; the test waits because it may be set
        // after the routing.
        waitFor(() -> new UserSession(splash).getGcmKey() != null);
    }

    @Test
    public void signedInUserRegistersDeviceAndOpensMain() {
        signInAs("inspector@snag.example");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        UserSession session = new UserSession(splash);
        assertEquals("1", session.getUserId());
        assertEquals("AshaRao", session.getUserName());
        // Registration reaches the backend after the splash has routed, so the test waits for one
        // user_devices record and checks it carries the stored push key.
        waitFor(() -> backend.array("user_devices").size() == 1);
        JsonElement device = backend.array("user_devices").get(0);
        assertEquals(session.getGcmKey(), device.getAsJsonObject().get("gcm_key").getAsString());
    }

    @Test
    public void userWithoutAnAvatarStillOpensMain() {
        // The avatar is removed from the seeded user's record before sign-in, so routing must go
        // on without it.
        seedUser("inspector@snag.example").remove("avatar");
        signInAs("inspector@snag.example");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals("1", new UserSession(splash).getUserId());
    }

    @Test
    public void unverifiedNumberOpensOtp() {
        signInAs("newuser@snag.example");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(openIndexShows(nextStarted(splash)) instanceof OTPGeneratorFragment);
    }

    @Test
    public void refusedTokenOffersRetry() {
        // An invalid API key is written into the session, with a main screen as the context, so
        // the splash starts with a key the backend refuses.
        new UserSession(Robolectric.setupActivity(MainActivity.class)).setSpreeApiKey("not-a-key");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> "You are not signed in.".equals(ShadowToast.getTextOfLatestToast()));
        TextView retry = splash.findViewById(R.id.snackbar_action);
        assertEquals("Retry", retry.getText().toString());
        // A refused key must start no activity, while the snackbar offers Retry.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutPlayServicesStillRoutesButFetchesNoToken() {
        GoogleApiAvailability.getInstance().setStatus(ConnectionResult.SERVICE_MISSING);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(nextStarted(splash));
        // Routing still starts an activity, but no push key is stored without Play services.
        assertNull(new UserSession(splash).getGcmKey());
    }

    private static Object openIndexShows(Intent intent) {
        return currentFragment(openIndex(intent));
    }
}
