/*
 * Gson model of a user's flat within a UserSocieties entry, with the nested "society_flat" object
 * deserialized straight into a SocietyFlat. Unlike UserFlatShare, which builds a one-element list
 * by hand, this keeps the nested flat as a single field that is null when the key is absent.
 */
package com.lorvarel.Snaggingapplication.Model.userSocieties;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UserFlat {

    /**
     * A primitive int, so a missing or null "id" leaves it at 0 rather than null, and callers
     * cannot tell an absent id from a zero one.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("flat")
    public String flat;
    @SerializedName("block")
    public String block;
    @SerializedName("ownership")
    public String ownership;
    @SerializedName("residence_type")
    public String residenceType;
    @SerializedName("intercom")
    public Object intercom;
    @SerializedName("landline")
    public String landline;
    @SerializedName("lives_here")
    public Object livesHere;
    @SerializedName("society_flat")
    public SocietyFlat societyFlat;

    public int getId() {
        return id;
    }

    /**
     * Takes an Integer but stores it in the int field, so the argument is unboxed and a null
     * argument throws NullPointerException.
     */
    public void setId(Integer id) {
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
        return residenceType;
    }

    public void setResidenceType(String residenceType) {
        this.residenceType = residenceType;
    }

    public Object getIntercom() {
        return intercom;
    }

    public void setIntercom(Object intercom) {
        this.intercom = intercom;
    }

    public String getLandline() {
        return landline;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public Object getLivesHere() {
        return livesHere;
    }

    public void setLivesHere(Object livesHere) {
        this.livesHere = livesHere;
    }

    public SocietyFlat getSocietyFlat() {
        return societyFlat;
    }

    public void setSocietyFlat(SocietyFlat societyFlat) {
        this.societyFlat = societyFlat;
    }

}
