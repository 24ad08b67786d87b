package com.lorvarel.Snaggingapplication;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.Splash.SplashActivity;

import app.snag.core.data.UserSession;
import app.snag.core.network.ApiManager;
import snag.backend.BackendServer;

/** Starts the backend stand-in, fresh from its seed for each test, and points the app's requests at it. */
public abstract class BackendTestSupport {

    public static BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // A fresh copy of the seed for each test, so data one test changes never reaches the next.
        backend = BackendServer.fromSeed().start(0);
        // The app reads its API base from this property, so every request goes to this test's
        // backend.
        System.setProperty(ApiManager.API_BASE_PROPERTY, backend.baseUrl());
    }

    @After
    public void stopBackend() throws ReflectiveOperationException {
        // Work this test queued on the background thread ends here, not in the next test's set-up.
        java.util.concurrent.atomic.AtomicBoolean drained = new java.util.concurrent.atomic.AtomicBoolean();
        // The marker goes in behind everything this test queued. The thread runs tasks in order,
        // so once it has run, that earlier work is done.
        tasks.TaskExecutors.getExecutor().execute(() -> drained.set(true));
        waitFor(drained::get);
        // Results those tasks posted to the main thread are delivered now, while the backend is
        // still up.
        shadowOf(Looper.getMainLooper()).idle();
        // Stopped only after the queue has drained, so no request still in flight meets a closed
        // server.
        backend.stop();
        System.clearProperty(ApiManager.API_BASE_PROPERTY);
        // WorkManager keeps the application it started with; each test's app starts its own, with
        // no flat download under way.
        app.snagging.core.network.DownloadStateHolder.instance = null;
        // Both static instances are cleared, so the next test's WorkManager is built for that
        // test's application.
        for (String instance : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            java.lang.reflect.Field workManager = androidx.work.impl.WorkManagerImpl.class.getDeclaredField(instance);
            workManager.setAccessible(true);
            workManager.set(null, null);
        }
        // The offline database is one per run of the app; each test's app starts without one.
        if (SnagRoomDataBase.instance != null) {
            SnagRoomDataBase.instance.close();
            SnagRoomDataBase.instance = null;
        }
    }

    /** Runs the main looper (where Volley delivers) until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time: 10 s of real time, however far the looper's clock is
        // moved on.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // The looper is idled before each check, so responses Volley has posted are delivered
            // before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test once the deadline has passed, rather than looping for ever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The short sleep gives the backend and the background thread time to progress
                // between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than a silent return with the
                // condition still false.
                throw new AssertionError(e);
            }
        }
    }

    public static JsonObject seedUser(String email) {
        return backend.findUser("email", email);
    }

    /** Stores a seed user's API key as a signed-in session does. */
    public static void signInAs(String email) {
        // The seed user must have a spree_api_key. Gson's get returns null for a missing member,
        // which throws here.
        new UserSession(RuntimeEnvironment.getApplication()).setSpreeApiKey(seedUser(email).get("spree_api_key").getAsString());
    }

    /** Opens IndexActivity with the intent the launch screen sends. */
    public static IndexActivity openIndex(Intent intent) {
        return Robolectric.buildActivity(IndexActivity.class, intent).setup().get();
    }

    public static Fragment currentFragment(IndexActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Opens the main screen as the program does: the launch screen, with a seed user signed in, starts it. */
    public static MainActivity openMain(String email) {
        signInAs(email);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-slot array, because the lambda can only assign into an effectively final holder.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // MainActivity is built from the very intent the launch screen started, extras included.
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    /**
     * Opens MainActivity on one destination of its graph (as a tab or a link opens it), and lets
     * that screen's delayed setup run.
     */
    public static MainActivity openMainAt(int destination) throws ReflectiveOperationException {
        // the view model factory keeps the first test's application; each test has a new one
        java.lang.reflect.Field factory = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        // Cleared so the factory is built again with this test's application.
        factory.setAccessible(true);
        factory.set(null, null);
        // created as after a restart, so MainActivity sets no graph of its own
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create(new Bundle()).start().resume().visible().get();
        NavGraph graph = main.navController.getNavInflater().inflate(R.xml.nav_main);
        // The start destination must be set before setGraph, which navigates to it straight away.
        graph.setStartDestination(destination);
        main.navController.setGraph(graph);
        // 1.5 s of looper time runs the destination's delayed setup without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        return main;
    }

    public static Fragment currentFragment(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Like waitFor, but lets the main looper's clock run on meanwhile (the screens set up after a delay). */
    public static void waitInTime(BooleanSupplier condition) {
        waitFor(() -> {
            // Each check moves the looper's clock on by 100 ms. The 10 s real-time limit of
            // waitFor still bounds the loop.
            advance(100);
            return condition.getAsBoolean();
        });
    }

    /** Runs the main looper's clock on by the given time (the screens set up after a delay). */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Turns the device's network off, or back on. */
    @SuppressWarnings("deprecation")
    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline. Online means a connected Wi-Fi network.
        shadowOf(manager).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED) : null);
    }
}
