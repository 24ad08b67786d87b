/*
 * Holds one project summary decoded from JSON, a name, an assigned task, three status strings and
 * a link, and moves it between Android components as a Parcelable. Only getters exist, so values
 * are set either by Gson through the annotated fields or by the Parcel constructor when CREATOR
 * rebuilds an instance.
 */
package com.lorvarel.Snaggingapplication.Model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ProjectModel implements Parcelable {
    @SerializedName("projectname")
    public String projectName;

    @SerializedName("assigned_task")
    public String assignedTask;

    @SerializedName("status_inspected")
    public String statusInspected;

    @SerializedName("status_reviewed")
    public String statusReviewed;

    @SerializedName("status_completed")
    public String statusCompleted;

    @SerializedName("project_url")
    public String projectUrl;

    /**
     * Reads the six strings by position in the same order writeToParcel writes them; a new field
     * has to be added at the same position in both places.
     */
    public ProjectModel(Parcel in) {
        projectName = in.readString();
        assignedTask = in.readString();
        statusInspected = in.readString();
        statusReviewed = in.readString();
        statusCompleted = in.readString();
        projectUrl = in.readString();
    }

    /**
     * Found by the platform through reflection to rebuild instances; newArray gives typed arrays
     * for parcelled arrays of projects.
     */
    public static final Creator<ProjectModel> CREATOR = new Creator<ProjectModel>() {
        @Override
        public ProjectModel createFromParcel(Parcel in) {
            return new ProjectModel(in);
        }

        @Override
        public ProjectModel[] newArray(int size) {
            return new ProjectModel[size];
        }
    };

    public String getAssignedTask() {
        return assignedTask;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectUrl() {
        return projectUrl;
    }

    public String getStatusCompleted() {
        return statusCompleted;
    }

    public String getStatusInspected() {
        return statusInspected;
    }

    public String getStatusReviewed() {
        return statusReviewed;
    }

    /**
     * Zero means no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags parameter, named i here, goes unused because only strings are written and no
     * nested Parcelable needs it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(projectName);
        parcel.writeString(assignedTask);
        parcel.writeString(statusInspected);
        parcel.writeString(statusReviewed);
        parcel.writeString(statusCompleted);
        parcel.writeString(projectUrl);
    }

}
