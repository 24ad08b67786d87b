package com.lorvarel.Snaggingapplication.resetPassword;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import viewbinder.internal.BindingUtils;

import com.lorvarel.Snaggingapplication.R;

@SuppressWarnings("unchecked")
public class OTPGeneratorFragment_ViewBinding implements Unbinder {
  public OTPGeneratorFragment target;

  @UiThread
  public OTPGeneratorFragment_ViewBinding(OTPGeneratorFragment target, View source) {
    this.target = target;

    target.mTextViewSubmitOTP = BindingUtils.findRequiredViewAsType(source, R.id.mTextViewSubmitOTP, "field 'mTextViewSubmitOTP'", Button.class);
    target.mTextViewResendOTP = BindingUtils.findRequiredViewAsType(source, R.id.mTextViewResendOTP, "field 'mTextViewResendOTP'", TextView.class);
    target.mEditTextContactNumber = BindingUtils.findRequiredViewAsType(source, R.id.mEditTextContactNumber, "field 'mEditTextContactNumber'", EditText.class);
    target.otpOne = BindingUtils.findRequiredViewAsType(source, R.id.mEditOTPOne, "field 'otpOne'", EditText.class);
    target.otpTwo = BindingUtils.findRequiredViewAsType(source, R.id.mEditOTPTwo, "field 'otpTwo'", EditText.class);
    target.otpThree = BindingUtils.findRequiredViewAsType(source, R.id.mEditOTPThree, "field 'otpThree'", EditText.class);
    target.otpFour = BindingUtils.findRequiredViewAsType(source, R.id.mEditOTPFOUR, "field 'otpFour'", EditText.class);
    target.otpFive = BindingUtils.findRequiredViewAsType(source, R.id.mEditOTPFive, "field 'otpFive'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OTPGeneratorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewSubmitOTP = null;
    target.mTextViewResendOTP = null;
    target.mEditTextContactNumber = null;
    target.otpOne = null;
    target.otpTwo = null;
    target.otpThree = null;
    target.otpFour = null;
    target.otpFive = null;
  }
}
