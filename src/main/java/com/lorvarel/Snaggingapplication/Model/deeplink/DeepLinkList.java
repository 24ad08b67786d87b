/*
 * Holds the dataset list, a page total and the movement_on value of a deep-link response, filled
 * by Gson and passed between components as a Parcelable. Only movementOn and dataset cross a
 * parcel, with movementOn first. page_total is not written, so a rebuilt copy reports 0.
 */
package com.lorvarel.Snaggingapplication.Model.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class DeepLinkList implements Parcelable {

    @SerializedName("dataset")
    public List<Dataset> dataset = null;

    /**
     * Has no setter, so it changes only through Gson or direct field access.
     */
    @SerializedName("page_total")
    public int page_total = 0;

    @SerializedName("movement_on")
    public String movementOn;

    public static final Creator<DeepLinkList> CREATOR = new Creator<DeepLinkList>() {
        public DeepLinkList createFromParcel(Parcel in) {
            return new DeepLinkList(in);
        }

        public DeepLinkList[] newArray(int size) {
            return new DeepLinkList[size];
        }
    };

    public DeepLinkList() {
    }

    /**
     * Reads movementOn first to match writeToParcel. It then creates a new list and readList
     * appends into it, so dataset is never null after this constructor even when nothing was
     * stored.
     */
    public DeepLinkList(Parcel in) {
        movementOn = ((String) in.readValue((String.class.getClassLoader())));
        this.dataset = new ArrayList<>();
        in.readList(this.dataset, (Dataset.class.getClassLoader()));
    }

    public String getMovementOn() {
        return movementOn;
    }

    public void setMovementOn(String movementOn) {
        this.movementOn = movementOn;
    }

    public List<Dataset> getDataset() {
        return dataset;
    }

    public int getPage_total() {
        return page_total;
    }

    public void setDataset(List<Dataset> dataset) {
        this.dataset = dataset;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(movementOn);
        // writeList stores each Dataset with writeValue, including its class name, and readList
        // needs Dataset's class loader to resolve it.
        dest.writeList(dataset);
    }

    public int describeContents() {
        return 0;
    }
}
