/*
 * Parses one "society_flat" JSON object into flat and block numbers plus approval fields, all read
 * as strings except the two ints. Its only creator in these files is UserFlatShare, which calls it
 * only when that key is present and not JSON null.
 */
package com.lorvarel.Snaggingapplication.Model.userGroups.share;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class SocietyFlatShare {
    public String approve_by;
    public int id;
    public String flat_no;
    public int society_id;
    public String block_no;
    /**
     * Kept as the raw string from getString rather than a boolean, so any test against it must be
     * a string comparison.
     */
    public String is_enable;
    public String approve;

    public SocietyFlatShare(JSONObject societyFlatObject) {

        // Read order matters on failure: approve_by comes first, so if it is missing every field
        // keeps its default (null or 0), whereas a missing "approve" leaves only approve null.
        try {
            approve_by = societyFlatObject.getString("approve_by");
            id = societyFlatObject.getInt("id");
            flat_no = societyFlatObject.getString("flat_no");
            society_id = societyFlatObject.getInt("society_id");
            block_no = societyFlatObject.getString("block_no");
            is_enable = societyFlatObject.getString("is_enable");
            approve = societyFlatObject.getString("approve");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getApproveBy() {
        return approve_by;
    }

    public void setApproveBy(String approve_by) {
        this.approve_by = approve_by;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFlatNo() {
        return flat_no;
    }

    public void setFlatNo(String flat_no) {
        this.flat_no = flat_no;
    }

    public int getSocietyId() {
        return society_id;
    }

    public void setSocietyId(int society_id) {
        this.society_id = society_id;
    }

    public String getBlockNo() {
        return block_no;
    }

    public void setBlockNo(String block_no) {
        this.block_no = block_no;
    }

    public String getIsEnable() {
        return is_enable;
    }

    public void setIsEnable(String is_enable) {
        this.is_enable = is_enable;
    }

    public String getApprove() {
        return approve;
    }

    public void setApprove(String approve) {
        this.approve = approve;
    }
}
