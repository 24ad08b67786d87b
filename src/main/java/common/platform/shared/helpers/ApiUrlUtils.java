/*
 * Builds header maps from alternating name and value arguments, and writes a debug log line for a
 * request.
 */
package common.platform.shared.helpers;

import android.util.Log;

import java.util.HashMap;

/** Request headers from name/value pairs, and the log line of a request. */
public class ApiUrlUtils {

    public static HashMap<String, String> createHeaders(String... namesAndValues) {
        HashMap<String, String> headers = new HashMap<>();
        // Arguments are read two at a time and an odd trailing name is dropped, so ("A","1","B")
        // gives {A=1}; a repeated name keeps its last value.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            headers.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return headers;
    }

    public static void logRequest(String body, String url, String tag) {
        Log.d(tag, url + (body == null || body.isEmpty() ? "" : " " + body));
    }
}
