/*
 * Builds a multipart/form-data body by hand and delivers the raw NetworkResponse to the listener.
 * getBody writes one part per text field from getParams, then one part per file from getByteData,
 * and then writes the closing boundary. Subclasses supply the fields and files by overriding those
 * two methods. Headers come from the given map, or from Volley's defaults when that map is null.
 */
package app.snag.core.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A multipart/form-data request: the text fields of getParams() and the files of getByteData()
 * (subclasses override either), answered with the raw response.
 */
public class MultipartRequest extends Request<NetworkResponse> {
    /**
     * Separates the parts. It must not occur inside any field value or file bytes, or the server
     * would split the body there.
     */
    public final String boundary = "snag-" + System.currentTimeMillis();
    public final Response.Listener<NetworkResponse> listener;
    public final Map<String, String> headers;

    /** token goes in the Authorization header. */
    public MultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                            Response.ErrorListener errorListener, String token) {
        // Wraps the token into a one-entry header map under Authorization.
        this(method, url, listener, errorListener, authHeader(token));
    }

    public MultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                            Response.ErrorListener errorListener, Map<String, String> headers) {
        super(method, url, errorListener);
        this.listener = listener;
        this.headers = headers;
        // Turns caching off, so every send goes to the network.
        setShouldCache(false);
    }

    public static Map<String, String> authHeader(String token) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", token);
        return headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    /** The files to send, by field name. */
    public Map<String, FileUploadPart> getByteData() {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Volley's getParams returns null unless a subclass overrides it, so the null check
            // below is needed.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> field : params.entrySet()) {
                    // For example, field note=ok gives "--" plus the boundary, a CRLF,
                    // Content-Disposition: form-data; name="note", an empty line, ok, and a
                    // closing CRLF.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                            + field.getKey() + "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
                }
            }
            Map<String, FileUploadPart> files = getByteData();
            if (files != null) {
                for (Map.Entry<String, FileUploadPart> file : files.entrySet()) {
                    FileUploadPart part = file.getValue();
                    // Keeps only the part after the last slash, so "/data/x/photo.jpg" becomes
                    // "photo.jpg". A name without a slash gives index -1 + 1 = 0 and is kept
                    // whole.
                    String name = part.fileName.substring(part.fileName.lastIndexOf('/') + 1);
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                            + "\"; filename=\"" + name + "\"\r\nContent-Type: " + part.type + "\r\n\r\n")
                            .getBytes(StandardCharsets.UTF_8));
                    // The raw bytes go in between the part headers and the trailing CRLF.
                    out.write(part.content);
                    out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                }
            }
            // The closing delimiter is the boundary with two extra dashes.
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so write failures are wrapped in one.
            throw new AuthFailureError("Could not write the request body", e);
        }
        return out.toByteArray();
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The body is not parsed: status, headers and bytes reach the listener as received.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }
}
