/*
 * Builds the signed-in account from a JSONObject by hand. It reads profile strings, verification
 * and approval flags, third-party tokens, and one Society and one Avatar taken from nested
 * objects. Everything is read once in the constructor, and later changes go through the setters.
 * Each nested object is wrapped in a list, so after a full parse each list holds exactly one
 * entry.
 */
package com.lorvarel.Snaggingapplication.Model.BaseApi;

import androidx.annotation.Keep;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class BaseAccountApi {
    public String getOlatoken() {
        return olaToken;
    }
    public void setOlaToken(String olaToken) {
        this.olaToken = olaToken;
    }

    public String getZomatotoken() {
        return zomatotoken;
    }

    public void setZomatotoken(String zomatotoken) {
        this.zomatotoken = zomatotoken;
    }

    public String getSpreeApiKey() {
        return spreeApiKey;
    }

    public void setSpreeApiKey(String spreeApiKey) {
        this.spreeApiKey = spreeApiKey;
    }

    public String email;
    public String firstname;
    public String lastname;
    public String mobile;
    public int numberVerified;
    public boolean isApprove;
    public String id;
    public int selectedUserSociety;
    /**
     * Only the constructor fills these lists, with at most one entry each. Both stay empty if
     * parsing stops before the lines that add to them.
     */
    public ArrayList<Society> mSocietyArrayList = new ArrayList<>();
    public ArrayList<Avatar> mAvatarArrayList = new ArrayList<>();
    public String zomatotoken;
    public String spreeApiKey;
    public String olaToken;

    /**
     * The opt calls fall back to defaults when a key is absent, but getBoolean, getString and
     * getJSONObject throw. The first throw jumps to the catch and skips every line after it. For
     * example, a missing "society" key leaves id and isApprove set but both lists empty.
     */
    public BaseAccountApi(JSONObject object) {
        try {
            email = object.optString("email");
            firstname = object.optString("firstname");
            lastname = object.optString("lastname");
            zomatotoken = object.optString("zomatotoken");
            olaToken = object.optString("olatoken");
            mobile = object.optString("mobile");
            numberVerified = object.optInt("number_verified");
            isApprove = object.getBoolean("is_approve");
            id = object.getString("id");
            selectedUserSociety = object.optInt("selected_user_society");
            Society society = new Society(object.getJSONObject("society"));
            mSocietyArrayList.add(society);
            Avatar avatar = new Avatar(object.getJSONObject("avatar"));
            mAvatarArrayList.add(avatar);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getNumberVerified() {
        return numberVerified;
    }

    public void setNumberVerified(int numberVerified) {
        this.numberVerified = numberVerified;
    }

    public boolean isIsApprove() {
        return isApprove;
    }

    public void setIsApprove(boolean isApprove) {
        this.isApprove = isApprove;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSelectedUserSociety() {
        return selectedUserSociety;
    }

    public void setSelectedUserSociety(int selectedUserSociety) {
        this.selectedUserSociety = selectedUserSociety;
    }

    /**
     * Returns the field itself, so a caller's changes to the list show up in this object.
     */
    public ArrayList<Society> getSocietyDataList() {
        return mSocietyArrayList;
    }
}
