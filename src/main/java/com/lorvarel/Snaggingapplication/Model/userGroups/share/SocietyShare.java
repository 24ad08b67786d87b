package com.lorvarel.Snaggingapplication.Model.userGroups.share;

import androidx.annotation.Keep;

import org.json.JSONObject;

/**
 * The shared society of a UserSocietyShare, from its nested "society" object. The program
 * reads none of its fields.
 */
@Keep
public class SocietyShare {

    /**
     * Takes the nested object but keeps nothing from it.
     */
    public SocietyShare(JSONObject jsonObject) {
    }
}
