/*
 * Parses a user's flat entry from JSON: scalar fields are copied first, then the optional
 * "society_flat" object is turned into a SocietyFlatShare and kept in a list. UserSocietyShare
 * builds one of these from its "user_flat" key. As in the other share models, errors are printed
 * and swallowed, and the fields read before the failing key keep their values.
 */
package com.lorvarel.Snaggingapplication.Model.userGroups.share;

import androidx.annotation.Keep;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class UserFlatShare {
    public int id;
    public String flat;
    public String block;
    public String ownership;
    public String residence_type;
    public String intercom;
    public String landline;
    /**
     * Empty when "society_flat" is absent or JSON null, or when parsing failed earlier; otherwise
     * it holds exactly one element.
     */
    public ArrayList<SocietyFlatShare> societyFlatSharesArrayList = new ArrayList<>();

    public UserFlatShare(JSONObject userFlatObject) {

        try {
            id = userFlatObject.getInt("id");
            flat = userFlatObject.getString("flat");
            block = userFlatObject.getString("block");
            ownership = userFlatObject.getString("ownership");
            residence_type = userFlatObject.getString("residence_type");
            intercom = userFlatObject.getString("intercom");
            // If "landline" is missing, the exception is raised here and the society_flat check
            // below never runs.
            landline = userFlatObject.getString("landline");
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // skips the nested parse instead of letting getJSONObject throw and end the
            // constructor.
            if (!userFlatObject.isNull("society_flat")) {
                SocietyFlatShare societyFlatShare = new SocietyFlatShare(userFlatObject.getJSONObject("society_flat"));
                societyFlatSharesArrayList.add(societyFlatShare);
            }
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

    public String getFlat() {
        return flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getOwnership() {
        return ownership;
    }

    public void setOwnership(String ownership) {
        this.ownership = ownership;
    }

    public String getResidenceType() {
        return residence_type;
    }

    public void setResidenceType(String residence_type) {
        this.residence_type = residence_type;
    }

    public String getIntercom() {
        return intercom;
    }

    public void setIntercom(String intercom) {
        this.intercom = intercom;
    }

    public String getLandline() {
        return landline;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public ArrayList<SocietyFlatShare> getSocietyFlatShare() {
        return societyFlatSharesArrayList;
    }

    public void setSocietyFlatShare(ArrayList<SocietyFlatShare> societyFlatSharesArrayList) {
        this.societyFlatSharesArrayList = societyFlatSharesArrayList;
    }
}
