package com.lorvarel.Snaggingapplication.Model.userGroups.share;

import androidx.annotation.Keep;

import org.json.JSONObject;

/**
 * The shared user of a UserSocietyShare, from its nested "user" object. The program
 * reads none of its fields.
 */
@Keep
public class UserShare {

    /**
     * Takes the nested object but keeps nothing from it.
     */
    public UserShare(JSONObject jsonObject) {
    }
}
