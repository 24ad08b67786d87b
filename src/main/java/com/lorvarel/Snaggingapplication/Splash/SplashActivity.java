/*
 * Launch screen that decides where the user goes next and keeps the server's copy of the device's
 * push token current. initialize() checks Google Play services, makes sure a push token is saved
 * in UserSession and reports it through sendDeviceDetails(), then routes: with no saved session
 * token it opens IndexActivity, otherwise fetchAccount() loads the account. Both network requests
 * reply to this activity's own onResponse() and onErrorResponse(). onResponse() acts only on
 * bodies containing "number_verified": it copies the account into AccountHolder and UserSession,
 * then opens either the OTP screen or MainActivity. sessionPrefs, accountHolder and
 * volleyRequester are set in initialize() and must exist before any request or callback uses them.
 */
package com.lorvarel.Snaggingapplication.Splash;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.IndexActivity;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.Model.AccountApiData.AccountData;
import com.lorvarel.Snaggingapplication.R;

import app.snag.core.account.AccountHolder;
import app.shared.core.base.BaseActivity;
import app.snag.core.network.ApiManager;
import app.snag.core.data.UserSession;
import app.shared.core.snackbar.SnackbarRetryListener;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import app.analytics.Analytics;
import app.common.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements Response.Listener, Response.ErrorListener {


    public static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Filled only by sendDeviceDetails() just before they are put into the request body.
     */
    public String gcmKey;
    public String deviceModel;
    public String deviceOsVersion;
    public UserSession sessionPrefs;
    public AccountHolder accountHolder;
    public ApiManager volleyRequester;
    /**
     * Tag of the account GET; the device registration uses its own tag.
     */
    public String requestTag = "REQUEST_TAG";
    public String className = SplashActivity.class.getSimpleName();
    /**
     * Passed to the Play services error dialog as its request code; onActivityResult() only
     * forwards to super, so the dialog's result is not inspected here.
     */
    public int playServicesRequestCode = 9000;

    /**
     * Static so the delayed Runnable in fetchAccount() can call it with the outer activity;
     * finishing the splash keeps Back from returning to it.
     */
    public static void openMainActivity(final SplashActivity splashActivity) {
        final Intent i = new Intent(splashActivity, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        splashActivity.startActivity(i);
        splashActivity.finish();
    }

    /**
     * Re-runs the account check on the given activity, following the same offline and online
     * branches as the first attempt.
     */
    public static void retryFetchAccount(SplashActivity splashActivity) {
        splashActivity.fetchAccount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Analytics.logEvent("App Launch");
        // FLAG_SECURE stops screenshots and screen recording of this window and blanks it in the
        // recent-apps list.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

    }

    @Override
    public void initialize() {
        // These three must be assigned before fetchAccount(), sendDeviceDetails() or any network
        // callback runs, since all of them dereference these fields.
        accountHolder = AccountHolder.getInstance();
        this.sessionPrefs = new UserSession(this);
        this.volleyRequester = ApiManager.getInstance(this);

        boolean googlePlayExists = true;
        // Check Google Play Service available
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        // A result other than 0 (ConnectionResult.SUCCESS) means Play services are missing,
        // outdated or disabled.
        if (result != 0) {
            // Recoverable problems get the system dialog that lets the user install or update Play
            // services, and the activity stays open.
            if (GooglePlayServicesUtil.isUserRecoverableError(result)) {
                googleAPI.getErrorDialog(this, result, playServicesRequestCode, null).show();
            } else {
                Log.i(className, "This device is not supported. Google Play Services not installed!");
                Toast.makeText(getApplicationContext(), "This device is not supported. Google Play Services not installed!", Toast.LENGTH_LONG).show();
                finish();
            }
            // Skips the push-token step below; the routing at the end of initialize() still runs
            // either way.
            googlePlayExists = false;
        }


        if (googlePlayExists) {
            // send the device details once a push token is available
            if (sessionPrefs.getGcmKey() == null || sessionPrefs.getGcmKey().equals("blank") || sessionPrefs.getToken().equals("")) {
                // The token arrives asynchronously, so device registration waits for the success
                // callback instead of running inline.
                FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();
                Task<InstanceIdResult> tokenTask = firebaseInstanceId.getInstanceId();
                OnSuccessListener tokenListener = new OnSuccessListener() {
                    @Override
                    public void onSuccess(Object instanceIdResult) {
                        // The listener is declared without a type argument, so the result has to
                        // be cast back to InstanceIdResult.
                        String newToken = ((InstanceIdResult) instanceIdResult).getToken();
                        // commit() writes synchronously, so sendDeviceDetails() reads the new key
                        // through getGcmKey() straight away.
                        sessionPrefs.editor.putString(sessionPrefs.keyGcmKey, newToken).commit();
                        // Registration is skipped while nobody is logged in (empty session token),
                        // even though the push key is stored.
                        if (!sessionPrefs.getToken().equals("")) {
                            sendDeviceDetails();
                        }
                    }
                };
                // listener runs on the main thread and is dropped when this activity stops
                // The listener is queued with the main-thread executor, so the callback can touch
                // the UI and session state directly.
                tokenTask.addOnSuccessListener(this, tokenListener);

            } else {
                // Reached only when a usable key is already stored and a session token exists, so
                // registration can go out immediately.
                sendDeviceDetails();
            }
        }

        // An empty session token means no login, so the account request is never made.
        if (sessionPrefs.getToken().equals("")) {
            openIndexActivity();
        } else {
            fetchAccount();
        }
    }

    public final void fetchAccount() {
        // Offline, a user who needs no fresh login is let in on cached session data after the
        // delay; one who does is sent to the login flow.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            if (!sessionPrefs.isLoginRequired())
                // opens the main screen from the splash screen after 2000 ms
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openMainActivity(SplashActivity.this);
                    }
                }, 2000);
            else
                openIndexActivity();
        } else {
            String myUrl = "https://app.example/api/users/account";
            Log.d(TAG, myUrl);
            // The response and any error come back through onResponse() and onErrorResponse() on this
            // activity.
            volleyRequester.addRequest(requestTag, Request.Method.GET, myUrl, null, this, this, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The extra key "FromSplashOpenLoginFragment" with value "LOGINFRAGMENT" is what IndexActivity
     * can read to pick its screen; the OTP route in onResponse() uses a different key.
     */
    public final void openIndexActivity() {
        Intent loginActivityIntent = new Intent(this, IndexActivity.class);
        loginActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loginActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginActivityIntent.putExtra("FromSplashOpenLoginFragment", "LOGINFRAGMENT");
        startActivity(loginActivityIntent);
        finish();
    }

    public final void sendDeviceDetails() {
        // Offline, nothing is sent and nothing is retried later from here.
        if (NetworkUtils.isNetworkAvailable(SplashActivity.this)) {
            String mUrl = "https://app.example/user_devices.json?";

            // Stays 0 when the package lookup fails, so the server then receives app_version 0.
            int currentApiVersion = 0;
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                currentApiVersion = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            gcmKey = sessionPrefs.getGcmKey();
            deviceModel = Build.MODEL;
            String versionRelease = Build.VERSION.RELEASE;
            // For example SDK 30 with release "11" gives "Android SDK: 30 (11)".
            deviceOsVersion = "Android SDK: " + Build.VERSION.SDK_INT + " (" + versionRelease + ")";
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObjectMain = new JSONObject();
            try {
                jsonObject.put("device_id", "1");
                jsonObject.put("app_id", "21");
                jsonObject.put("device_type", "android");
                jsonObject.put("gcm_key", gcmKey);
                jsonObject.put("device_name", deviceModel);
                jsonObject.put("device_os_version", deviceOsVersion);
                jsonObject.put("app_version", currentApiVersion);

                // The server body nests every field under one key: {"user_device": {...}}.
                jsonObjectMain.put("user_device", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e("jsonObjectMain", jsonObjectMain + "");
            Log.e("SendDeviceUrl", mUrl);
            // Its response also reaches onResponse(), which ignores any body without
            // "number_verified".
            volleyRequester.addRequest("SEND USER DETAILS", Request.Method.POST, mUrl, jsonObjectMain, this, this, true);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Both the account fetch and the device registration fail into here, so either one shows
        // the API error and the retry snackbar.
        NetworkUtils.showApiError(this, error);
        showErrorSnackbar(error.getMessage());
    }

    @Override
    public void onResponse(Object mResponse) {
        // The cast sits outside the try, so a reply that is not a JSONObject is not caught by the
        // handler below.
        JSONObject response = (JSONObject) mResponse;
        try {
            if (response.has("number_verified")) {

                Gson gson = new Gson();
                /**
                 *Storing user data after verifying user
                 */

                if (response.has("number_verified")) {
                    // Clearing before adding keeps exactly one account in the holder.
                    accountHolder.accounts.clear();
                    // Gson maps the whole response body, so AccountData's fields must match the
                    // server's JSON keys.
                    AccountData account = gson.fromJson(response.toString(), AccountData.class);
                    accountHolder.accounts.add(account);
                    Log.e("AccountSize", "" + accountHolder.accounts.size());
                    sessionPrefs.setMobile(account.getMobile());
                    sessionPrefs.setSocietySplashScreen(account.getSocietySplashScreen());
                    sessionPrefs.setSelectedUserSociety(account.getSelectedUserSociety());
                    // An account without an avatar object keeps the avatar URL saved before.
                    if (account.getAvatar() != null)
                        sessionPrefs.editor.putString(sessionPrefs.keyAvatarUrl, account.getAvatar().getUrl()).commit();
                    sessionPrefs.setUserId(String.valueOf(account.getId()));
                    sessionPrefs.setFirstName(account.getFirstname());
                    sessionPrefs.setLastName(account.getLastname());
                    sessionPrefs.setEmail(account.getEmail());
                    // The two names are joined with no separator, so "Ann" and "Lee" are stored as
                    // "AnnLee".
                    sessionPrefs.setFullName(account.getFirstname() + account.getLastname());
                    Log.e("Approve", "" + account.isApprove());
                    //saving user approve to sharedprefs
                    sessionPrefs.setApproved(account.isApprove());
                    Log.e("isApprove", "" + sessionPrefs.prefs.getBoolean(sessionPrefs.keyApproved, false));
                    sessionPrefs.setSyncPending(false);
                    // These three fields are written only when present, so a reply without them
                    // keeps the values saved earlier.
                    if (response.has("country_code"))
                        sessionPrefs.setCountryCode(account.getCountryCode());

                    if (response.has("country_code_name"))
                        sessionPrefs.setCountryCodeName(account.getCountryCodeName());

                    if (response.has("profile_type"))
                        sessionPrefs.setProfileType(account.getProfileType());


                    // A value of 0 marks an unverified number; any other value counts as verified.
                    if (account.getNumberVerified() == 0) {
                        //redirecting user toOtpFragment if their number is not verified
                        Intent otpActivityIntent = new Intent(this, IndexActivity.class);
                        otpActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        otpActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        otpActivityIntent.putExtra("FromSplashOtpFragment", "OTPFRAGMENT");
                        startActivity(otpActivityIntent);
                        finish();

                    } else {
                        Intent mSplashIntent = new Intent(this, MainActivity.class);
                        mSplashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mSplashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mSplashIntent);
                        finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the reference so a late network callback after destroy throws, and that exception
        // is caught in onResponse().
        accountHolder = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called when the activity is no longer visible to the user.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 112 is handled; results for any other code do nothing beyond super.
        switch (requestCode) {
            case 112: {
                // On grant it repeats the same routing as the end of initialize().
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("TAG", "@@@ PERMISSIONS grant");

                    if (sessionPrefs.getToken().equals("")) {
                        openIndexActivity();
                    } else {
                        fetchAccount();
                    }

                } else {
                    // On denial the user only gets a toast and stays on the splash screen.
                    Log.d("TAG", "@@@ PERMISSIONS Denied");
                    Toast.makeText(this, "PERMISSIONS Denied", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * LENGTH_INDEFINITE keeps the bar up until its Retry action is tapped or it is dismissed, and
     * the text is forced to white so it shows on the bar's background.
     */
    public void showErrorSnackbar(String message) {
        View rootView = findViewById(android.R.id.content);

        Snackbar mSnackbar = Snackbar.make(rootView, message, (Snackbar.LENGTH_INDEFINITE));
        // The listener receives this activity so its Retry action can act on it.
        SnackbarRetryListener snackbarRetryListener = new SnackbarRetryListener(SplashActivity.this);
        mSnackbar.setAction("Retry", snackbarRetryListener);
        View sbView = mSnackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        mSnackbar.show();
    }
}
