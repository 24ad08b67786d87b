/*
 * Holds one account record decoded from JSON by Gson, where each @SerializedName key fills the
 * public field under it, and lets that record travel between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel are a matched pair that must handle the same fields in
 * the same order, and CREATOR calls that constructor whenever the platform rebuilds an instance.
 * Nested objects and lists are carried by their own Parcelable types. Getters and setters work on
 * the same public fields that Gson and callers can also reach directly.
 */
package com.lorvarel.Snaggingapplication.Model.AccountApiData;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class AccountData implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("email")
    public String email;

    @SerializedName("firstname")
    public String firstname;

    @SerializedName("lastname")
    public String lastname;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("spree_api_key")
    public String spreeApiKey;

    @SerializedName("number_verified")
    public int numberVerified;

    /**
     * Coordinates are stored as float, which keeps only about seven significant digits, so a value
     * such as 123.456789 can come back with its last digit or two changed.
     */
    @SerializedName("latitude")
    public float latitude;

    @SerializedName("longitude")
    public float longitude;

    @SerializedName("zomatotoken")
    public String zomatotoken;

    @SerializedName("olatoken")
    public String olatoken;

    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("country_code_name")
    public String countryCodeName;

    @SerializedName("profile_type")
    public String profileType;

    @SerializedName("code")
    public int code;

    @SerializedName("is_approve")
    public boolean isApprove;

    @SerializedName("club_membership")
    public boolean club_membership;

    @SerializedName("is_primary")
    public int isPrimary;

    @SerializedName("project_type")
    public String projectType;

    @SerializedName("ownership")
    public String ownership;

    @SerializedName("display_view")
    public String displayView;

    @SerializedName("selected_user_society")
    public int selectedUserSociety;

    @SerializedName("user_staff_id")
    public int userStaffId;

    @SerializedName("user_agent_status")
    public int userAgentStatus;

    @SerializedName("society_splash_screen")
    public String societySplashScreen;

    @SerializedName("active_gateway")
    public String activeGateway;

    @SerializedName("avatar")
    public Avatar avatar;

    /**
     * These list fields stay null, not empty, when their key is missing from the JSON or a null
     * list was parcelled, so callers must null-check before iterating.
     */
    @SerializedName("residences")
    public ArrayList<Residence> residences = null;

    @SerializedName("society")
    public Society_Main society;

    @SerializedName("super_society")
    public SuperSociety superSociety;

    @SerializedName("user_flat")
    public UserFlat userFlat;

    @SerializedName("family")
    public ArrayList<FamilyData> family = null;

    @SerializedName("general_details")
    public ArrayList<GeneralDetailData> generalDetails = null;

    @SerializedName("servants")
    public ArrayList<ServantData> servants = null;

    @SerializedName("addresses")
    public ArrayList<AddressMain> addresses = null;

    /**
     * Elements are typed Object, so Gson fills them with its generic maps, lists, strings, doubles
     * and booleans; this is the one field neither written to nor read from the parcel, so it is
     * null on every instance rebuilt through CREATOR.
     */
    @SerializedName("orders")
    public ArrayList<Object> orders = null;


    /**
     * Reads fields in exactly the order writeToParcel writes them, since a Parcel has no field
     * names; one read out of place or of the wrong type shifts every later value.
     */
    public AccountData(Parcel in) {
        id = in.readInt();
        email = in.readString();
        firstname = in.readString();
        lastname = in.readString();
        mobile = in.readString();
        spreeApiKey = in.readString();
        numberVerified = in.readInt();
        latitude = in.readFloat();
        longitude = in.readFloat();
        zomatotoken = in.readString();
        olatoken = in.readString();
        countryCode = in.readString();
        countryCodeName = in.readString();
        profileType = in.readString();
        code = in.readInt();
        // Any nonzero byte reads as true, and writeToParcel only ever writes 1 or 0.
        isApprove = in.readByte() != 0;
        club_membership = in.readByte() != 0;
        isPrimary = in.readInt();
        projectType = in.readString();
        ownership = in.readString();
        displayView = in.readString();
        selectedUserSociety = in.readInt();
        userStaffId = in.readInt();
        userAgentStatus = in.readInt();
        societySplashScreen = in.readString();
        activeGateway = in.readString();
        // The class name stored by writeParcelable is resolved through this loader, and a null
        // object written on the other side comes back as null.
        avatar = in.readParcelable(Avatar.class.getClassLoader());
        // Returns null when the stored length is -1, meaning a null list was written; otherwise it
        // builds a new list by calling Residence.CREATOR once per element.
        residences = in.createTypedArrayList(Residence.CREATOR);
        society = in.readParcelable(Society_Main.class.getClassLoader());
        superSociety = in.readParcelable(SuperSociety.class.getClassLoader());
        userFlat = in.readParcelable(UserFlat.class.getClassLoader());
        family = in.createTypedArrayList(FamilyData.CREATOR);
        generalDetails = in.createTypedArrayList(GeneralDetailData.CREATOR);
        servants = in.createTypedArrayList(ServantData.CREATOR);
        addresses = in.createTypedArrayList(AddressMain.CREATOR);
    }

    /**
     * The platform finds this static field by name to rebuild instances; newArray supplies
     * correctly typed arrays when an array of accounts is parcelled.
     */
    public static final Creator<AccountData> CREATOR = new Creator<AccountData>() {
        @Override
        public AccountData createFromParcel(Parcel in) {
            return new AccountData(in);
        }

        @Override
        public AccountData[] newArray(int size) {
            return new AccountData[size];
        }
    };

    /**
     * Accessors return and replace the fields themselves with no copying, so changes made to a
     * returned list are visible through this object.
     */
    public String getActiveGateway() {
        return activeGateway;
    }

    public ArrayList<AddressMain> getAddresses() {
        return addresses;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public int getCode() {
        return code;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryCodeName() {
        return countryCodeName;
    }

    public String getDisplayView() {
        return displayView;
    }

    public String getEmail() {
        return email;
    }

    public ArrayList<FamilyData> getFamily() {
        return family;
    }

    public String getFirstname() {
        return firstname;
    }

    public ArrayList<GeneralDetailData> getGeneralDetails() {
        return generalDetails;
    }

    public int getId() {
        return id;
    }

    public int getIsPrimary() {
        return isPrimary;
    }

    public String getLastname() {
        return lastname;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public String getMobile() {
        return mobile;
    }

    public int getNumberVerified() {
        return numberVerified;
    }

    public String getOlatoken() {
        return olatoken;
    }

    public ArrayList<Object> getOrders() {
        return orders;
    }

    public String getOwnership() {
        return ownership;
    }

    public String getProfileType() {
        return profileType;
    }

    public String getProjectType() {
        return projectType;
    }

    public ArrayList<Residence> getResidences() {
        return residences;
    }

    public int getSelectedUserSociety() {
        return selectedUserSociety;
    }

    public ArrayList<ServantData> getServants() {
        return servants;
    }

    public Society_Main getSociety() {
        return society;
    }

    public String getSocietySplashScreen() {
        return societySplashScreen;
    }

    public String getSpreeApiKey() {
        return spreeApiKey;
    }

    public SuperSociety getSuperSociety() {
        return superSociety;
    }

    public int getUserAgentStatus() {
        return userAgentStatus;
    }

    public UserFlat getUserFlat() {
        return userFlat;
    }

    public int getUserStaffId() {
        return userStaffId;
    }

    public String getZomatotoken() {
        return zomatotoken;
    }

    public boolean isApprove() {
        return isApprove;
    }

    public boolean isClubMembership() {
        return club_membership;
    }

    public void setActiveGateway(String activeGateway) {
        this.activeGateway = activeGateway;
    }

    public void setAddresses(ArrayList<AddressMain> addresses) {
        this.addresses = addresses;
    }

    public void setApprove(boolean approve) {
        isApprove = approve;
    }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    public void setClubMembership(boolean clubMembership) {
        this.club_membership = clubMembership;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryCodeName(String countryCodeName) {
        this.countryCodeName = countryCodeName;
    }

    public void setDisplayView(String displayView) {
        this.displayView = displayView;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFamily(ArrayList<FamilyData> family) {
        this.family = family;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setGeneralDetails(ArrayList<GeneralDetailData> generalDetails) {
        this.generalDetails = generalDetails;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsPrimary(int isPrimary) {
        this.isPrimary = isPrimary;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNumberVerified(int numberVerified) {
        this.numberVerified = numberVerified;
    }

    public void setOlatoken(String olatoken) {
        this.olatoken = olatoken;
    }

    public void setOrders(ArrayList<Object> orders) {
        this.orders = orders;
    }

    public void setOwnership(String ownership) {
        this.ownership = ownership;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public void setResidences(ArrayList<Residence> residences) {
        this.residences = residences;
    }

    public void setSelectedUserSociety(int selectedUserSociety) {
        this.selectedUserSociety = selectedUserSociety;
    }

    public void setServants(ArrayList<ServantData> servants) {
        this.servants = servants;
    }

    public void setSociety(Society_Main society) {
        this.society = society;
    }

    public void setSocietySplashScreen(String societySplashScreen) {
        this.societySplashScreen = societySplashScreen;
    }

    public void setSpreeApiKey(String spreeApiKey) {
        this.spreeApiKey = spreeApiKey;
    }

    public void setSuperSociety(SuperSociety superSociety) {
        this.superSociety = superSociety;
    }

    public void setUserAgentStatus(int userAgentStatus) {
        this.userAgentStatus = userAgentStatus;
    }

    public void setUserFlat(UserFlat userFlat) {
        this.userFlat = userFlat;
    }

    public void setUserStaffId(int userStaffId) {
        this.userStaffId = userStaffId;
    }

    public void setZomatotoken(String zomatotoken) {
        this.zomatotoken = zomatotoken;
    }

    /**
     * Field order and types here must mirror the Parcel constructor one for one; adding a field
     * means inserting it at the same position in both methods.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(email);
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeString(mobile);
        dest.writeString(spreeApiKey);
        dest.writeInt(numberVerified);
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
        dest.writeString(zomatotoken);
        dest.writeString(olatoken);
        dest.writeString(countryCode);
        dest.writeString(countryCodeName);
        dest.writeString(profileType);
        dest.writeInt(code);
        // Each boolean takes one byte, 1 for true and 0 for false, which the constructor turns
        // back into a boolean.
        dest.writeByte((byte) (isApprove ? 1 : 0));
        dest.writeByte((byte) (club_membership ? 1 : 0));
        dest.writeInt(isPrimary);
        dest.writeString(projectType);
        dest.writeString(ownership);
        dest.writeString(displayView);
        dest.writeInt(selectedUserSociety);
        dest.writeInt(userStaffId);
        dest.writeInt(userAgentStatus);
        dest.writeString(societySplashScreen);
        dest.writeString(activeGateway);
        // writeParcelable stores the concrete class name before the contents, which lets null be
        // recorded and lets readParcelable pick the right CREATOR.
        dest.writeParcelable(avatar, flags);
        // writeTypedList stores a length, -1 for null, then each element's fields without class
        // names, so the reader has to supply the element type's CREATOR.
        dest.writeTypedList(residences);
        dest.writeParcelable(society, flags);
        dest.writeParcelable(superSociety, flags);
        dest.writeParcelable(userFlat, flags);
        dest.writeTypedList(family);
        dest.writeTypedList(generalDetails);
        dest.writeTypedList(servants);
        dest.writeTypedList(addresses);
    }

    /**
     * Zero means none of the written fields carry file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
