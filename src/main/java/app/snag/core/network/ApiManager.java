package app.snag.core.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.snag.core.data.UserSession;
import app.snag.core.util.AppUtils;

/**
 * The app's one Volley request queue. Every request carries a tag and is remembered as
 * currentRequest, which the screens read to tell replies apart. Authenticated requests carry the
 * signed-in user's API key in the Authorization header.
 */
public class ApiManager {

    /**
     * System property naming the backend to talk to (scheme, host and port, e.g.
     * http://127.0.0.1:8080). When set, every request goes there with its own path; when unset,
     * URLs go out as written.
     */
    public static final String API_BASE_PROPERTY = "snag.api.base";

    public static final String TAG = ApiManager.class.getSimpleName();

    /**
     * Replaced in getInstance whenever the application changes.
     */
    public static ApiManager instance;

    public Context context;
    public RequestQueue requestQueue;
    public ImageLoader imageLoader;
    /** The request sent last. */
    public Request<?> currentRequest;

    public ApiManager(Context context) {
        // Only the application context is kept, so the singleton never holds a screen.
        this.context = context.getApplicationContext();
        this.requestQueue = getRequestQueue();
    }

    public static synchronized ApiManager getInstance(Context context) {
        // A new application (as in each test) gets a new queue.
        if (instance == null || instance.context != context.getApplicationContext()) {
            if (instance != null) {
                // Stops the old queue's dispatch threads before it is dropped.
                instance.requestQueue.stop();
            }
            instance = new ApiManager(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Read once, when the queue is built. Changing the property later does not affect an
            // existing queue.
            final String base = System.getProperty(API_BASE_PROPERTY);
            // Null or empty means no rewriter, and URLs go out unchanged.
            HurlStack stack = new HurlStack(base == null || base.isEmpty() ? null : new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return rewrite(base, originalUrl);
                }
            });
            // Requests sent through request() turn caching off, so this disk cache serves none of
            // them.
            requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(stack));
            requestQueue.start();
        }
        return requestQueue;
    }

    /**
     * Replaces scheme and host (and port) of url with those of base. Spaces (the sync's times) are
     * escaped as Android's own HTTP stack escapes them; the JDK's sends them raw.
     */
    public static String rewrite(String base, String url) {
        // A URL without "://" comes back as it is, spaces included.
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        // The search starts after "://" so the slashes of the scheme are skipped. Without a path,
        // only the base is sent.
        int pathStart = url.indexOf('/', hostStart + 3);
        String rest = pathStart < 0 ? "" : url.substring(pathStart);
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + rest.replace(" ", "%20");
    }

    /**
     * Sends a JSON request. method is one of Request.Method; body may be null; with auth the
     * user's API key goes along in the Authorization header.
     */
    @SuppressWarnings("unchecked")
    public void request(Object tag, int method, String url, JSONObject body, Response.Listener listener,
                        Response.ErrorListener errorListener, final boolean auth) {
        // The log includes the full query string.
        Log.d(TAG, method + " " + url);
        JsonObjectRequest request = new JsonObjectRequest(method, url, body, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Copied because Volley's default headers map is immutable.
                Map<String, String> headers = new HashMap<>(super.getHeaders());
                if (auth) {
                    // The token is read each time headers are built, so it is whatever the session
                    // holds at send time.
                    headers.put("Authorization", new UserSession(context).getAuthToken());
                }
                return headers;
            }
        };
        request.setTag(tag);
        // Every reply comes from the network; nothing is served from the disk cache.
        request.setShouldCache(false);
        // Set before the request is queued, so it is in place before any reply.
        currentRequest = request;
        getRequestQueue().add(request);
    }

    /**
     * This and the four methods after it send exactly the same request.
     */
    public void addRequest(Object tag, int method, String url, JSONObject body, Response.Listener listener,
                           Response.ErrorListener errorListener, boolean auth) {
        request(tag, method, url, body, listener, errorListener, auth);
    }

    public void sendRequest(Object tag, int method, String url, JSONObject body, Response.Listener listener,
                            Response.ErrorListener errorListener, boolean auth) {
        request(tag, method, url, body, listener, errorListener, auth);
    }

    public void makeRequest(Object tag, int method, String url, JSONObject body, Response.Listener listener,
                            Response.ErrorListener errorListener, boolean auth) {
        request(tag, method, url, body, listener, errorListener, auth);
    }

    public void sendJsonRequest(Object tag, int method, String url, JSONObject body, Response.Listener listener,
                                Response.ErrorListener errorListener, boolean auth) {
        request(tag, method, url, body, listener, errorListener, auth);
    }

    public void addToRequestQueue(Object tag, int method, String url, JSONObject body, Response.Listener listener,
                                  Response.ErrorListener errorListener, boolean auth) {
        request(tag, method, url, body, listener, errorListener, auth);
    }

    public static boolean deleteDir(File dir) {
        return AppUtils.deleteDir(dir);
    }
}
