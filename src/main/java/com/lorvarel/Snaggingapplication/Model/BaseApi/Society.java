/*
 * Parses a society's id and building name from a JSONObject.
 */
package com.lorvarel.Snaggingapplication.Model.BaseApi;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class Society {
    public int id;
    public String buildingName;

    /**
     * getInt runs first, so a missing or non-numeric "id" throws before buildingName is read,
     * leaving id at 0 and buildingName null.
     */
    public Society(JSONObject object) {
        try {
            id = object.getInt("id");
            buildingName = object.getString("building_name");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }
}
