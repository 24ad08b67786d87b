/*
 * Lets a user confirm or change their mobile number with a five-digit one-time code. requestOtp()
 * posts the number and country to the server with change_number set; the user types the code into
 * five boxes, each wired to its own key listener and text watcher; Submit validates the boxes and
 * number length and posts the code for verification. When the reply says verified,
 * fetchAccountDetails() loads the account, stores it in AccountHolder and UserSession, and
 * redirectToMain() opens MainActivity. All three replies arrive in one onResponse(), which tells
 * them apart by the tag of volleyRequester.currentRequest. hostActivity, set in onAttach() and
 * cleared in onDetach(), guards the callbacks, and views and helpers are created in
 * onViewCreated() before any request is made.
 */
package com.lorvarel.Snaggingapplication.resetPassword;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.Model.AccountApiData.AccountData;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.countrycodepicker.CountryCodePicker;

import app.snag.core.account.AccountHolder;
import app.snag.core.network.ApiManager;
import app.shared.core.otp.OtpKeyListenerFive;
import app.shared.core.otp.OtpKeyListenerFour;
import app.shared.core.otp.OtpKeyListenerOne;
import app.shared.core.otp.OtpKeyListenerThree;
import app.shared.core.otp.OtpKeyListenerTwo;
import app.shared.core.otp.OtpWatcherFive;
import app.shared.core.otp.OtpWatcherFour;
import app.shared.core.otp.OtpWatcherOne;
import app.shared.core.otp.OtpWatcherThree;
import app.shared.core.otp.OtpWatcherTwo;
import app.snag.core.data.UserSession;
import app.snag.core.util.AppUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.common.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPGeneratorFragment extends Fragment implements View.OnClickListener, Response.Listener, Response.ErrorListener {

    /**
     * Holds the number field's text as last read by requestOtp() or the Submit handler.
     */
    public String mobileNumber;
    public ApiManager volleyRequester;
    @BindView(R.id.mEditTextContactNumber)
    public EditText mEditTextContactNumber;
    @BindView(R.id.otp_one)
    public EditText otpOne;
    @BindView(R.id.otp_two)
    public EditText otpTwo;
    @BindView(R.id.otp_three)
    public EditText otpThree;
    @BindView(R.id.otp_four)
    public EditText otpFour;
    @BindView(R.id.otp_five)
    public EditText otpFive;
    @BindView(R.id.mTextViewSubmitOTP)
    public Button mTextViewSubmitOTP;
    @BindView(R.id.mTextViewResendOTP)
    public TextView mTextViewResendOTP;
    /**
     * Not bound by ButterKnife; looked up by id in onViewCreated().
     */
    public TextView messageView;
    public UserSession sessionPrefs;
    public Dialog progressDialog;
    /**
     * Null between onDetach() and the next attach; the network callbacks check it before touching
     * the UI.
     */
    public Activity hostActivity;
    /**
     * Replaced by the "EditPersonalInformationFragment" argument when arguments exist;
     * redirectToMain() skips navigation when it equals that same string.
     */
    public String screenName = "OTPGeneratorFragment";
    public AccountHolder accountHolder;
    /**
     * Its hint's length is used as the required digit count of the number field.
     */
    public CountryCodePicker countryCodePicker;

    /**
     * Requests an OTP for the entered mobile number
     */
    public final void requestOtp() {
        String mErrorString = "";
        boolean cancel;
        if (NetworkUtils.isNetworkAvailable(hostActivity)) {
            cancel = false;
            mobileNumber = mEditTextContactNumber.getText().toString();
            // Only the length is compared: with a 10-character hint, a 9- or 11-character entry is
            // rejected.
            if (mobileNumber.length() != countryCodePicker.getHint().length()) {
                cancel = true;
                mErrorString = hostActivity.getResources().getString(R.string.mobile_number_error);
            }
            if (cancel) {
                AppUtils.showMessage(hostActivity, mErrorString);
            } else {
                // Saved before building the body because the body reads the mobile back from the
                // session.
                sessionPrefs.setMobile(mEditTextContactNumber.getText().toString());
                mEditTextContactNumber.setCursorVisible(false);
                // Guards against showing the dialog twice when Resend is tapped while a request is
                // still running.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                final JSONObject requestBody = new JSONObject();
                try {
                    requestBody.put("token", sessionPrefs.getToken());
                    requestBody.put("mobile", sessionPrefs.getMobile());

                    // Sent as the string "true", not a JSON boolean.
                    requestBody.put("change_number", "true");

                    requestBody.put("country_code", sessionPrefs.getCountryCode());

                    requestBody.put("country_code_name", sessionPrefs.getCountryCodeName());

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                volleyRequester = ApiManager.getInstance(hostActivity);
                // The request tag "OTPGeneratorFragment" is how onResponse() later recognises the reply to
                // this request.
                volleyRequester.addRequest("OTPGeneratorFragment", Request.Method.POST, "https://app.example/generate_code", requestBody,
                        this, this, false);
            }
        } else {
            AppUtils.showMessage(hostActivity, hostActivity.getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Loads the account details after the OTP is verified
     */
    public final void fetchAccountDetails() {
        if (NetworkUtils.isNetworkAvailable(hostActivity)) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            // Its reply is tagged "AccountDetail", the third branch of onResponse().
            volleyRequester = ApiManager.getInstance(hostActivity);
            // Its reply is tagged "AccountDetail".
            volleyRequester.addRequest("AccountDetail", Request.Method.GET, "https://app.example/api/users/account", null,
                    this, this, true);
        } else {
            AppUtils.showMessage(hostActivity, hostActivity.getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        // Assumes the host context is an Activity; any other context would throw
        // ClassCastException here.
        this.hostActivity = (Activity) mContext;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.hostActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only inflates; binding and listener setup wait for onViewCreated().
        return inflater.inflate(R.layout.fragment_otp_generate, container, false);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // progressDialog is still null if an error arrives before onViewCreated() has run.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (hostActivity != null)
            NetworkUtils.showApiError(hostActivity, error);
    }

    @Override
    public void onResponse(Object mResponse) {
        JSONObject response = (JSONObject) mResponse;
        String errorMessage, successMessage;
        boolean mVerified;
        // The dialog is dismissed before the host check so it does not keep spinning if the
        // fragment has detached.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (hostActivity != null) {
            try {
                Gson gson = new Gson();
                // Routing relies on currentRequest being the request whose reply this is; replies
                // with any other tag are ignored.
                if (volleyRequester.currentRequest.getTag().toString().equals("OTPGeneratorFragment")) {
                    messageView.setText(getResources().getString(R.string.otp_message));
                    mEditTextContactNumber.setText(sessionPrefs.getMobile());
                    // Moves the cursor to the end of the restored number, e.g. position 10 for a
                    // 10-digit number.
                    int position = mEditTextContactNumber.getText().toString().length();
                    mEditTextContactNumber.setSelection(position);
                    mEditTextContactNumber.setCursorVisible(true);
                    if (response.has("message")) {
                        successMessage = response.getString("message");
                        AppUtils.showMessage(hostActivity, successMessage);
                        // Marks the code as requested so onViewCreated() does not request another
                        // one automatically next time.
                        sessionPrefs.editor.putBoolean(sessionPrefs.keyOtpRequested, true).commit();
                    } else if (response.has("error")) {
                        errorMessage = response.getString("error");
                        AppUtils.showMessage(hostActivity, errorMessage);
                    }
                } else if (volleyRequester.currentRequest.getTag().toString().equals("OTPVerifyFragment")) {
                    // getBoolean throws JSONException when "verified" is missing; it is caught
                    // below and only logged, so the user sees no message.
                    mVerified = response.getBoolean("verified");
                    if (mVerified) {
                        fetchAccountDetails();
                    } else {
                        AppUtils.showMessage(hostActivity, getResources().getString(R.string.otp_verify_error));
                    }
                } else if (volleyRequester.currentRequest.getTag().toString().equals("AccountDetail")) {
                    // Clearing first keeps exactly one account in the shared holder.
                    accountHolder.accounts.clear();
                    AccountData accountDetails;
                    accountDetails = gson.fromJson(response.toString(), AccountData.class);
                    accountHolder.accounts.add(accountDetails);
                    sessionPrefs.setSelectedUserSociety(accountDetails.getSelectedUserSociety());
                    redirectToMain();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void redirectToMain() {
        Log.e("mRedirectToScreenOTP", ":-" + screenName);
        // When opened from the personal-information editor the user stays on the current screen
        // instead of being sent to MainActivity.
        if (hostActivity != null && !screenName.equals("EditPersonalInformationFragment")) {
            Intent otpIntent = new Intent(hostActivity, MainActivity.class);
            otpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            otpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(otpIntent);
            // The host activity is finished as well, so Back does not return to the OTP screen.
            hostActivity.finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause keeps the dialog from outliving the visible screen.
        if (progressDialog != null)
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
    }


    @Override
    public void onClick(View mView) {
        String otp;
        View focusView;
        boolean cancel;
        String mErrorString = "";
        switch (mView.getId()) {
            case R.id.mTextViewResendOTP:
                requestOtp();
                break;
            case R.id.mTextViewSubmitOTP:
                String mOtpfirst = otpOne.getText().toString();
                String mOtpTwo = otpTwo.getText().toString();
                String mOtpThree = otpThree.getText().toString();
                String mOtpFour = otpFour.getText().toString();
                String mOtpFive = otpFive.getText().toString();
                otp = mOtpfirst + mOtpTwo + mOtpThree + mOtpFour + mOtpFive;
                focusView = null;
                cancel = false;
                mobileNumber = mEditTextContactNumber.getText().toString();
                // The checks run from the fifth box to the first, so focusView ends on the
                // earliest empty box; with boxes two and four empty, focus goes to box two.
                if (TextUtils.isEmpty(mOtpFive)) {
                    focusView = otpFive;
                    mErrorString = this.hostActivity.getResources().getString(R.string.otp_verify_error);
                    cancel = true;
                }
                if (TextUtils.isEmpty(mOtpFour)) {
                    focusView = otpFour;
                    mErrorString = this.hostActivity.getResources().getString(R.string.otp_verify_error);
                    cancel = true;
                }
                if (TextUtils.isEmpty(mOtpThree)) {
                    focusView = otpThree;
                    mErrorString = this.hostActivity.getResources().getString(R.string.otp_verify_error);
                    cancel = true;
                }
                if (TextUtils.isEmpty(mOtpTwo)) {
                    focusView = otpTwo;
                    mErrorString = this.hostActivity.getResources().getString(R.string.otp_verify_error);
                    cancel = true;
                }
                if (TextUtils.isEmpty(mOtpfirst)) {
                    focusView = otpOne;
                    mErrorString = this.hostActivity.getResources().getString(R.string.otp_verify_error);
                    cancel = true;
                }
                // Checked last, so a wrong-length number replaces the box's focus and message with
                // its own.
                if(mobileNumber.length()!= countryCodePicker.getHint().length()){
                    focusView = mEditTextContactNumber;
                    Log.e("Length",mobileNumber.length()+"");
                    mErrorString = "Please Enter "+countryCodePicker.getHint().length() +"Digit valid Mobile Number";
                    cancel = true;
                }
                if (cancel) {
                    // focusView is non-null here because every branch that sets cancel also sets
                    // focusView.
                    focusView.requestFocus();
                    AppUtils.showMessage(hostActivity, mErrorString);
                } else {
                    if (NetworkUtils.isNetworkAvailable(hostActivity)) {
                        progressDialog.show();
                        final JSONObject requestBody = new JSONObject();
                        try {
                            requestBody.put("token", sessionPrefs.getToken());
                            // The mobile sent is the one saved by the last requestOtp() call, not
                            // what the field currently shows.
                            requestBody.put("mobile", sessionPrefs.getMobile());
                            // The five boxes are concatenated in order, e.g. "1","2","3","4","5"
                            // gives "12345".
                            requestBody.put("otp", otp);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        volleyRequester = ApiManager.getInstance(hostActivity);
                        // The tag "OTPVerifyFragment" routes the reply to the verification branch
                        // in onResponse().
                        volleyRequester.addRequest("OTPVerifyFragment", Request.Method.POST,
                                "https://app.example/verify_code", requestBody, this, this, false);
                    } else {
                        AppUtils.showMessage(hostActivity, hostActivity.getResources().getString(R.string.internet_connection_error));
                    }
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binds the @BindView fields, including the five OTP boxes used below.
        ButterKnife.bind(this, view);
        sessionPrefs = new UserSession(hostActivity);
        progressDialog = AppUtils.createProgressDialog(hostActivity);
        accountHolder = AccountHolder.getInstance();

        // These lookups reassign fields ButterKnife has already bound to the same ids; messageView
        // is set only this way.
        mTextViewSubmitOTP = (Button) view.findViewById(R.id.mTextViewSubmitOTP);
        mTextViewResendOTP = (TextView) view.findViewById(R.id.mTextViewResendOTP);
        messageView = (TextView) view.findViewById(R.id.mTextViewContactMessage);
        mEditTextContactNumber = (EditText) view.findViewById(R.id.mEditTextContactNumber);

        mTextViewSubmitOTP.setEnabled(true);
        mTextViewSubmitOTP.setTextColor(ContextCompat.getColor(hostActivity, R.color.white));

        mTextViewSubmitOTP.setOnClickListener(this);
        mTextViewResendOTP.setOnClickListener(this);

        if (getArguments() != null) {

            // This local shadows the field of the same name, which is why the field is reached
            // through this. below.
            String mEditTextContactNumber = getArguments().getString("mobileNumber");
            screenName = getArguments().getString("EditPersonalInformationFragment");
            Log.e("argument", screenName + "");
            this.mEditTextContactNumber.setText(mEditTextContactNumber);
        } else {
            this.mEditTextContactNumber.setText(sessionPrefs.getMobile());
        }

        countryCodePicker = view.findViewById(R.id.ccp);

        // Registers the number field with the picker so the picker's hint and country apply to it.
        countryCodePicker.setEditText_registeredCarrierNumber(mEditTextContactNumber);
        // apply the saved country code
        String country_code = sessionPrefs.getCountryCode();
        String country_code_name = sessionPrefs.getCountryCodeName();
        try {
            // Integer.parseInt throws on a non-numeric stored code; the catch below logs it and
            // skips the rest of this block, including the change listener.
            if (country_code != null && !country_code.equals("") && !country_code.equalsIgnoreCase("CountryCode"))
                countryCodePicker.setCountryForPhoneCode(Integer.parseInt(country_code));
            // The name code is applied after the phone code, so it decides the country when both
            // are stored, e.g. when several countries share one dialling code.
            if (country_code_name != null && !country_code_name.equals("")) {
                countryCodePicker.setCountryForNameCode(country_code_name);
            }
            // Registered only after the saved country is applied, so restoring it cannot call
            // updateCountryCode() and clear the number.
            countryCodePicker.setOnCountryChangeListener(this::updateCountryCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each box's listener gets this fragment so it can reach the neighbouring boxes.
        otpOne.setOnKeyListener(new OtpKeyListenerOne(this));
        otpTwo.setOnKeyListener(new OtpKeyListenerTwo(this));
        otpThree.setOnKeyListener(new OtpKeyListenerThree(this));
        otpFour.setOnKeyListener(new OtpKeyListenerFour(this));
        otpFive.setOnKeyListener(new OtpKeyListenerFive(this));

        otpOne.addTextChangedListener(new OtpWatcherOne(this));
        otpTwo.addTextChangedListener(new OtpWatcherTwo(this));
        otpThree.addTextChangedListener(new OtpWatcherThree(this));
        otpFour.addTextChangedListener(new OtpWatcherFour(this));
        otpFive.addTextChangedListener(new OtpWatcherFive(this));

        // the OTP is requested automatically only once
        if (!sessionPrefs.prefs.getBoolean(sessionPrefs.keyOtpRequested, false)) {
            requestOtp();
        }
    }

    /**
     * Clears the entered number and stores the newly selected country code
     */
    public void updateCountryCode() {
        // The number is cleared because the new country may expect a different digit count; the
        // saved codes are then sent by the next requestOtp() call.
        mEditTextContactNumber.getText().clear();
        countryCodePicker.setEditText_registeredCarrierNumber(mEditTextContactNumber);
        sessionPrefs.setCountryCode(countryCodePicker.getSelectedCountryCode());
        sessionPrefs.setCountryCodeName(countryCodePicker.getSelectedCountryNameCode());
        Log.e("Code", sessionPrefs.getCountryCode() + "");
        Log.e("CountryCodeName", sessionPrefs.getCountryCodeName() + "");
    }
}
