/*
 * Plain data holder for a society as Gson deserializes it: each @SerializedName maps a snake_case
 * JSON key to a camelCase public field, and @Keep stops code shrinking from removing or renaming
 * the class, so reflection still finds its fields. It is reached through UserSocieties.society and
 * carries address, location, call and IVR settings. There is no constructor logic or validation;
 * absent keys leave fields null, and the accessors simply read and write the fields.
 */
package com.lorvarel.Snaggingapplication.Model.userSocieties;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Society {

    /**
     * Fields typed Object take whatever Gson's default object adapter produces for the JSON value:
     * a string stays a String, a number such as 12 arrives as Double 12.0, a nested object becomes
     * a map and null stays null, so callers must check the runtime type before casting.
     */
    @SerializedName("url")
    public Object url;
    /**
     * Declared Integer, so a JSON number is read directly while an absent or null postcode leaves
     * the field null; unboxing it without a check throws a NullPointerException.
     */
    @SerializedName("postcode")
    public Integer postcode;
    @SerializedName("longitude")
    public Object longitude;
    @SerializedName("latitude")
    public Object latitude;
    @SerializedName("area")
    public Object area;
    @SerializedName("address1")
    public String address1;
    @SerializedName("vcall_vendor_key")
    public Object vcallVendorKey;
    /**
     * Unlike the Object-typed vcall keys around it, the token is declared String, so Gson expects
     * a JSON string here.
     */
    @SerializedName("vcall_token")
    public String vcallToken;
    @SerializedName("id")
    public Integer id;
    @SerializedName("country")
    public Object country;
    @SerializedName("vcall_sign_key")
    public Object vcallSignKey;
    /**
     * The two enabled flags use different types: vcall_enabled is an Integer, whereas ivr_enabled
     * below is a Boolean, so each needs its own comparison.
     */
    @SerializedName("vcall_enabled")
    public Integer vcallEnabled;
    @SerializedName("state")
    public String state;
    @SerializedName("ivr_name")
    public String ivrName;
    @SerializedName("building_name")
    public String buildingName;
    /**
     * A Boolean wrapper, so an absent key can be told apart from false; getIvrEnabled may
     * therefore return null.
     */
    @SerializedName("ivr_enabled")
    public Boolean ivrEnabled;
    @SerializedName("ivr_api_key")
    public String ivrApiKey;
    @SerializedName("address2")
    public Object address2;
    @SerializedName("city")
    public String city;
    @SerializedName("project_type")
    public Object projectType;

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getVcallToken() {
        return vcallToken;
    }

    public void setVcallToken(String vcallToken) {
        this.vcallToken = vcallToken;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getIvrName() {
        return ivrName;
    }

    public void setIvrName(String ivrName) {
        this.ivrName = ivrName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public Boolean getIvrEnabled() {
        return ivrEnabled;
    }

    public void setIvrEnabled(Boolean ivrEnabled) {
        this.ivrEnabled = ivrEnabled;
    }

    public String getIvrApiKey() {
        return ivrApiKey;
    }

    public void setIvrApiKey(String ivrApiKey) {
        this.ivrApiKey = ivrApiKey;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Integer getPostcode() {
        return postcode;
    }

    public void setPostcode(Integer postcode) {
        this.postcode = postcode;
    }

    public Integer getVcallEnabled() {
        return vcallEnabled;
    }

    public void setVcallEnabled(Integer vcallEnabled) {
        this.vcallEnabled = vcallEnabled;
    }

    public Object getUrl() {
        return url;
    }

    public void setUrl(Object url) {
        this.url = url;
    }

    public Object getAddress2() {
        return address2;
    }

    public void setAddress2(Object address2) {
        this.address2 = address2;
    }

    public Object getArea() {
        return area;
    }

    public void setArea(Object area) {
        this.area = area;
    }

    public Object getVcallVendorKey() {
        return vcallVendorKey;
    }

    public void setVcallVendorKey(Object vcallVendorKey) {
        this.vcallVendorKey = vcallVendorKey;
    }

    public Object getCountry() {
        return country;
    }

    public void setCountry(Object country) {
        this.country = country;
    }

    public Object getVcallSignKey() {
        return vcallSignKey;
    }

    public void setVcallSignKey(Object vcallSignKey) {
        this.vcallSignKey = vcallSignKey;
    }

    public Object getLatitude() {
        return latitude;
    }

    public void setLatitude(Object latitude) {
        this.latitude = latitude;
    }

    public Object getLongitude() {
        return longitude;
    }

    public void setLongitude(Object longitude) {
        this.longitude = longitude;
    }


    public Object getProjectType() {
        return projectType;
    }

    public void setProjectType(Object projectType) {
        this.projectType = projectType;
    }

}
