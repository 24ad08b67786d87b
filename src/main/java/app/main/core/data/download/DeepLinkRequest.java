/*
 * A Volley JSON request that sends the signed-in user's auth token with every try. Method, URL,
 * body and listeners go to JsonObjectRequest unchanged.
 */
package app.main.core.data.download;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.snag.core.data.UserSession;

/**
 * The request for a project's pending, wip or complete dashboard (units_deep_link.json), sent as
 * the signed-in user.
 */
public class DeepLinkRequest extends JsonObjectRequest {

    public final UserSession session;

    public DeepLinkRequest(Context context, int method, String url, JSONObject body,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
        // The session is read once, when the request is built.
        session = new UserSession(context);
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map on each call, so these two headers replace any the base class would send. The
        // token is sent exactly as stored, with no prefix added.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", session.getAuthToken());
        headers.put("Accept", "application/json");
        return headers;
    }
}
