/*
 * Describes one residence of a user from the account API. Gson fills the scalar fields plus four
 * nested objects of the AddressChild, Society, UserSociety and SocietyFlat types. As a Parcelable,
 * it writes the scalars first and then the nested objects, each through writeParcelable, and the
 * Parcel constructor reads them back in that same order. buildingNumber is typed Object and is not
 * part of the stream, so it is null after unparceling.
 */
package com.lorvarel.Snaggingapplication.Model.AccountApiData;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Residence implements Parcelable {

    @SerializedName("id")
    public int id;
    @SerializedName("id_user")
    public int idUser;
    @SerializedName("residence_type")
    public String residenceType;
    @SerializedName("society_id")
    public int societyId;
    @SerializedName("flat")
    public String flat;
    @SerializedName("block")
    public String block;
    @SerializedName("ownership")
    public String ownership;
    @SerializedName("landline")
    public String landline;
    @SerializedName("address_id")
    public int addressId;
    /**
     * livesHere and intercom stay as raw strings; no conversion is done here.
     */
    @SerializedName("lives_here")
    public String livesHere;
    @SerializedName("intercom")
    public String intercom;
    /**
     * Gson may place any JSON value here, for example a string or a Double, so callers should
     * check the type before casting.
     */
    @SerializedName("building_number")
    public Object buildingNumber;
    /**
     * The JSON key address maps to addressChild. The nested types must themselves be Parcelable
     * for writeParcelable to accept them.
     */
    @SerializedName("address")
    public AddressChild addressChild;
    @SerializedName("society")
    public Society society;
    @SerializedName("user_society")
    public UserSociety userSociety;
    @SerializedName("society_flat")
    public SocietyFlat societyFlat;

    /**
     * Reads the scalars in writeToParcel's order, then each nested object with the class loader of
     * its own type, so the Parcel can find that class's CREATOR. A nested value that was null when
     * written comes back null.
     */
    public Residence(Parcel in) {
        id = in.readInt();
        idUser = in.readInt();
        residenceType = in.readString();
        societyId = in.readInt();
        flat = in.readString();
        block = in.readString();
        ownership = in.readString();
        landline = in.readString();
        addressId = in.readInt();
        livesHere = in.readString();
        intercom = in.readString();
        // The four readParcelable calls must stay in the same sequence as the writeParcelable
        // calls, because each nested object is found only by its position in the stream.
        addressChild = in.readParcelable(AddressChild.class.getClassLoader());
        society = in.readParcelable(Society.class.getClassLoader());
        userSociety = in.readParcelable(UserSociety.class.getClassLoader());
        societyFlat = in.readParcelable(SocietyFlat.class.getClassLoader());
    }

    /**
     * CREATOR is what Android uses to rebuild a Residence, including when a Residence is nested
     * inside another Parcelable.
     */
    public static final Creator<Residence> CREATOR = new Creator<Residence>() {
        @Override
        public Residence createFromParcel(Parcel in) {
            return new Residence(in);
        }

        @Override
        public Residence[] newArray(int size) {
            return new Residence[size];
        }
    };

    public AddressChild getAddressChild() {
        return addressChild;
    }

    public int getAddressId() {
        return addressId;
    }

    public String getBlock() {
        return block;
    }

    public Object getBuildingNumber() {
        return buildingNumber;
    }

    public String getFlat() {
        return flat;
    }

    public int getId() {
        return id;
    }

    public int getIdUser() {
        return idUser;
    }

    public String getIntercom() {
        return intercom;
    }

    public String getLandline() {
        return landline;
    }

    public String getLivesHere() {
        return livesHere;
    }

    public String getOwnership() {
        return ownership;
    }

    public String getResidenceType() {
        return residenceType;
    }

    public Society getSociety() {
        return society;
    }

    public SocietyFlat getSocietyFlat() {
        return societyFlat;
    }

    public int getSocietyId() {
        return societyId;
    }

    public UserSociety getUserSociety() {
        return userSociety;
    }

    public void setAddressChild(AddressChild addressChild) {
        this.addressChild = addressChild;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setBuildingNumber(Object buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdUser(int idUser) {
        this.idUser = idUser;
    }

    public void setIntercom(String intercom) {
        this.intercom = intercom;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public void setLivesHere(String livesHere) {
        this.livesHere = livesHere;
    }

    public void setOwnership(String ownership) {
        this.ownership = ownership;
    }

    public void setResidenceType(String residenceType) {
        this.residenceType = residenceType;
    }

    public void setSociety(Society society) {
        this.society = society;
    }

    public void setSocietyFlat(SocietyFlat societyFlat) {
        this.societyFlat = societyFlat;
    }

    public void setSocietyId(int societyId) {
        this.societyId = societyId;
    }

    public void setUserSociety(UserSociety userSociety) {
        this.userSociety = userSociety;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the scalars and then the nested objects. writeParcelable records each object's class
     * name before its contents and passes flags on to it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(idUser);
        dest.writeString(residenceType);
        dest.writeInt(societyId);
        dest.writeString(flat);
        dest.writeString(block);
        dest.writeString(ownership);
        dest.writeString(landline);
        dest.writeInt(addressId);
        dest.writeString(livesHere);
        dest.writeString(intercom);
        dest.writeParcelable(addressChild, flags);
        dest.writeParcelable(society, flags);
        dest.writeParcelable(userSociety, flags);
        dest.writeParcelable(societyFlat, flags);
    }
}
