/*
 * Volley reads getHeaders, getBodyContentType and getBody when it sends this request. The response
 * then passes unchanged through parseNetworkResponse and deliverResponse, so the listener gets the
 * status code, headers and raw bytes and must decode them itself.
 */
package com.snagging.app.network.requests;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a JSON body with the user's token in the Authorization header, answered with the raw
 * response.
 */
public class AuthJsonRequest extends Request<NetworkResponse> {

    public final Response.Listener<NetworkResponse> listener;
    public final String token;
    public final JSONObject body;

    public AuthJsonRequest(Context context, int method, String url, Response.Listener<NetworkResponse> listener,
                           Response.ErrorListener errorListener, String token, JSONObject body) {
        super(method, url, errorListener);
        this.listener = listener;
        this.token = token;
        this.body = body;
        // With caching off, each call goes to the server and is never answered from Volley's
        // cache.
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The token is sent exactly as given, with no scheme prefix added, so the caller must pass
        // the full header value.
        headers.put("Authorization", token);
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }
}
