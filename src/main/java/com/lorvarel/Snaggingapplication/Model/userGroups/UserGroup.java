/*
 * Represents a user group parsed from a JSON object: its id, owner user id, name, active value,
 * the integer is_shared, is_owner and is_admin values, and two lists. Only the JSON constructor
 * fills the lists, adding one SharedWith_ per shared_with element and one Groupmember per
 * groupmembers element. Unlike Groupmember, it is not Parcelable.
 */
package com.lorvarel.Snaggingapplication.Model.userGroups;

import androidx.annotation.Keep;

import com.lorvarel.Snaggingapplication.Model.userGroups.share.SharedWith_;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class UserGroup {

  public int id;

  public int user_id;

  public int is_shared;

  public int getIsShared() {
    return is_shared;
  }

  public void setIsShared(int is_shared) {
    this.is_shared = is_shared;
  }

  public int getIsOwner() {
    return is_owner;
  }

  public void setIsOwner(int is_owner) {
    this.is_owner = is_owner;
  }

  public int is_owner;

  public String name;

  /**
   * Held as a String and read with getString, whereas Groupmember stores its active value as an
   * int.
   */
  public String active;

  public int is_admin;

  public int getIsadmin() {
    return is_admin;
  }

  public void setIsAdmin(int is_admin) {
    this.is_admin = is_admin;
  }

  /**
   * Both lists start empty, so the getters return a list even when parsing stops early.
   */
  public ArrayList<Groupmember> groupmembers = new ArrayList<>();
  public ArrayList<SharedWith_> sharedwith = new ArrayList<>();

  public UserGroup(JSONObject jsonObject) {
    // Scalar keys are read before the arrays, and any JSONException stops parsing. For example, a
    // missing shared_with leaves both lists empty even when groupmembers is present.
    try {
      this.id = jsonObject.getInt("id");
      this.is_shared = jsonObject.getInt("is_shared");
      this.is_owner = jsonObject.getInt("is_owner");
      this.is_admin = jsonObject.getInt("is_admin");
      this.user_id = jsonObject.getInt("user_id");
      this.name = jsonObject.getString("name");
      this.active = jsonObject.getString("active");

      // getJSONArray throws when shared_with is absent, so this key is required, unlike
      // groupmembers, which is checked with has first.
      JSONArray sharedWithJSONArray = jsonObject.getJSONArray("shared_with");
      for (int j = 0; j < sharedWithJSONArray.length(); j++) {
        JSONObject sharedwithObj = sharedWithJSONArray.getJSONObject(j);
        SharedWith_ sharedWith_ = new SharedWith_(sharedwithObj);
        sharedwith.add(sharedWith_);
      }

      if (jsonObject.has("groupmembers")) {
        JSONArray groupsJSONArray = jsonObject.getJSONArray("groupmembers");
        for (int i = 0; i < groupsJSONArray.length(); i++) {
          JSONObject jsonObject1 = groupsJSONArray.getJSONObject(i);
          // Groupmember catches its own JSONException, so a member with a missing key is still
          // added with partial fields and the loop goes on.
          Groupmember groupmember = new Groupmember(jsonObject1);
          groupmembers.add(groupmember);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getUserId() {
    return user_id;
  }

  public void setUserId(int user_id) {
    this.user_id = user_id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getActive() {
    return active;
  }

  public void setActive(String active) {
    this.active = active;
  }

  public ArrayList<Groupmember> getGroupmembers() {
    return groupmembers;
  }

  public void setGroupmembers(ArrayList<Groupmember> groupmembers) {
    this.groupmembers = groupmembers;
  }

  public ArrayList<SharedWith_> getGroupSharedWith() {
    return sharedwith;
  }

  public void setGroupSharedWith(ArrayList<SharedWith_> sharedwith) {
    this.sharedwith = sharedwith;
  }
}
