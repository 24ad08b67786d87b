/*
 * Connects the views of ResetPasswordFragment's layout to that fragment's fields, and later
 * releases them. The constructor finds each view by id in the source view, checks its type and
 * assigns it. unbind nulls the same fields, and it works only once per binding.
 * ResetPasswordFragment calls ButterKnife.bind in onViewCreated and unbind in onDestroyView, so
 * the fields are usable only between those two calls.
 */
package com.lorvarel.Snaggingapplication.resetPassword;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.lorvarel.Snaggingapplication.R;

@SuppressWarnings("unchecked")
public class ResetPasswordFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as cleared.
   */
  public ResetPasswordFragment target;

  @UiThread
  public ResetPasswordFragment_ViewBinding(ResetPasswordFragment target, View source) {
    this.target = target;

    // The view is checked as a TextView here, matching the field type rather than the Button-like
    // id name.
    target.mButtonSendOtp = Utils.findRequiredViewAsType(source, R.id.mButtonSendOtp, "field 'mButtonSendOtp'", TextView.class);
    target.mButtonResendOtp = Utils.findRequiredViewAsType(source, R.id.mButtonResendOtp, "field 'mButtonResendOtp'", Button.class);
    target.mButtonSubmit = Utils.findRequiredViewAsType(source, R.id.mButtonSubmit, "field 'mButtonSubmit'", Button.class);
    target.mImageViewShowNewPassword = Utils.findRequiredViewAsType(source, R.id.mImageViewShowNewPassword, "field 'mImageViewShowNewPassword'", ImageView.class);
    target.mImageViewShowConfirmPassword = Utils.findRequiredViewAsType(source, R.id.mImageViewShowConfirmPassword, "field 'mImageViewShowConfirmPassword'", ImageView.class);
    target.mEditTextPhone = Utils.findRequiredViewAsType(source, R.id.mEditTextPhone, "field 'mEditTextPhone'", EditText.class);
    target.mEditTextOTP = Utils.findRequiredViewAsType(source, R.id.mEditTextOTP, "field 'mEditTextOTP'", EditText.class);
    target.mEditTextNewPassword = Utils.findRequiredViewAsType(source, R.id.mEditTextNewPassword, "field 'mEditTextNewPassword'", EditText.class);
    target.mEditTextConfirmPassword = Utils.findRequiredViewAsType(source, R.id.mEditTextConfirmPassword, "field 'mEditTextConfirmPassword'", EditText.class);
    // Two container views are bound as well: the send-code group and the set-password group, whose
    // visibility onResponse swaps.
    target.sendResendOtp = Utils.findRequiredViewAsType(source, R.id.sendResendOtp, "field 'sendResendOtp'", LinearLayout.class);
    target.setPassword = Utils.findRequiredViewAsType(source, R.id.setPassword, "field 'setPassword'", ConstraintLayout.class);
    target.mTextForgotPassowrd = Utils.findRequiredViewAsType(source, R.id.mTextForgotPassowrd, "field 'mTextForgotPassowrd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind throws instead of silently nulling again.
    this.target = null;

    // After this the fragment's view fields are null, so any click or response handler that
    // reaches them later throws a NullPointerException.
    target.mButtonSendOtp = null;
    target.mButtonResendOtp = null;
    target.mButtonSubmit = null;
    target.mImageViewShowNewPassword = null;
    target.mImageViewShowConfirmPassword = null;
    target.mEditTextPhone = null;
    target.mEditTextOTP = null;
    target.mEditTextNewPassword = null;
    target.mEditTextConfirmPassword = null;
    target.sendResendOtp = null;
    target.setPassword = null;
    target.mTextForgotPassowrd = null;
  }
}
