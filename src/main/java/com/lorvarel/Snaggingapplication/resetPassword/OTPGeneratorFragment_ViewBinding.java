/*
 * Connects the views of OTPGeneratorFragment's layout to that fragment's fields, and later clears
 * them. The constructor looks up each view by id inside the source view, checks its type and
 * stores it on the target. unbind sets the same fields back to null. A binding can be cleared only
 * once.
 */
package com.lorvarel.Snaggingapplication.resetPassword;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.lorvarel.Snaggingapplication.R;

@SuppressWarnings("unchecked")
public class OTPGeneratorFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs; null afterwards marks this binding as cleared.
   */
  public OTPGeneratorFragment target;

  @UiThread
  public OTPGeneratorFragment_ViewBinding(OTPGeneratorFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not the stated
    // type, so a layout lacking any of these views fails at bind time.
    target.mTextViewSubmitOTP = Utils.findRequiredViewAsType(source, R.id.mTextViewSubmitOTP, "field 'mTextViewSubmitOTP'", Button.class);
    target.mTextViewResendOTP = Utils.findRequiredViewAsType(source, R.id.mTextViewResendOTP, "field 'mTextViewResendOTP'", TextView.class);
    target.mEditTextContactNumber = Utils.findRequiredViewAsType(source, R.id.mEditTextContactNumber, "field 'mEditTextContactNumber'", EditText.class);
    target.otpOne = Utils.findRequiredViewAsType(source, R.id.otp_one, "field 'otpOne'", EditText.class);
    target.otpTwo = Utils.findRequiredViewAsType(source, R.id.otp_two, "field 'otpTwo'", EditText.class);
    target.otpThree = Utils.findRequiredViewAsType(source, R.id.otp_three, "field 'otpThree'", EditText.class);
    target.otpFour = Utils.findRequiredViewAsType(source, R.id.otp_four, "field 'otpFour'", EditText.class);
    target.otpFive = Utils.findRequiredViewAsType(source, R.id.otp_five, "field 'otpFive'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OTPGeneratorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a second unbind call hits the
    // check above and throws.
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
