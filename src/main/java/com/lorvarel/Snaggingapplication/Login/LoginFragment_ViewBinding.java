/*
 * Fills LoginFragment's six view fields from a root view and later clears them. The constructor
 * looks up each view by id and expected type, and the lookup fails with the field's name in its
 * message when a view is missing or has the wrong type. unbind sets those fields and the stored
 * target back to null.
 */
package com.lorvarel.Snaggingapplication.Login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvarel.Snaggingapplication.R;

public class LoginFragment_ViewBinding implements Unbinder {
  public LoginFragment target;

  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    target.mButtonSignIn = Utils.findRequiredViewAsType(source, R.id.mButtonSignIn, "field 'mButtonSignIn'", Button.class);
    target.mTextViewForgotPassword = Utils.findRequiredViewAsType(source, R.id.mTextViewForgotPassword, "field 'mTextViewForgotPassword'", TextView.class);
    target.mImageViewShowPassword = Utils.findRequiredViewAsType(source, R.id.mImageViewShowPassword, "field 'mImageViewShowPassword'", ImageView.class);
    target.mPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.mPolicy, "field 'mPrivacyPolicy'", TextView.class);
    target.mEditTextEmail = Utils.findRequiredViewAsType(source, R.id.mEditTextEmail, "field 'mEditTextEmail'", EditText.class);
    target.mEditTextPassword = Utils.findRequiredViewAsType(source, R.id.mEditTextPassword, "field 'mEditTextPassword'", EditText.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // Because the target is nulled on the first call, a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonSignIn = null;
    target.mTextViewForgotPassword = null;
    target.mImageViewShowPassword = null;
    target.mPrivacyPolicy = null;
    target.mEditTextEmail = null;
    target.mEditTextPassword = null;
  }
}
