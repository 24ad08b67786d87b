/*
 * Builds a share-membership record from one org.json object: the constructor copies the scalar
 * keys into public fields and hands the nested "user_society" object to UserSocietyShare, which in
 * turn builds its own nested records. Parsing happens once, eagerly, in the constructor;
 * afterwards the getters and setters only read or replace the public fields and share no other
 * state. A JSONException anywhere in the sequence is printed and swallowed, so a caller always
 * gets an instance and must check fields for their defaults instead of catching errors.
 */
package com.lorvarel.Snaggingapplication.Model.userGroups.share;

import androidx.annotation.Keep;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class SharedWith_ {
    public int id;
    public int usergroup_id;
    public int user_society_id;
    public String created_at;
    public String updated_at;
    public int active;
    public int is_admin;
    /**
     * Holds at most one element, the record built from "user_society"; it stays empty if parsing
     * stopped before that step.
     */
    public ArrayList<UserSocietyShare> userSocietyArrayList = new ArrayList<>();

    public SharedWith_(JSONObject sharedWithObject) {

        // Keys are read in order, so a missing or mistyped key stops the rest: for example, if
        // "active" is absent, id through updated_at are set while active and is_admin stay 0 and
        // the list stays empty.
        try {

            id = sharedWithObject.getInt("id");
            usergroup_id = sharedWithObject.getInt("usergroup_id");
            user_society_id = sharedWithObject.getInt("user_society_id");
            created_at = sharedWithObject.getString("created_at");
            updated_at = sharedWithObject.getString("updated_at");
            active = sharedWithObject.getInt("active");
            is_admin = sharedWithObject.getInt("is_admin");
            UserSocietyShare userSocietyShare = new UserSocietyShare(sharedWithObject.getJSONObject("user_society"));
            userSocietyArrayList.add(userSocietyShare);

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

    public int getUsergroupId() {
        return usergroup_id;
    }

    public void setUsergroupId(int usergroup_id) {
        this.usergroup_id = usergroup_id;
    }

    public int getUserSocietyId() {
        return user_society_id;
    }

    public void setUserSocietyId(int user_society_id) {
        this.user_society_id = user_society_id;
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

    public void setUpdatedAt(String updated_at) {
        this.updated_at = updated_at;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getIsAdmin() {
        return is_admin;
    }

    public void setIsAdmin(int is_admin) {
        this.is_admin = is_admin;
    }

    public ArrayList<UserSocietyShare> getUserSocietyShare() {
        return userSocietyArrayList;
    }

    public void setUserSocietyShare(ArrayList<UserSocietyShare> userSocietyArrayList) {
        this.userSocietyArrayList = userSocietyArrayList;
    }
}
