/*
 * Robolectric tests of the main screen's settings tab against the test backend. openSettings signs
 * the inspector in, runs the splash screen until it starts its next activity, builds the main
 * screen from that intent and selects the settings tab. It returns once the logout button exists,
 * and being public and static it can be called from other test classes. The tests cover what the
 * settings rows start or open, how the tabs follow Back and a recreation, that logout can be
 * scrolled fully into view, how the sync label tracks the sync service's state, and what logout
 * clears.
 */
package com.lorvarel.Snaggingapplication.Settings.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorvarel.Snaggingapplication.BackendTestSupport;
import com.lorvarel.Snaggingapplication.IndexActivity;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.OfflineServices.OfflineSyncServices.OfflineProjectSynchServices;
import com.lorvarel.Snaggingapplication.OfflineServices.OfflineSyncServices.OfflineProjectSynchServicesTest;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.fragement.LevelScreens;
import com.lorvarel.Snaggingapplication.Splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.snag.core.account.AccountHolder;
import app.snag.core.data.UserSession;
import app.snag.core.data.download.DownloadState;
import app.snag.core.data.sync.ProgressRepository;
import snag.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest extends BackendTestSupport {

    /**
     * Package prefix of the offline services, joined with a class path to compare against a
     * started service's component name.
     */
    private static final String SERVICES = "com.lorvarel.Snaggingapplication.OfflineServices.";

    /** Signs the inspector in, runs the launch screen and opens the main screen's settings tab. */
    public static MainActivity openSettings() {
        signInAs("inspector@snag.example");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-element array lets the polling lambda store the started intent, since a lambda can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // The main screen is built from the splash's intent so it receives that intent's extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.settingsFragment);
        // The settings screen is ready once its logout button is in the view hierarchy.
        waitFor(() -> main.findViewById(R.id.logoutBTN) != null);
        return main;
    }

    /**
     * Returns the id of the main screen's current navigation destination.
     */
    private static int destination(MainActivity main) {
        return main.navController.getCurrentDestination().getId();
    }

    @Test
    public void startsSyncAndDownloadAndOpensSubScreens() {
        MainActivity main = openSettings();
        TextView syncLabel = main.findViewById(R.id.mLastSyncTime);
        syncLabel.performClick();
        // The label switches to the waiting text at once on tap, and the next started service must
        // be the project sync service.
        assertEquals("Please Wait..", syncLabel.getText().toString());
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SERVICES + "OfflineSyncServices.OfflineProjectSynchServices", sync.getComponent().getClassName());
        // with no project queued for download the tap does nothing
        main.findViewById(R.id.mSyncDataOffline).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        main.findViewById(R.id.mChnagePasswordTXT).performClick();
        waitFor(() -> destination(main) == R.id.chnagePasswordFragment);
        // Popping returns to settings, whose views are inflated anew, so the personal details row
        // is waited for and looked up again.
        main.navController.popBackStack();
        waitFor(() -> main.findViewById(R.id.mPersonDetailsTXT) != null);
        main.findViewById(R.id.mPersonDetailsTXT).performClick();
        waitFor(() -> destination(main) == R.id.persoanlDetailFragment);
    }

    @Test
    public void tabsFollowBackAndATabShownIsNotPushedAgain() {
        MainActivity main = openSettings();
        BottomNavigationView tabs = main.findViewById(R.id.bottomNavigation);
        // From the settings tab, Back returns to the home destination and the selected tab follows
        // it.
        main.onBackPressed();
        assertEquals(R.id.homeFragment, destination(main));
        assertEquals(R.id.homeFragment, tabs.getSelectedItemId());
        // Selecting the home tab twice while it is shown must push nothing, so the next Back
        // finishes the activity instead of reaching another home copy.
        tabs.setSelectedItemId(R.id.homeFragment);
        tabs.setSelectedItemId(R.id.homeFragment);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void afterARotationATabStillOpensItsScreen() {
        MainActivity first = openSettings();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, first.getIntent()).setup();
        // After recreate, as on a rotation, the main screen has a new controller; the tab
        // selection below must still change its destination.
        controller.recreate();
        MainActivity main = controller.get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.settingsFragment);
        assertEquals(R.id.settingsFragment, destination(main));
    }

    @Test
    public void logoutCanBeReachedOnASmallScreen() {
        View logout = openSettings().findViewById(R.id.logoutBTN);
        // Asks the enclosing views to scroll the whole button into view at once; the looper is
        // idled so the scroll and layout apply.
        logout.requestRectangleOnScreen(new Rect(0, 0, logout.getWidth(), logout.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        assertTrue(logout.getGlobalVisibleRect(shown) && shown.height() > 0);
        // The visible height must equal the button's full height, so no part of it stays clipped.
        assertEquals(logout.getHeight(), shown.height());
    }

    @Test
    public void syncProgressFollowsTheServiceState() {
        // Resets the static progress repository instance, so no instance from an earlier test is
        // kept.
        ProgressRepository.instance = null;
        signInAs("inspector@snag.example");
        LevelScreens.downloadProject();
        // the sync's second row is held until the device has gone offline
        BackendServer.Handler rows = backend.handler("GET", "/offline_user_cheklist_new.json");
        AtomicInteger asked = new AtomicInteger();
        CountDownLatch offline = new CountDownLatch(1);
        backend.route("GET", "/offline_user_cheklist_new.json", true, call -> {
            try {
                // Only the second request blocks, up to 10 seconds, until the latch opens; asked
                // counts each request, so the first and any later ones pass at once.
                offline.await(asked.incrementAndGet() == 2 ? 10 : 0, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, and the call is still handled.
                Thread.currentThread().interrupt();
            }
            return rows.handle(call);
        });
        MainActivity main = openSettings();
        TextView syncLabel = main.findViewById(R.id.mLastSyncTime);
        syncLabel.performClick();
        // The started service is built and given a start command directly, since Robolectric
        // records a started service without running it.
        Robolectric.buildService(OfflineProjectSynchServices.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        // Waits until the second request is held and the label shows 0.0%, so the device goes
        // offline in the middle of the sync.
        waitFor(() -> asked.get() == 2 && "0.0%".equals(syncLabel.getText().toString()));
        setOnline(false);
        offline.countDown();
        // With the network gone and the held request released, the label must return to its idle
        // text.
        waitFor(() -> "Sync Data".equals(syncLabel.getText().toString()));
    }

    @Test
    public void leavingSettingsJustAfterAFinishedSyncKeepsTheAppRunning() {
        ProgressRepository.instance = null;
        LevelScreens.downloadProject();
        MainActivity main = openSettings();
        TextView syncLabel = main.findViewById(R.id.mLastSyncTime);
        syncLabel.performClick();
        Robolectric.buildService(OfflineProjectSynchServices.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        // Waits for the sync to report COMPLETED, then advances 1500 ms before checking the label.
        waitFor(() -> OfflineProjectSynchServicesTest.state() == DownloadState.COMPLETED);
        advance(1500);
        assertEquals("Sync Data", syncLabel.getText().toString());
        BottomNavigationView tabs = main.findViewById(R.id.bottomNavigation);
        // The tab is left, opened again and left once more, then the clock advances; the main
        // screen must still be on home.
        tabs.setSelectedItemId(R.id.homeFragment);
        tabs.setSelectedItemId(R.id.settingsFragment);
        waitFor(() -> main.findViewById(R.id.logoutBTN) != null);
        tabs.setSelectedItemId(R.id.homeFragment);
        advance(1500);
        assertEquals(R.id.homeFragment, destination(main));
    }

    @Test
    public void logoutClearsSessionAndOpensSignIn() {
        MainActivity main = openSettings();
        main.findViewById(R.id.logoutBTN).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirms the logout dialog with its positive button, then idles the main looper so the
        // logout's work runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        UserSession session = new UserSession(main);
        // Logout must leave an empty token, the role blank, the logged-out flag set and no held
        // accounts.
        assertEquals("", session.getToken());
        assertEquals("blank", session.getRole());
        assertTrue(session.isLoggedOut());
        assertTrue(AccountHolder.getInstance().accounts.isEmpty());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        // The sign-in screen must start with the task cleared, so Back cannot return to the
        // signed-in screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
    }
}
