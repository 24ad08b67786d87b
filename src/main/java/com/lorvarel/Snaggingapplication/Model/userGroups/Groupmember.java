/*
 * Represents one member entry of a user group, built from a JSON object or rebuilt from a parcel.
 * The JSON constructor copies the scalar keys and then wraps the nested user object as a
 * one-element User list. writeToParcel and the Parcel constructor share one field order, with
 * user_flat before user_block and the user list last.
 */
package com.lorvarel.Snaggingapplication.Model.userGroups;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class Groupmember implements Parcelable {

  public int id;

  public int user_society_id;

  public String user_id;

  public int usergroup_id;

  public int active;

  public int getActive() {
    return active;
  }

  public void setActive(int active) {
    this.active = active;
  }

  public String user_flat;
  public String user_block;
  /**
   * The JSON constructor adds exactly one User, or none when any earlier key fails; the setter and
   * the Parcel constructor replace the whole list.
   */
  public ArrayList<User> userArrayList = new ArrayList<>();

  public Groupmember(JSONObject jsonObject) {
    // getInt, getString and getJSONObject throw JSONException on a missing key or wrong type. The
    // catch keeps fields already read and leaves the rest at 0, null or an empty list. For
    // example, without user_flat the member keeps id through user_block but has no User.
    try {
      this.id = jsonObject.getInt("id");
      this.user_society_id = jsonObject.getInt("user_society_id");
      this.user_id = jsonObject.getString("user_id");
      this.usergroup_id = jsonObject.getInt("usergroup_id");
      this.active = jsonObject.getInt("active");
      this.user_block = jsonObject.getString("user_block");
      this.user_flat = jsonObject.getString("user_flat");
      // Read last, so a failure on any scalar key skips adding a User.
      User user = new User(jsonObject.getJSONObject("user"));
      userArrayList.add(user);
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

  public String getUserId() {
    return user_id;
  }

  public void setUserId(String user_id) {
    this.user_id = user_id;
  }

  public int getUsergroupId() {
    return usergroup_id;
  }

  public void setUsergroupId(int usergroup_id) {
    this.usergroup_id = usergroup_id;
  }

  public ArrayList<User> getUser() {
    return userArrayList;
  }

  public void setUser(ArrayList<User> userArrayList) {
    this.userArrayList = userArrayList;
  }

  public int getUser_society_id() {
    return user_society_id;
  }

  public void setUser_society_id(int user_society_id) {
    this.user_society_id = user_society_id;
  }

  public String getUserFlat() {
    return user_flat;
  }

  public void setUserFlat(String user_flat) {
    this.user_flat = user_flat;
  }

  public String getUserBlock() {
    return user_block;
  }

  public void setUserBlock(String user_block) {
    this.user_block = user_block;
  }

  public static final Creator<Groupmember> CREATOR = new Creator<Groupmember>() {
    public Groupmember createFromParcel(Parcel in) {
      return new Groupmember(in);
    }

    public Groupmember[] newArray(int size) {
      return new Groupmember[size];
    }
  };

  /**
   * Must follow writeToParcel's order. createTypedArrayList replaces the default empty list with a
   * new list of Users built by User.CREATOR.
   */
  public Groupmember(Parcel in) {
    id = in.readInt();
    user_society_id = in.readInt();
    user_id = in.readString();
    usergroup_id =in.readInt();
    active =in.readInt();
    user_flat =in.readString();
    user_block =in.readString();
    userArrayList = in.createTypedArrayList(User.CREATOR);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeInt(id);
    parcel.writeInt(user_society_id);
    parcel.writeString(user_id);
    parcel.writeInt(usergroup_id);
    parcel.writeInt(active);
    parcel.writeString(user_flat);
    parcel.writeString(user_block);
    // Pairs with createTypedArrayList in the Parcel constructor, which rebuilds each element
    // through User.CREATOR.
    parcel.writeTypedList(userArrayList);
  }
}
