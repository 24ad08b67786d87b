// Stand-in for Firebase's FirebaseInstanceId (firebase-iid is not served, and a real token needs
// Google's servers). It makes one instance id per process and a push token for it, and hands
// them on through Play services' Task API as the real one does. Only the members the program
// calls.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String id = UUID.randomUUID().toString();
    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** The instance id and its token; the token is made on first use and then kept. */
    public synchronized Task<InstanceIdResult> getInstanceId() {
        if (token == null) {
            byte[] bytes = new byte[24];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder(id).append(':');
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            token = sb.toString();
        }
        final String currentToken = token;
        // The task is already complete when returned, while the real one may complete later.
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return currentToken;
            }
        });
    }
}
