/*
 * Holds three image address strings parsed by hand from a JSONObject.
 */
package com.lorvarel.Snaggingapplication.Model.BaseApi;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class Avatar {
    public String url;
    public String medium;
    public String thumb;

    /**
     * The keys are read in the order url, medium, thumb. getString throws on a missing key, so the
     * catch leaves that field and every field after it null.
     */
    public Avatar(JSONObject object) {
        try {
            url = object.getString("url");
            medium = object.getString("medium");
            thumb = object.getString("thumb");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }
}
