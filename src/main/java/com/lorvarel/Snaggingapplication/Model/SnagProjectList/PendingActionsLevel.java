package com.lorvarel.Snaggingapplication.Model.SnagProjectList;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A level's details as snag_levels/{id}.json sends them: its units with their room types and the
 * pending, wip, completed and total question counts of each.
 */
@Keep
public class PendingActionsLevel {

    @SerializedName("id")
    public int id;
    /**
     * Unlike SnagLevel, this class is not Parcelable, so it cannot go into an Intent as it is.
     */
    @SerializedName("snag_units")
    public List<SnagUnit> snag_units;
}
