/*
 * Starts a BackendServer built from seed data and points the app's API base at it through a system
 * property. Then it launches SplashActivity under Robolectric with native graphics. A loop follows
 * each activity the current screen starts and makes it the new current screen. The loop ends once
 * no new screen appears for 1.5 s, or after 20 s. The final screen's visible texts are printed
 * depth-first and its window is drawn to a PNG. The finally block stops the server and clears the
 * property whatever happened.
 */
package com.lorvarel.Snaggingapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvarel.Snaggingapplication.Splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

import app.snag.core.data.UserSession;
import app.snag.core.network.ApiManager;
import snag.backend.BackendServer;

/**
 * The program's start, as the README's start command runs it: starts the backend stand-in,
 * launches SplashActivity, follows the screens it opens until one stays, then prints what that
 * screen shows and saves a screenshot to target/start-screen.png. With -Dsnag.start.user=EMAIL
 * a seed user is signed in first (the session holds their API key), so the main screen opens.
 * Not a test: surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.fromSeed().start(0);
        System.setProperty(ApiManager.API_BASE_PROPERTY, backend.baseUrl());
        try {
            // Empty by default, which skips the sign-in below.
            String user = System.getProperty("snag.start.user", "");
            if (!user.isEmpty()) {
                new UserSession(RuntimeEnvironment.getApplication())
                        .setSpreeApiKey(backend.findUser("email", user).get("spree_api_key").getAsString());
            }
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            System.out.println("Started " + screen.getClass().getSimpleName() + " (backend stand-in at " + backend.baseUrl() + ")");
            // quietSince is reset whenever a screen opens. For example, if screens open at 0.4 s
            // and 2.0 s, the loop ends near 3.5 s.
            long quietSince = System.currentTimeMillis();
            long end = quietSince + 20_000;
            while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1500) {
                // Advances the main looper's clock by 100 ms each round. Under Robolectric,
                // delayed posts such as a timed splash only run when the looper is idled like
                // this.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Consumes the started intent, so each intent is followed only once.
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null) {
                    // The component's class name picks the activity to build. The intent itself is
                    // passed on, so its extras reach the new screen.
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    screen = Robolectric.buildActivity(type, next).setup().get();
                    System.out.println("Opened " + type.getSimpleName());
                    quietSince = System.currentTimeMillis();
                }
                // Lets real time pass, because both limits are measured against the wall clock.
                Thread.sleep(20);
            }
            System.out.println("=== " + screen.getClass().getSimpleName() + ": " + screen.getTitle() + " ===");
            print(screen.getWindow().getDecorView());
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
            screenshot(screen.getWindow().getDecorView());
        } finally {
            backend.stop();
            System.clearProperty(ApiManager.API_BASE_PROPERTY);
        }
    }

    /**
     * Walks the view tree depth-first; a view that is not shown is skipped along with all its
     * children. An EditText is tested first because it is also a TextView. It prints its text,
     * else its hint in brackets, else "(empty)". Other TextViews with text print it, prefixed
     * "Button: " when clickable.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println("Field: " + (field.length() > 0 ? field.getText() : "(" + (field.getHint() == null ? "empty" : field.getHint()) + ")"));
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println((view.isClickable() ? "Button: " : "") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Draws the root into an ARGB bitmap and writes it as a PNG. Any failure is printed instead of
     * failing the run, for example a zero-sized root that createBitmap rejects, or a missing
     * target folder.
     */
    private static void screenshot(View root) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start-screen.png");
        } catch (Throwable e) {
            System.out.println("No screenshot: " + e);
        }
    }
}
