package app.main.core.network;

import android.content.Context;

import com.android.volley.Request;

import app.snag.core.network.ApiManager;

/**
 * Hands the offline services' own requests (built and awaited by them) to the app's one Volley
 * queue, so they go where ApiManager's requests go.
 */
public class RequestQueueHolder {

    public final ApiManager apiManager;

    public RequestQueueHolder(Context context) {
        apiManager = ApiManager.getInstance(context);
    }

    public static RequestQueueHolder getInstance(Context context) {
        // A new holder on each call; every holder adds to the same ApiManager queue.
        return new RequestQueueHolder(context);
    }

    public <T> Request<T> add(Request<T> request) {
        // Replies are not cached by Volley, so each request reaches the server.
        request.setShouldCache(false);
        return apiManager.getRequestQueue().add(request);
    }

    public <T> Request<T> addToRequestQueue(Request<T> request) {
        return add(request);
    }
}
