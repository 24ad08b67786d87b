package com.lorvarel.Snaggingapplication.Model.SnagProjectList;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * A snag project with its towers, levels and units. The dashboard carries it in DashBoardProjects.
 */
@Keep
public class SnagProjects implements Parcelable {

    public SnagProjects() {
    }

    public SnagProjects(Parcel in) {
    }

    public static final Creator<SnagProjects> CREATOR = new Creator<SnagProjects>() {
        @Override
        public SnagProjects createFromParcel(Parcel in) {
            return new SnagProjects(in);
        }

        @Override
        public SnagProjects[] newArray(int size) {
            return new SnagProjects[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
