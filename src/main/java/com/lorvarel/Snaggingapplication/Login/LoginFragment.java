/*
 * Drives the sign-in screen: it checks the email and password fields, posts them as a nested
 * "user" JSON object through the shared ApiManager, and on success stores the returned key and
 * user id before requesting the account record. Every reply arrives in onResponse, which picks a
 * branch from the tag of apiClient.currentRequest, so each request must be sent with the tag its
 * branch checks. The account reply fills AccountHolder and UserSession, then opens either OTP
 * generation or MainActivity depending on the number-verified value. A forgot-password path posts
 * the entered text as a mobile number and opens the reset screen when the reply reports success.
 */
package com.lorvarel.Snaggingapplication.Login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.Model.AccountApiData.AccountData;
import com.lorvarel.Snaggingapplication.R;

import app.snag.core.account.AccountHolder;
import app.snag.core.network.ApiManager;
import app.snag.core.data.UserSession;
import app.snag.core.util.AppUtils;

import app.analytics.Analytics;
import app.common.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener, Response.Listener, Response.ErrorListener {

    /**
     * Shared client, fetched again before each request in onClick; onResponse reads the tag of its
     * current request to route replies.
     */
    public ApiManager apiClient;
    /**
     * Set in onAttach and used to create the client and the progress dialog in onViewCreated.
     */
    public Activity hostActivity;

    /**
     * Holds the spree_api_key taken from a successful sign-in reply.
     */
    public String apiKey;
    public Unbinder unbinder;
    /**
     * Starts false, so the first tap on the eye icon reveals the password.
     */
    public boolean passwordVisible;
    public UserSession sessionPrefs;
    /**
     * Tag compared in onResponse; a reply with this tag has its whole JSON stored under
     * keyUserJson.
     */
    public String roleTag = "Role";
    public AccountHolder appData;
    public Spanned privacyText;
    /**
     * Shown before each request and dismissed on every reply, on every error and on pause.
     */
    public Dialog progressDialog;
    public NavController navController;

    @BindView(R.id.mButtonSignIn)
    public Button mButtonSignIn;

    @BindView(R.id.mEditTextEmail)
    public EditText mEditTextEmail;

    @BindView(R.id.mEditTextPassword)
    public EditText mEditTextPassword;

    @BindView(R.id.mTextViewForgotPassword)
    public TextView mTextViewForgotPassword;

    @BindView(R.id.mImageViewShowPassword)
    public ImageView mImageViewShowPassword;

    @BindView(R.id.mPolicy)
    public TextView mPrivacyPolicy;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity and throws ClassCastException
        // otherwise.
        this.hostActivity = (Activity) context;
        AppUtils.prepareActivity(hostActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.logEvent("Login View");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding must come first because every following line that touches a view relies on the
        // bound fields; the unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Looks up the controller from the view, which requires this fragment to sit inside a
        // navigation host, or the call throws.
        navController = Navigation.findNavController(view);
        appData = AccountHolder.getInstance();
        sessionPrefs = new UserSession(getActivity());
        apiClient = ApiManager.getInstance(hostActivity);
        progressDialog = AppUtils.createDialog(hostActivity);
        mButtonSignIn.setOnClickListener(this);
        mImageViewShowPassword.setOnClickListener(this);
        mTextViewForgotPassword.setOnClickListener(this);
        // The HTML holds two links; the movement method set below is what makes them tappable.
        privacyText = Html.fromHtml("By clicking <b>Sign In</b> you are accepting our <a href='https://www.portal.example/cms/privacy_policy'>Privacy Policy</a>" +
                "<br />& agree to the  <a href='https://www.portal.example/cms/terms'>Terms & Conditions</a>");
        mPrivacyPolicy.setText(privacyText);
        mPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        // Showing the login screen clears the cached project lists and resets their flags,
        // committing each write at once, so no project data from an earlier session carries into
        // the next sign-in.
        sessionPrefs.editor.putString("PROJECT_COUNTER_LIST_Tag", "").commit();
        sessionPrefs.editor.putString("PROJECT_LIST_Tag", "").commit();
        sessionPrefs.editor.putString("PROJECT_LIST_NEW_Tag", "").commit();
        sessionPrefs.editor.putBoolean("B_PROJECT_LIST_UPDATER_CALLED_Tag", false).commit();
        sessionPrefs.editor.putBoolean("B_PROJECT_LIST_Tag", false).commit();
        AppUtils.clearFilters(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; the binding class throws if this runs a second time.
        unbinder.unbind();
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onResponse(Object response) {
        // The cast assumes every request sent with this listener returns a JSONObject.
        JSONObject json = (JSONObject) response;
        // The dialog is closed before routing, so it closes even when a branch below throws.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        Log.e("Response", "Response received");
        // Replies that arrive after the fragment has left its activity are ignored.
        if (getActivity() != null) {
            Gson gson = new Gson();

            try {
                // The tag of the client's current request selects the branch; the tags sent are
                // "ForgotPassword", "LoginFragment" and "AccountDetail".
                String responseType = apiClient.currentRequest.getTag().toString();
                if (responseType.equals("ForgotPassword")) {
                    // The reset screen is opened only when the reply reports success with a
                    // message. A reply holding only a message just shows it as a toast.
                    if (json.optInt("code") == 200 && json.has("message")) {
                        AppUtils.showMessage(getActivity(), json.getString("message"));

                        // The email field's text is passed on as the mobile number, matching what
                        // the forgot-password request sent under "mobile".
                        String mobileNumber = mEditTextEmail.getText().toString();
                        Bundle bundle = new Bundle();
                        bundle.putString("mobileNumber", mobileNumber);
                        navController.navigate(R.id.action_loginFragment_to_resetPasswordFragment, bundle, null);
                    } else if (json.has("message")) {
                        Toast.makeText(getActivity(), "" + json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } else if (responseType.equals("ForgotPassword")) {
                    String message = json.getString("message");
                    AppUtils.showMessage(getActivity(), message);
                } else if (responseType.equals("LoginFragment")) {

                    // optInt returns 0 when "code" is missing, so such a reply takes the else
                    // branch and shows its "error" text.
                    if (json.optInt("code") == 200) {

                        // Resets the project-list flag, then saves the key, the user id and the
                        // logged-in state before the account request.
                        sessionPrefs.editor.putBoolean(sessionPrefs.keyProjectListUpdated, false).commit();
                        apiKey = json.getString("spree_api_key");
                        sessionPrefs.setSpreeApiKey(apiKey);
                        sessionPrefs.setUserId(json.getString("id"));
                        sessionPrefs.setLoggedIn(true);

                        // true when a network connection is available
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            progressDialog.show();
                            // The account request is tagged "AccountDetail", and the dialog stays
                            // up until that reply or an error arrives.
                            apiClient.request("AccountDetail", Request.Method.GET, "https://api.portal.example/api/users/account",
                                    null, this, this, true);
                        } else {
                            AppUtils.showMessage(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                        }
                    } else {
                        AppUtils.showMessage(getActivity(), json.getString("error"));
                    }
                } else if (responseType.equals(roleTag)) {
                    sessionPrefs.editor.putString(sessionPrefs.keyUserJson, json.toString()).commit();
                } else if (responseType.equals("AccountDetail")) {
                    // Clearing first leaves the holder with exactly one account, the one just
                    // parsed.
                    appData.accounts.clear();
                    AccountData response1 = gson.fromJson(json.toString(), AccountData.class);
                    appData.accounts.add(response1);
                    // The account's key replaces the one saved at sign-in only when the reply
                    // carries it.
                    if (response1.getSpreeApiKey() != null) {
                        Log.e("Spree_api", "API key received");
                        sessionPrefs.setSpreeApiKey(response1.getSpreeApiKey());
                    }
                    // A null or empty splash value is stored as the literal "blank" instead.
                    if (response1.getSocietySplashScreen() != null && !response1.getSocietySplashScreen().equals("")) {
                        sessionPrefs.setSocietySplashScreen(response1.getSocietySplashScreen());
                    } else {
                        sessionPrefs.editor.putString(sessionPrefs.keySocietySplash, "blank").commit();
                    }

                    // These fields are copied only when the raw JSON holds their keys, so missing
                    // keys leave earlier stored values in place.
                    if (json.has("country_code")) {
                        sessionPrefs.setCountryCode(response1.getCountryCode());
                    }
                    if (json.has("country_code_name")) {
                        sessionPrefs.setCountryCodeName(response1.getCountryCodeName());
                    }

                    if (json.has("profile_type")) {
                        sessionPrefs.setProfileType(response1.getProfileType());
                    }
                    sessionPrefs.setMobile(response1.getMobile());
                    sessionPrefs.setSelectedSociety(response1.getSelectedUserSociety());
                    sessionPrefs.setUserId(String.valueOf(response1.getId()));
                    sessionPrefs.setFirstName(response1.getFirstname());
                    sessionPrefs.setLastName(response1.getLastname());
                    sessionPrefs.setEmail(response1.getEmail());
                    // The two names are joined with no separator, so "Ann" and "Lee" give
                    // "AnnLee".
                    String full_name = response1.getFirstname() + response1.getLastname();
                    sessionPrefs.setFullName(full_name);

                    sessionPrefs.setApproved(response1.isApprove());
                    // The verified flag is set to false on every account load.
                    sessionPrefs.setVerified(false);

                    // A number-verified value of 0 opens OTP generation; any other value opens
                    // MainActivity and finishes the host, so Back does not return to login.
                    if (response1.getNumberVerified() == 0) {
                        if (getActivity() != null) {
                            navController.navigate(R.id.action_loginFragment_to_otpGeneratorFragment, null, null);
                        }
                    } else {
                        if (getActivity() != null) {
                            startActivity(new Intent(getActivity(), MainActivity.class));
                            getActivity().finish();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error path closes the dialog the same way the success path does.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        // shows the request error to the user
        if (getActivity() != null)
            NetworkUtils.showApiError(getActivity(), error);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause before onViewCreated has created the dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.mButtonSignIn:
                // The email is trimmed but the password is taken as typed, so spaces count toward
                // the password.
                String email = mEditTextEmail.getText().toString().trim();
                String password = mEditTextPassword.getText().toString();
                // The email is saved to the session before validation, even when it is blank.
                sessionPrefs.setEmail(mEditTextEmail.getText().toString().trim());
                boolean cancel = false;
                boolean passwordEmpty = false;
                View focusView = null;

                // Check for an empty password.
                if (TextUtils.isEmpty(password)) {
                    focusView = mEditTextPassword;
                    passwordEmpty = true;
                }

                // Check for an empty email address.
                if (TextUtils.isEmpty(email)) {
                    focusView = mEditTextEmail;
                    cancel = true;
                }

                if (cancel) {
                    focusView.requestFocus();
                    AppUtils.showMessage(getActivity(), getActivity().getResources().getString(R.string.login_blank_field_error));
                } else if (passwordEmpty) {
                    focusView.requestFocus();
                    AppUtils.showMessage(getActivity(), "Please Enter Valid Password");
                } else {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        progressDialog.show();
                        // The body has the shape {"user": {email key: email, password key:
                        // password}}, with both inner keys read from string resources.
                        JSONObject jsonObject = new JSONObject();
                        JSONObject json_sub = new JSONObject();
                        try {
                            json_sub.put(getActivity().getResources().getString(R.string.login_email), email);
                            json_sub.put(getActivity().getResources().getString(R.string.password), password);
                            jsonObject.put("user", json_sub);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("Login", "https://api.portal.example/api/users/sign_in");
                        // The client is fetched again from the current activity just before the
                        // request.
                        apiClient = ApiManager.getInstance(getActivity());
                        apiClient.request("LoginFragment", Request.Method.POST, "https://api.portal.example/api/users/sign_in",
                                jsonObject, this, this, false);
                    } else {
                        AppUtils.showMessage(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                    }
                }
                break;

            case R.id.mImageViewShowPassword:
                // Changing the transformation method resets the cursor, so each branch moves the
                // selection back to the end of the text.
                if (passwordVisible) {
                    passwordVisible = false;
                    mEditTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEditTextPassword.setSelection(mEditTextPassword.getText().length());
                    mImageViewShowPassword.setImageResource(R.drawable.ic_hide_pass);
                } else {
                    passwordVisible = true;
                    mEditTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEditTextPassword.setSelection(mEditTextPassword.getText().length());
                    mImageViewShowPassword.setImageResource(R.drawable.ic_show_password);
                }
                break;

            case R.id.mTextViewForgotPassword:
                // Unlike sign-in, this text is not trimmed, so input of only spaces passes the
                // empty check.
                String email1 = mEditTextEmail.getText().toString();
                boolean cancel1 = false;
                View focusView1 = null;

                if (TextUtils.isEmpty(email1)) {
                    focusView1 = mEditTextEmail;
                    cancel1 = true;
                }

                if (cancel1) {
                    focusView1.requestFocus();
                    AppUtils.showMessage(getActivity(), getActivity().getResources().getString(R.string.login_blank_field_error));
                } else {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        progressDialog.show();
                        JSONObject mainObject = new JSONObject();
                        try {
                            // The request asks for an OTP by sending request_otp as "1", along
                            // with the entered text as mobile.
                            mainObject.put("request_otp", "1");
                            mainObject.put("mobile", email1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        apiClient = ApiManager.getInstance(getActivity());
                        apiClient.request("ForgotPassword", Request.Method.POST, "https://api.portal.example/api/users/forgot_password_otp",
                                mainObject, this, this, false);
                    } else {
                        AppUtils.showMessage(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                    }
                }

                break;
        }
    }
}
