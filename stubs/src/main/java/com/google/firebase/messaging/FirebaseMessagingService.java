// Stand-in for Firebase's FirebaseMessagingService (firebase-messaging is not served, and real
// pushes need Google's servers). As with the real one, the device's push service starts the app's
// service with an intent: action com.google.firebase.MESSAGING_EVENT carries a message's data as
// extras, action com.google.firebase.messaging.NEW_TOKEN a refreshed push token (extra "token").
// Each is handed on a background thread to onMessageReceived or onNewToken, then the service
// stops itself. Only the members the program overrides.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class FirebaseMessagingService extends Service {

    private static final String ACTION_MESSAGE = "com.google.firebase.MESSAGING_EVENT";
    private static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public final int onStartCommand(final Intent intent, int flags, final int startId) {
        executor.execute(() -> {
            try {
                if (intent != null && ACTION_MESSAGE.equals(intent.getAction())) {
                    onMessageReceived(new RemoteMessage(intent.getExtras()));
                } else if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
                    onNewToken(intent.getStringExtra("token"));
                }
            } finally {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    /**
     * This stub never calls this, unlike the real service, which calls it when pending messages
     * were deleted on the server.
     */
    public void onDeletedMessages() {
    }

    public void onMessageSent(String messageId) {
    }

    public void onSendError(String messageId, Exception exception) {
    }
}
