/*
 * Keeps the signed-in user's details and the app's settings as key/value pairs in one private
 * preferences file, opened through the application context. Key strings are instance fields, so
 * the setters and getters of a value name the same entry. Every setter writes through the one
 * shared editor and commits at once, so the value is on disk before the setter returns. Most
 * getters fall back to an empty string, so a missing entry reads as "" rather than null. Several
 * methods are second names that delegate to another method and use the same key.
 */
package app.snag.core.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's session and the app's saved settings, in one SharedPreferences file.
 * preferences, prefs and sharedPreferences are the same store; editor writes to it (callers
 * commit).
 */
public class UserSession {

    /**
     * Changing this name opens a different, empty file, and every saved session and setting is
     * lost.
     */
    public static final String PREFS_NAME = "SnaggingSession";

    public SharedPreferences preferences;
    public SharedPreferences prefs;
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    /** The API key of the signed-in user; empty when nobody is signed in. */
    public String adminTokenKey = "spree_api_key";
    /** The push token; the messaging service stores a refreshed one under the same key. */
    public String keyGcmKey = "gcm_key";
    /**
     * Copied when the object is built, so both fields name "gcm_key"; giving keyGcmKey a new value
     * afterwards does not change this one.
     */
    public String deviceTokenKey = keyGcmKey;
    public String loggedOutKey = "logged_out";
    public String keyVerified = "verified";
    public String keyApproved = "is_approve";
    public String keyOtpRequested = "otp_requested";
    public String keyProjectListUpdated = "project_list_updated";
    public String keySocietySplash = "society_splash_screen";
    public String keyUserJson = "user_json";
    public String keyAvatarUrl = "avatar_url";
    public String keyUserId = "user_id";
    public String emailKey = "email";
    public String firstNameKey = "firstname";
    public String lastNameKey = "lastname";
    public String fullNameKey = "full_name";
    public String mobileKey = "mobile";
    public String countryCodeKey = "country_code";
    public String countryCodeNameKey = "country_code_name";
    public String profileTypeKey = "profile_type";
    public String selectedSocietyKey = "selected_user_society";
    /**
     * Holds the same string as profileTypeKey, so getRole returns whatever setProfileType last
     * stored.
     */
    public String roleKey = "profile_type";
    public String syncPendingKey = "sync_pending";
    public String syncTimeKey = "sync_time";
    public String keyLastUpdated = "last_updated";
    public String keyDownloadArray = "download_array";
    public String keyDownloadComplete = "download_complete";
    public String downloadIndexKey = "download_index";
    public String downloadedCountKey = "downloaded_count";
    public String lastDownloadTimeKey = "last_download_time";

    public UserSession(Context context) {
        // The application context keeps this object from holding an Activity alive; MODE_PRIVATE
        // keeps the file to this app.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs = preferences;
        sharedPreferences = preferences;
        // One editor is shared by every setter, so a commit here also writes any edits a caller
        // left pending on the editor.
        editor = preferences.edit();
    }

    public void putString(String key, String value) {
        // commit writes synchronously on the calling thread, and its success result is discarded.
        editor.putString(key, value).commit();
    }

    public String getToken() {
        // An empty string stands for "no key saved".
        return preferences.getString(adminTokenKey, "");
    }

    public String getAuthToken() {
        return getToken();
    }

    public void setSpreeApiKey(String apiKey) {
        editor.putString(adminTokenKey, apiKey).commit();
    }

    /** The headers an authenticated request carries. */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The header holds the stored key as it is, with no scheme prefix; it is an empty string
        // when no key is saved.
        headers.put("Authorization", getAuthToken());
        return headers;
    }

    public String getGcmKey() {
        // Unlike the other getters this returns null when no token has been saved.
        return preferences.getString(keyGcmKey, null);
    }

    public void setLoggedIn(boolean loggedIn) {
        // The stored flag is the inverse: setLoggedIn(true) stores logged_out = false.
        editor.putBoolean(loggedOutKey, !loggedIn).commit();
    }

    public boolean isLoggedOut() {
        // Defaults to false, so an install that never called setLoggedIn counts as not logged out.
        return preferences.getBoolean(loggedOutKey, false);
    }

    /** True once the user has signed out, so the saved session may not be used offline. */
    public boolean isLoginRequired() {
        return isLoggedOut();
    }

    public void setVerified(boolean verified) {
        editor.putBoolean(keyVerified, verified).commit();
    }

    public void setApproved(boolean approved) {
        editor.putBoolean(keyApproved, approved).commit();
    }

    public void setSyncPending(boolean pending) {
        editor.putBoolean(syncPendingKey, pending).commit();
    }

    public String getUserId() {
        // The id is kept as a string; no user gives "".
        return preferences.getString(keyUserId, "");
    }

    public void setUserId(String userId) {
        editor.putString(keyUserId, userId).commit();
    }

    public void setEmail(String email) {
        editor.putString(emailKey, email).commit();
    }

    public void setFirstName(String firstName) {
        editor.putString(firstNameKey, firstName).commit();
    }

    public void setLastName(String lastName) {
        editor.putString(lastNameKey, lastName).commit();
    }

    public void setFullName(String fullName) {
        editor.putString(fullNameKey, fullName).commit();
    }

    public String getUserName() {
        // Reads full_name, so it reflects setFullName and not the first or last name entries.
        return preferences.getString(fullNameKey, "");
    }

    public String getMobile() {
        return preferences.getString(mobileKey, "");
    }

    public String getMobileNumber() {
        return getMobile();
    }

    public void setMobile(String mobile) {
        editor.putString(mobileKey, mobile).commit();
    }

    public String getCountryCode() {
        return preferences.getString(countryCodeKey, "");
    }

    public void setCountryCode(String countryCode) {
        editor.putString(countryCodeKey, countryCode).commit();
    }

    public String getCountryCodeName() {
        return preferences.getString(countryCodeNameKey, "");
    }

    public void setCountryCodeName(String countryCodeName) {
        editor.putString(countryCodeNameKey, countryCodeName).commit();
    }

    public String getCountryNameCode() {
        return getCountryCodeName();
    }

    public void setCountryNameCode(String countryNameCode) {
        setCountryCodeName(countryNameCode);
    }

    public void setProfileType(String profileType) {
        editor.putString(profileTypeKey, profileType).commit();
    }

    public void setSocietySplashScreen(String splashScreen) {
        editor.putString(keySocietySplash, splashScreen).commit();
    }

    public void setSelectedUserSociety(int societyId) {
        // Stored as an int; reading this key with getString throws ClassCastException.
        editor.putInt(selectedSocietyKey, societyId).commit();
    }

    public void setSelectedSociety(int societyId) {
        setSelectedUserSociety(societyId);
    }

    public String getRole() {
        return preferences.getString(roleKey, "");
    }

    public String getUserRole() {
        return getRole();
    }

    public String getDownloadArray() {
        // The download queue is kept as one string; "" means no queue has been saved.
        return preferences.getString(keyDownloadArray, "");
    }

    public String getDownloadQueue() {
        return getDownloadArray();
    }

    public void setDownloadCompleted(boolean completed) {
        editor.putBoolean(keyDownloadComplete, completed).commit();
    }

    public void setDownloadIndex(int index) {
        editor.putInt(downloadIndexKey, index).commit();
    }

    public void setDownloadedCount(int count) {
        editor.putInt(downloadedCountKey, count).commit();
    }

    public void setLastDownloadTime(String time) {
        editor.putString(lastDownloadTimeKey, time).commit();
    }

    public void saveSyncTime(String time) {
        editor.putString(syncTimeKey, time).commit();
    }
}
