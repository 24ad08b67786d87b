package shared.app.core.notification;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The notification list could not be fetched after a push: the stored one stays, the error is
 * logged (a background service has no screen to show it on).
 */
public class ErrorListener implements Response.ErrorListener {

    public final Context context;

    public ErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only logged; the stored list and any screen are left unchanged.
        Log.e("Notifications", "Notification list not fetched: " + error);
    }
}
