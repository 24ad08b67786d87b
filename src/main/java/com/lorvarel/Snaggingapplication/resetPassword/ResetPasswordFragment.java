/*
 * Runs a two-step password reset against a server: the user enters a phone number to ask for a
 * one-time code, then enters that code and a new password twice. Both steps post a JSON body to
 * the same endpoint through ApiManager, each with its own request tag. This fragment is the
 * success and failure listener for both steps. onResponse tells the steps apart by the tag of
 * ApiManager's current request; after the first step it swaps the send-code group for the
 * set-password group, and after the second it pops the navigation back stack.
 */
package com.lorvarel.Snaggingapplication.resetPassword;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvarel.Snaggingapplication.R;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import app.analytics.Analytics;
import app.snag.core.account.AccountHolder;
import app.snag.core.network.ApiManager;
import app.snag.core.data.UserSession;
import app.snag.core.util.AppUtils;
import app.common.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.navigation.Navigation;

/**
 * A simple {@link Fragment} subclass for requesting an OTP and setting a new password.
 */
public class ResetPasswordFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {


    /**
     * Set by ButterKnife.bind in onViewCreated; onDestroyView unbinds it, which nulls every bound
     * view field, so no field below may be used after the view is destroyed.
     */
    public Unbinder unbinder;

    /**
     * The declared field type must match the type the binding class checks for, which here is
     * TextView and not Button.
     */
    @BindView(R.id.mButtonSendOtp)
    public TextView mButtonSendOtp;

    @BindView(R.id.mButtonResendOtp)
    public Button mButtonResendOtp;

    @BindView(R.id.mButtonSubmit)
    public Button mButtonSubmit;

    @BindView(R.id.mImageViewShowNewPassword)
    public ImageView mImageViewShowNewPassword;

    @BindView(R.id.mImageViewShowConfirmPassword)
    public ImageView mImageViewShowConfirmPassword;

    @BindView(R.id.mEditTextPhone)
    public EditText mEditTextPhone;

    @BindView(R.id.mEditTextOTP)
    public EditText mEditTextOTP;

    @BindView(R.id.mEditTextNewPassword)
    public EditText mEditTextNewPassword;

    @BindView(R.id.mEditTextConfirmPassword)
    public EditText mEditTextConfirmPassword;

    @BindView(R.id.sendResendOtp)
    public LinearLayout sendResendOtp;

    @BindView(R.id.setPassword)
    public ConstraintLayout setPassword;

    @BindView(R.id.mTextForgotPassowrd)
    public TextView mTextForgotPassowrd;

    /**
     * Replaced by each request that is sent; the response callbacks dismiss whichever dialog was
     * stored last.
     */
    public ProgressDialog progressDialog;
    /**
     * Kept so onResponse can read the tag of the request ApiManager currently holds.
     */
    public ApiManager apiRequest;
    /**
     * Whether each password field shows plain text. Each tap on the matching eye icon flips it,
     * and both start false.
     */
    public boolean isPasswordVisible;
    public boolean isConfirmPasswordVisible;
    /**
     * Read from the "change_password" argument; it only decides which heading text is shown.
     */
    public boolean changePasswordMode = false;

    /**
     * Found from the fragment's root view in onViewCreated and used to leave the screen after the
     * final reset step succeeds.
     */
    public NavController navController;

    public ResetPasswordFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logged once per fragment creation, not each time the view is recreated.
        Analytics.logEvent("Change Password View");
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_reset_password, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before anything below, since every bound field is null until bind returns.
        unbinder = ButterKnife.bind(this, view);

        AccountHolder.init();
        UserSession userSession = new UserSession(getActivity());

        navController = Navigation.findNavController(view);

        // All five views share this fragment as listener; onClick tells them apart by view id.
        mButtonSendOtp.setOnClickListener(this);
        mButtonResendOtp.setOnClickListener(this);
        mButtonSubmit.setOnClickListener(this);
        mImageViewShowNewPassword.setOnClickListener(this);
        mImageViewShowConfirmPassword.setOnClickListener(this);

        Bundle bundle = getArguments();
        // With no arguments the mode stays false and the heading reads "Forgot Password".
        if(null!=bundle)
            changePasswordMode = bundle.getBoolean("change_password");

        if(changePasswordMode)
            mTextForgotPassowrd.setText("Change Password");
        else
            mTextForgotPassowrd.setText("Forgot Password");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mButtonSendOtp:
                requestOtp();
                break;

            // Resend sends exactly the same request as the first send.
            case R.id.mButtonResendOtp:
                requestOtp();
                break;

            case R.id.mButtonSubmit:
                // Only the OTP is trimmed; the phone number and both passwords are sent exactly as
                // typed.
                String contact = mEditTextPhone.getText().toString();
                String otp = mEditTextOTP.getText().toString().trim();
                String newPwd = mEditTextNewPassword.getText().toString();
                String confirmPwd = mEditTextConfirmPassword.getText().toString();
                View focusView = null;
                boolean cancel = false;
                // A blank phone number is only recorded here. It is acted on later, after the OTP
                // and both passwords pass, so a blank phone and blank OTP show just "Enter OTP.".
                if (TextUtils.isEmpty(contact)) {
                    focusView = mEditTextPhone;
                    cancel = true;
                }

                // Checks run in the order OTP, new password, confirm password, then match. The
                // first one that fails shows its message and nothing is sent.
                if(TextUtils.isEmpty(otp) || otp.length()<1){
                    Toast.makeText(getActivity(), "Enter OTP.", Toast.LENGTH_SHORT).show();
                } else if(TextUtils.isEmpty(newPwd)){
                    focusView = mEditTextNewPassword;
                    focusView.requestFocus();
                    AppUtils.showMessage(getActivity(), "Enter new password");
                } else if(TextUtils.isEmpty(confirmPwd)){
                    focusView = mEditTextConfirmPassword;
                    focusView.requestFocus();
                    AppUtils.showMessage(getActivity(), "Enter confirm password");
                } else if(newPwd.equals(confirmPwd)){
                    if (cancel) {
                        // The phone number is missing; focus it and show an error.
                        focusView.requestFocus();
                        AppUtils.showMessage(getActivity(), getActivity().getResources().getString(R.string.login_blank_field_error));
                    } else {

                        if (NetworkUtils.isNetworkAvailable(getActivity())) {

                            // The last argument makes the dialog indeterminate, and the show(...)
                            // factory already displays it.
                            progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
                            progressDialog.show();
                            JSONObject postData = new JSONObject();
                            try {

                                // The verify_otp flag marks this body as the final step, carrying
                                // the code and both passwords.
                                postData.put("verify_otp","1");
                                postData.put("mobile", contact);
                                postData.put("otp",otp);
                                postData.put("newpassword",newPwd);
                                postData.put("newpassword_confirm",confirmPwd);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            apiRequest = ApiManager.getInstance(getActivity());
                            // The "ResetPassword" tag is what onResponse matches to treat the
                            // reply as the final step.
                            apiRequest.sendJsonRequest("ResetPassword", Request.Method.POST, "https://portal.example/api/users/forgot_password_otp", postData, ResetPasswordFragment.this, ResetPasswordFragment.this, false);
                        } else {
                            AppUtils.showMessage(getActivity(),getActivity().getResources().getString(R.string.internet_connection_error));
                        }
                    }
                }else {
                    Toast.makeText(getActivity(), "The Password does not match.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.mImageViewShowNewPassword:
                // Switching the transformation method moves the cursor, so the selection is set
                // back to the end of the text each time.
                if (isPasswordVisible) {
                    isPasswordVisible = false;
                    mEditTextNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEditTextNewPassword
                            .setSelection(mEditTextNewPassword.getText().length());
                    // The masked state shows ic_hide_pass, and the plain-text state shows
                    // ic_show_password.
                    mImageViewShowNewPassword
                            .setImageResource(R.drawable.ic_hide_pass);
                } else {
                    isPasswordVisible = true;
                    mEditTextNewPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    mEditTextNewPassword
                            .setSelection(mEditTextNewPassword.getText().length());
                    mImageViewShowNewPassword
                            .setImageResource(R.drawable.ic_show_password);
                }
                break;

            // Same toggle as above, applied to the confirm field and its own flag.
            case R.id.mImageViewShowConfirmPassword:
                if (isConfirmPasswordVisible) {
                    isConfirmPasswordVisible = false;
                    mEditTextConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEditTextConfirmPassword
                            .setSelection(mEditTextConfirmPassword.getText().length());
                    mImageViewShowConfirmPassword
                            .setImageResource(R.drawable.ic_hide_pass);
                } else {
                    isConfirmPasswordVisible = true;
                    mEditTextConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    mEditTextConfirmPassword
                            .setSelection(mEditTextConfirmPassword.getText().length());
                    mImageViewShowConfirmPassword
                            .setImageResource(R.drawable.ic_show_password);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shared by the send and resend buttons. The only check is that the phone number is non-empty,
     * and no OTP or password field is read.
     */
    public final void requestOtp(){
        String contact = mEditTextPhone.getText().toString();
        View focusView = null;
        boolean cancel = false;
        if (TextUtils.isEmpty(contact)) {
            focusView = mEditTextPhone;
            cancel = true;
        }


        if (cancel) {
            // The phone number is missing; focus it and show an error.
            focusView.requestFocus();
            AppUtils.showMessage(getActivity(), getActivity().getResources().getString(R.string.login_blank_field_error));
        } else {

            if (NetworkUtils.isNetworkAvailable(getActivity())) {

                progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
                progressDialog.show();
                JSONObject postData = new JSONObject();
                try {

                    // The request_otp flag marks this body as the first step; only the phone
                    // number goes with it.
                    postData.put("request_otp","1");
                    postData.put("mobile", contact);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                apiRequest = ApiManager.getInstance(getActivity());
                // The "ResetPasswordFragment" tag makes onResponse treat the reply as the code
                // request and reveal the password form.
                apiRequest.sendJsonRequest("ResetPasswordFragment", Request.Method.POST, "https://portal.example/api/users/forgot_password_otp", postData, ResetPasswordFragment.this, ResetPasswordFragment.this, false);
            } else {
                AppUtils.showMessage(getActivity(),getActivity().getResources().getString(R.string.internet_connection_error));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity();

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialog is dismissed before the activity check so it closes even if the fragment is
        // detached by the time the reply arrives.
        progressDialog.dismiss();
        if(getActivity() != null)
            NetworkUtils.showApiError(getActivity(), error);
    }

    @Override
    public void onResponse(Object response) {
        // The reply is cast to JSONObject, so the request made through sendJsonRequest must
        // deliver one.
        JSONObject jsonObjectResponse = (JSONObject) response;
        progressDialog.dismiss();
        if(getActivity() != null) {
            try {
                // The branch is chosen from the tag of ApiManager's current request. For example,
                // after Send OTP the tag is "ResetPasswordFragment", so the second branch runs.
                if (apiRequest.currentRequest.getTag().toString().equals("ResetPassword")) {
                    AppUtils.showMessage(getActivity(),jsonObjectResponse.getString("message"));
                    // Any successful reply to the final step shows its message and leaves the
                    // screen, whatever its code field holds.
                    navController.popBackStack();
                }else if (apiRequest.currentRequest.getTag().toString().equals("ResetPasswordFragment")) {
                    AppUtils.showMessage(getActivity(),jsonObjectResponse.getString("message"));
                    // optInt gives 0 when "code" is absent or not a number, so only an explicit
                    // 200 swaps the send-code group for the password form.
                    if (jsonObjectResponse.optInt("code") == 200) {
                        sendResendOtp.setVisibility(View.GONE);
                        setPassword.setVisibility(View.VISIBLE);
                    }
                }

            } catch (Exception e) {
                // A reply without "message" makes getString throw. It lands here, so no message is
                // shown and the form is not switched.
                e.printStackTrace();
            }
        }


    }
}
