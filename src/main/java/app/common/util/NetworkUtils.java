/*
 * Tells whether the device has a connected network, and turns a failed Volley request into one
 * line of text for the user. handleVolleyError and showApiError both pass that text to
 * AppUtils.showMessage.
 */
package app.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lorvarel.Snaggingapplication.R;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import app.snag.core.util.AppUtils;

/**
 * Network checks and the message a failed request shows.
 */
public class NetworkUtils {

    /**
     * Returns false when the connectivity service is unavailable or no network is active, so
     * callers can check before sending without their own null checks.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Shows why a request failed: the server's own "error" or "message" when it sent one. */
    public static void handleVolleyError(Context context, VolleyError error) {
        // errorMessage picks the text, so both entry points show the same wording for the same
        // failure.
        AppUtils.showMessage(context, errorMessage(context, error));
    }

    /**
     * Same as handleVolleyError, under a second name.
     */
    public static void showApiError(Context context, VolleyError error) {
        handleVolleyError(context, error);
    }

    /**
     * Tries the cases in order: timeout, no network, a reply from the server, then Volley's own
     * message. A 422 reply with body {"error":"Email taken"} gives "Email taken". An HTML page
     * sent with status 500 fails the JSON parse and gives "Request failed (500)".
     */
    public static String errorMessage(Context context, VolleyError error) {
        if (error instanceof TimeoutError) {
            return "The server took too long to answer. Please try again.";
        }
        if (error instanceof NetworkError) {
            return context.getString(R.string.internet_connection_error);
        }
        // A reply exists, so the server answered; its body may explain why it refused.
        if (error.networkResponse != null) {
            try {
                JSONObject body = new JSONObject(new String(error.networkResponse.data, StandardCharsets.UTF_8));
                if (body.has("error")) {
                    return body.getString("error");
                }
                if (body.has("message")) {
                    return body.getString("message");
                }
            } catch (Exception e) {
                // not JSON: fall through to the status
            }
            // Reached when the body is not JSON, is missing, or has neither key. The catch takes
            // any exception, so a null body also ends up here.
            return "Request failed (" + error.networkResponse.statusCode + ")";
        }
        // There was no reply at all, so Volley's message is used, or generic text when that is
        // null.
        return error.getMessage() != null ? error.getMessage() : "Request failed";
    }
}
