/*
 * Top-level Gson model for a paged list of memberships: count, current_page and pages describe the
 * page, and user_societies holds the UserSocieties entries on it.
 */
package com.lorvarel.Snaggingapplication.Model.userSocieties;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class UserSociety {

    @SerializedName("count")
    public Integer count;
    @SerializedName("current_page")
    public Integer currentPage;
    @SerializedName("pages")
    public Object pages;
    /**
     * Starts null and stays null if the response has no "user_societies" key, so the result of
     * getUserSocieties must be null-checked before iterating.
     */
    @SerializedName("user_societies")
    public ArrayList<UserSocieties> userSocieties = null;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public Object getPages() {
        return pages;
    }

    public void setPages(Object pages) {
        this.pages = pages;
    }

    public ArrayList<UserSocieties> getUserSocieties() {
        return userSocieties;
    }

    public void setUserSocieties(ArrayList<UserSocieties> userSocieties) {
        this.userSocieties = userSocieties;
    }
}
