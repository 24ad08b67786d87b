/*
 * Lets the user edit their first name, last name, email and mobile number, and sends the changes
 * to the server in a PUT request. onViewCreated binds the views, fills them from the stored
 * UserSession, and restores the saved country in the country code picker. A country change clears
 * the number and saves the new codes back to the session. onClick checks the input and queues the
 * request. onResponse and onErrorResponse then handle the reply, using the progressDialog and
 * requestManager fields that onClick set.
 */
package com.lorvarel.Snaggingapplication.PersonalInfo.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.snag.core.account.AccountHolder;
import app.snag.core.data.UserSession;
import app.snag.core.network.ApiManager;
import app.snag.core.util.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvarel.Snaggingapplication.Model.AccountApiData.AccountData;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.countrycodepicker.CountryCodePicker;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPersonalInfromationFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {

    /**
     * Set in onViewCreated. onDestroyView calls unbind on it, which sets the bound view fields
     * back to null.
     */
    public Unbinder unbinder;

    @BindView(R.id.textViewSubmit)
    public Button textViewSubmit;

    @BindView(R.id.editTextFirstName)
    public EditText editTextFirstName;

    @BindView(R.id.editTextLastName)
    public EditText editTextLastName;

    @BindView(R.id.editTextEmailAddress)
    public EditText editTextEmailAddress;

    @BindView(R.id.editTextMobileNumber)
    public EditText editTextMobileNumber;

    @BindView(R.id.textSendOtp)
    public TextView textSendOtp;

    public CountryCodePicker countryCodePicker;

    /**
     * These four fields are copied from the input fields on each submit tap, before any check
     * runs.
     */
    public String firstName;
    public String lastName;
    public String email;
    public String mobileNumber;

    public UserSession preferences;
    public AccountHolder accountData;
    public ProgressDialog progressDialog;
    /**
     * Assigned only in onClick, just before the request is queued. onResponse reads its current
     * request tag to decide which branch to take.
     */
    public ApiManager requestManager;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Activity activity = (Activity) context;
    }

    /**
     * Runs as the picker's country-change listener. It saves both the phone code and the name code
     * in the session, so the next onViewCreated restores the same country.
     */
    public void onCountryChanged() {
        Toast.makeText(getActivity(), "Updated " + countryCodePicker.getSelectedCountryName(), Toast.LENGTH_SHORT).show();

        // The typed number is cleared so that digits entered for the old country are not kept
        // under the new one.
        editTextMobileNumber.getText().clear();

        countryCodePicker.setEditText_registeredCarrierNumber(editTextMobileNumber);

        String code = countryCodePicker.getSelectedCountryCode();
        preferences.setCountryCode(code);

        String ccode = countryCodePicker.getSelectedCountryNameCode();
        preferences.setCountryNameCode(ccode);

        Log.e("Code", "" + preferences.getCountryCode());
        Log.e("CodeName", "" + preferences.getCountryNameCode());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logs one analytics event each time the view is inflated.
        app.analytics.Analytics.logEvent("User Profile View");
        return inflater.inflate(R.layout.fragment_edit_personal_information, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        preferences = new UserSession(getContext());
        accountData = AccountHolder.getInstance();
        ArrayList<AccountData> accounts = accountData.accounts;

        editTextMobileNumber.setText(preferences.getMobileNumber());
        // A missing key falls back to "", so the field shows empty rather than null.
        editTextFirstName.setText(preferences.sharedPreferences.getString(preferences.firstNameKey, ""));
        editTextLastName.setText(preferences.sharedPreferences.getString(preferences.lastNameKey, ""));
        editTextEmailAddress.setText(preferences.sharedPreferences.getString(preferences.emailKey, ""));

        countryCodePicker = view.findViewById(R.id.ccp);
        // The number field is attached before the country is restored.
        countryCodePicker.setEditText_registeredCarrierNumber(editTextMobileNumber);
        String code = preferences.getCountryCode();
        String ccode = preferences.getCountryNameCode();

        // The phone code is applied only when the stored value is non-empty and is not the literal
        // "CountryCode". It is then parsed with Integer.parseInt.
        if (code != null && !code.equals("") && !code.equalsIgnoreCase("CountryCode")) {
            countryCodePicker.setCountryForPhoneCode(Integer.parseInt(code));
        }
        // The name code is applied after the phone code, so when both are stored, the country set
        // by the name code is the one left selected.
        if (ccode != null && !ccode.equals("")) {
            countryCodePicker.setCountryForNameCode(ccode);
        }


        // The listener is attached only after the restore above. Restoring the saved country
        // therefore cannot run onCountryChanged, which would clear the number that was just filled
        // in.
        countryCodePicker.setOnCountryChangeListener(this::onCountryChanged);

        textViewSubmit.setOnClickListener(this);
        textSendOtp.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialog exists only if a request was sent from onClick.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The context check skips the message when the fragment is no longer attached by the time
        // the reply arrives.
        if (getContext() != null) {
            app.common.util.NetworkUtils.showApiError(getContext(), error);
        }
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        Log.e("PInfo response", "" + jsonObject);

        // The tag "ChangeInformation" marks the save request. On success the user sees a
        // confirmation and is sent back one screen.
        if (requestManager.currentRequest.getTag().toString().equals("ChangeInformation")) {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            AppUtils.showMessage(getContext(), "The personal details are updated");

            // getActivity() is null once the fragment is detached, so in that case navigation is
            // skipped.
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }

        } else {
            try {

                // Replies for any other tag are read here. A reply carrying both "error" and
                // "code" shows its error text. A JSONException is only logged.
                if (jsonObject.has("message") && jsonObject.has("otp")) {


                } else if (jsonObject.has("error") && jsonObject.has("code")) {

                    AppUtils.showMessage(getContext(), jsonObject.getString("error"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View v) {

        // The checks run in order: first name, last name, email, then mobile length. The first one
        // that fails shows its message and sends nothing. For example, a 5-digit number fails when
        // the picker's hint is 10 characters long, because 5 < 10.
        if (v.getId() == R.id.textViewSubmit) {

            firstName = editTextFirstName.getText().toString();
            lastName = editTextLastName.getText().toString();
            email = editTextEmailAddress.getText().toString();
            mobileNumber = editTextMobileNumber.getText().toString();

            if (TextUtils.isEmpty(firstName)) {

                AppUtils.showMessage(getContext(), "Please Enter First Name");
            } else if (TextUtils.isEmpty(lastName)) {

                AppUtils.showMessage(getContext(), "Please Enter Last Name");

            } else if (TextUtils.isEmpty(email)) {

                AppUtils.showMessage(getContext(), "Please Enter Email");

            } else if (mobileNumber.length() < countryCodePicker.getHint().length()) {

                AppUtils.showMessage(getContext(), "Please Enter Valid Mobile Number");

            } else {

                // When there is no network, the user sees the connection-error string and no
                // dialog or request is created.
                if (app.common.util.NetworkUtils.isNetworkAvailable(getContext())) {
                    // The dialog is kept in a field so the success or error reply can dismiss it.
                    progressDialog = new ProgressDialog(getContext());
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();

                    // The request body has the shape {"user": {"email", "mobile", "firstname",
                    // "lastname"}}.
                    JSONObject parentObject = new JSONObject();
                    JSONObject bodyObject = new JSONObject();
                    try {
                        parentObject.put("email", email);
                        parentObject.put("mobile", mobileNumber);
                        parentObject.put("firstname", firstName);
                        parentObject.put("lastname", lastName);
                        bodyObject.put("user", parentObject);

                    } catch (JSONException e) {
                        // A JSONException is only logged, and the request is still sent with
                        // whatever was put into the body.
                        e.printStackTrace();
                    }

                    // The session token is added to the URL as the token query parameter.
                    String url = "https://backend.example/users?token=" + preferences.getToken();
                    requestManager = ApiManager.getInstance(getContext());
                    // The tag "ChangeInformation" must match the check in onResponse(), or success handling
                    // never runs.
                    requestManager.addToRequestQueue("ChangeInformation", Request.Method.PUT, url, bodyObject, this, this, false);

                } else {

                    AppUtils.showMessage(getContext(), getContext().getResources().getString(R.string.internet_connection_error));

                }
            }
        }
    }

}
