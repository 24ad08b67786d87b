/*
 * Holds a user's general details from the account API, filled by Gson through the @SerializedName
 * keys and carried between Android components as a Parcelable. Every field takes part in the
 * Parcel round trip. The stream order differs from the declaration order: pets is written second,
 * before id_user.
 */
package com.lorvarel.Snaggingapplication.Model.AccountApiData;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class GeneralDetailData implements Parcelable {

    @SerializedName("id")
    public int id;
    @SerializedName("id_user")
    public int id_user;
    @SerializedName("doc_name")
    public String doc_name;
    @SerializedName("doc_phone")
    public String doc_phone;
    /**
     * pets and vehicle map JSON numbers to int; a missing key leaves them at 0.
     */
    @SerializedName("pets")
    public int pets;
    @SerializedName("emergency_contact_person")
    public String emergency_contact_person;
    @SerializedName("ecp_phone")
    public String ecp_phone;
    @SerializedName("vehicle")
    public int vehicle;
    @SerializedName("veh_reg_number")
    public String veh_reg_number;

    /**
     * Reads id, pets and id_user, then four strings, then vehicle and the registration string.
     * This stream order, not the order of the field declarations, is the contract with
     * writeToParcel. Reordering either side alone misassigns values; for example, pets would
     * receive the user id.
     */
    public GeneralDetailData(Parcel in) {
        id = in.readInt();
        pets = in.readInt();
        id_user = in.readInt();
        doc_name = in.readString();
        doc_phone = in.readString();
        emergency_contact_person = in.readString();
        ecp_phone = in.readString();
        vehicle = in.readInt();
        veh_reg_number = in.readString();
    }

    /**
     * CREATOR is the static field Android uses to rebuild the object; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<GeneralDetailData> CREATOR = new Creator<GeneralDetailData>() {
        @Override
        public GeneralDetailData createFromParcel(Parcel in) {
            return new GeneralDetailData(in);
        }

        @Override
        public GeneralDetailData[] newArray(int size) {
            return new GeneralDetailData[size];
        }
    };

    public String getDoc_name() {
        return doc_name;
    }

    public String getDoc_phone() {
        return doc_phone;
    }

    public String getEcp_phone() {
        return ecp_phone;
    }

    public String getEmergency_contact_person() {
        return emergency_contact_person;
    }

    public int getId() {
        return id;
    }

    public int getId_user() {
        return id_user;
    }

    public int getPets() {
        return pets;
    }

    public String getVeh_reg_number() {
        return veh_reg_number;
    }

    public int getVehicle() {
        return vehicle;
    }

    public void setDoc_name(String doc_name) {
        this.doc_name = doc_name;
    }

    public void setDoc_phone(String doc_phone) {
        this.doc_phone = doc_phone;
    }

    public void setEcp_phone(String ecp_phone) {
        this.ecp_phone = ecp_phone;
    }

    public void setEmergency_contact_person(String emergency_contact_person) {
        this.emergency_contact_person = emergency_contact_person;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setId_user(int id_user) {
        this.id_user = id_user;
    }

    public void setPets(int pets) {
        this.pets = pets;
    }

    public void setVeh_reg_number(String veh_reg_number) {
        this.veh_reg_number = veh_reg_number;
    }

    public void setVehicle(int vehicle) {
        this.vehicle = vehicle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this write order in step with the constructor. The ints for id, pets and id_user come
     * first, and vehicle sits between ecp_phone and veh_reg_number.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(pets);
        dest.writeInt(id_user);
        dest.writeString(doc_name);
        dest.writeString(doc_phone);
        dest.writeString(emergency_contact_person);
        dest.writeString(ecp_phone);
        dest.writeInt(vehicle);
        dest.writeString(veh_reg_number);
    }
}
