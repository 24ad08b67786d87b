package com.lorvarel.Snaggingapplication.LorvarelNotificationReciver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.Notification.fragment.NotificationTestSupport;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.Snag.activity.SnagDetailActivity;
import com.lorvarel.Snaggingapplication.Splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.snag.core.data.BackgroundCallback;
import app.snag.core.data.ChecklistDaoImpl;
import app.snag.core.data.NotificationQueryCallable;
import app.snag.core.data.UserSession;
import app.snag.core.data.notification.SnagNotification;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServicesTest extends NotificationTestSupport {

    /** Starts the messaging service with an intent, as the device's push service does, and waits until it has handled it. */
    public static void deliver(Intent intent) {
        // Flags 0 and start id 1; the service stops itself when it has handled the intent, which
        // is what the wait below detects.
        MyFirebaseMessagingServices service = Robolectric.buildService(MyFirebaseMessagingServices.class, intent).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    public static Intent message(String userId) {
        // The action FCM delivers messages with; user_id picks the recipient, and other_details is
        // a JSON string the service reads names and the path from.
        return new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("user_id", userId).putExtra("ntype", "new_task")
                .putExtra("title", "New task").putExtra("message", "A-101: paint finish uneven").putExtra("project_id", "1")
                .putExtra("entity_id", "1").putExtra("level_id", "1").putExtra("unit_id", "1").putExtra("checklist_id", "1")
                .putExtra("question_id", "1").putExtra("google.message_id", "0:1")
                .putExtra("other_details", "{\"qname\":\"Is the paint finish even?\",\"path_str\":\"Riverside Residences > Tower A > A-101\","
                        + "\"stage_name\":\"Handover\",\"room_type_id\":\"1\",\"check_name\":\"Walls and Ceiling\"}");
    }

    private static List<BackgroundCallback> stored() {
        ChecklistDaoImpl dao = (ChecklistDaoImpl) SnagRoomDataBase.getDatabase(RuntimeEnvironment.getApplication()).getDao();
        // Reads the stored rows straight from Room through the same callable the app uses.
        return new NotificationQueryCallable(dao, new SimpleSQLiteQuery("SELECT * from Notification")).call();
    }

    private static List<Notification> shown() {
        // Every notification posted so far, as recorded by Robolectric's NotificationManager
        // shadow.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void messageForTheUserIsStoredAndShownOpeningTheQuestion() {
        signIn("inspector@snag.example");
        deliver(message("1"));
        assertEquals(1, stored().size());
        assertEquals(1, shown().size());
        // contentIntent is a PendingIntent; its saved intent is what a tap opens.
        Intent tap = shadowOf(shown().get(0).contentIntent).getSavedIntent();
        assertEquals(SnagDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("1", tap.getStringExtra("question_id"));
        // Taken from check_name in other_details.
        assertEquals("Walls and Ceiling", tap.getStringExtra("checklist_name"));
        // the service then refreshes the notification indicators from the server
        waitFor(() -> SnagRoomDataBase.getDatabase(RuntimeEnvironment.getApplication()).getDao()
                .getNotificationIndicators(new SimpleSQLiteQuery("SELECT * FROM NotificationIndicator")).size() == 1);
    }

    @Test
    public void messageOfAnotherTypeOrWithAShortPathIsStillStoredAndShown() {
        signIn("inspector@snag.example");
        Intent message = message("1").putExtra("ntype", "material_request");
        // The path loses its unit part and the type changes; the message is still kept, but the
        // tap opens MainActivity instead of the question.
        deliver(message.putExtra("other_details", message.getStringExtra("other_details").replace(" > A-101", "")));
        assertEquals(1, stored().size());
        assertEquals(1, shown().size());
        assertEquals(MainActivity.class.getName(), shadowOf(shown().get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void messageForAnotherUserIsDropped() {
        signIn("inspector@snag.example");
        // user_id 2 differs from the signed-in user's id, so nothing is stored or shown.
        deliver(message("2"));
        assertTrue(stored().isEmpty());
        assertTrue(shown().isEmpty());
    }

    @Test
    public void refreshedTokenIsRegisteredAtTheNextStart() {
        signIn("inspector@snag.example");
        // A new token is only saved in the session; it reaches the backend when SplashActivity
        // next starts.
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "device-token-2"));
        assertEquals("device-token-2", new UserSession(RuntimeEnvironment.getApplication()).getGcmKey());
        Robolectric.buildActivity(SplashActivity.class).setup();
        // user_devices starts empty, so exactly one registration is expected.
        waitFor(() -> backend.array("user_devices").size() == 1);
        assertEquals("device-token-2", backend.array("user_devices").get(0).getAsJsonObject().get("gcm_key").getAsString());
    }
}
