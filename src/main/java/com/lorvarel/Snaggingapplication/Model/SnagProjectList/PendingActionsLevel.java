package com.lorvarel.Snaggingapplication.Model.SnagProjectList;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A level's details as snag_levels/{id}.json sends them (the question screen keeps only its id).
 */
@Keep
public class PendingActionsLevel {
    @SerializedName("id")
    public int id;
}
