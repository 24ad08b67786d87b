/*
 * Creates the notification channel on systems that need one, builds a notification from the title,
 * message and intent, sets its time from the message's own timestamp, and posts it. Each call
 * takes a new id from the clock for both the pending intent and the notification.
 */
package shared.app.core.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lorvarel.Snaggingapplication.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shows a pushed message as a system notification whose tap starts the given intent.
 */
public class NotificationHelper {

    public static final String CHANNEL_ID = "snag_notifications";

    public final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /** timestamp is the time the message came, as yyyyMMdd_HHmmss. */
    public void showNotificationMessage(String title, String message, String timestamp, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android 8 on; creating one again with the same id keeps the
            // existing channel, so this can run for every message.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The millisecond clock, cast to int, serves as both the PendingIntent request code and
        // the notification id, so messages at different milliseconds neither replace each other's
        // notification nor share one PendingIntent.
        int id = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_tab)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        try {
            // The timestamp is parsed in the device's time zone; if it does not match the pattern,
            // the notification keeps its default time of posting.
            builder.setWhen(new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).parse(timestamp).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        manager.notify(id, builder.build());
    }
}
