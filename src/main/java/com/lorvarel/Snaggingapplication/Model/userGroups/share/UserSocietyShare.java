/*
 * Parses the "user_society" object of a share record and fans it out into three nested models,
 * each built from its own sub-object and stored as the sole element of its own list. It sits in
 * the middle of the chain: SharedWith_ creates it, and it creates UserShare, SocietyShare and
 * UserFlatShare in that order. Because one try block covers all steps, a failure at any key ends
 * parsing there, so later lists stay empty while earlier ones are filled.
 */
package com.lorvarel.Snaggingapplication.Model.userGroups.share;

import androidx.annotation.Keep;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class UserSocietyShare {
    public int id;
    public String id_society;
    public String approve;
    public String created_at;
    public String updated_at;
    public String status;
    /**
     * Each of these three lists receives at most one element from the constructor; the setters
     * replace a list object itself rather than its contents.
     */
    public ArrayList<UserShare> userShareArrayList = new ArrayList<>();
    public ArrayList<SocietyShare> societyShareArrayList = new ArrayList<>();
    public ArrayList<UserFlatShare> userFlatShareArrayList = new ArrayList<>();

    public UserSocietyShare(JSONObject jsonObject) {
        try {
            id = jsonObject.getInt("id");
            id_society = jsonObject.getString("id_society");
            approve = jsonObject.getString("approve");
            created_at = jsonObject.getString("created_at");
            updated_at = jsonObject.getString("updated_at");
            status = jsonObject.getString("status");
            // The nested objects are built in the fixed order user, society, user_flat; for
            // example, a missing "society" key leaves userShareArrayList with one entry and the
            // other two lists empty.
            UserShare userShare = new UserShare(jsonObject.getJSONObject("user"));
            userShareArrayList.add(userShare);
            SocietyShare societyShare = new SocietyShare(jsonObject.getJSONObject("society"));
            societyShareArrayList.add(societyShare);
            UserFlatShare userFlatShare = new UserFlatShare(jsonObject.getJSONObject("user_flat"));
            userFlatShareArrayList.add(userFlatShare);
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

    public String getIdSociety() {
        return id_society;
    }

    public void setIdSociety(String id_society) {
        this.id_society = id_society;
    }

    /**
     * Returns the raw approve string, not a boolean.
     */
    public String isApprove() {
        return approve;
    }

    public void setApprove(String approve) {
        this.approve = approve;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updated_at = updatedAt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<UserShare> getUserShare() {
        return userShareArrayList;
    }

    public void setUserShare(ArrayList<SocietyShare> societyShareArrayList) {
        this.societyShareArrayList = societyShareArrayList;
    }

    public ArrayList<SocietyShare> getSocietyShare() {
        return societyShareArrayList;
    }

    public void setSocietyShare(ArrayList<UserShare> userShareArrayList) {
        this.userShareArrayList = userShareArrayList;
    }

    public ArrayList<UserFlatShare> getUserFlatShare() {
        return userFlatShareArrayList;
    }

    public void setUserFlatShare(ArrayList<UserFlatShare> userFlatShareArrayList) {
        this.userFlatShareArrayList = userFlatShareArrayList;
    }
}
