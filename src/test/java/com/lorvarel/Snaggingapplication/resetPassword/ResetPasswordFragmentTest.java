/*
 * Checks the reset-password screen. Setup navigates there from the login screen, requests an OTP
 * for the seed inspector and waits for the password fields. Each test then fills in the OTP, the
 * new password and its confirmation, and submits.
 */
package com.lorvarel.Snaggingapplication.resetPassword;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lorvarel.Snaggingapplication.BackendTestSupport;
import com.lorvarel.Snaggingapplication.IndexActivity;
import com.lorvarel.Snaggingapplication.Login.LoginFragment;
import com.lorvarel.Snaggingapplication.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordFragmentTest extends BackendTestSupport {

    private static final String EMAIL = "inspector@snag.example";
    private IndexActivity activity;

    @Before
    public void openReset() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class);
        // This extra makes IndexActivity open on the login fragment, which is where the reset is
        // navigated from.
        intent.putExtra("FromSplashOpenLoginFragment", "LOGINFRAGMENT");
        activity = openIndex(intent);
        activity.navController.navigate(R.id.action_loginFragment_to_resetPasswordFragment);
        waitFor(() -> currentFragment(activity) instanceof ResetPasswordFragment);
        // The phone field takes the email, and the seed user with that email then holds the
        // requested OTP.
        text(R.id.mEditTextPhone, EMAIL);
        activity.findViewById(R.id.mButtonSendOtp).performClick();
        waitFor(() -> activity.findViewById(R.id.setPassword).getVisibility() == View.VISIBLE);
    }

    private void text(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private void submit(String otp, String password, String confirm) {
        text(R.id.mEditTextOTP, otp);
        text(R.id.mEditTextNewPassword, password);
        text(R.id.mEditTextConfirmPassword, confirm);
        activity.findViewById(R.id.mButtonSubmit).performClick();
    }

    /**
     * Read from the seed record at each call, so it is the OTP from the latest request.
     */
    private String otp() {
        return seedUser(EMAIL).get("otp").getAsString();
    }

    @Test
    public void newPasswordIsSetAndScreenCloses() {
        submit(otp(), "Fresh#2025", "Fresh#2025");
        waitFor(() -> currentFragment(activity) instanceof LoginFragment);
        assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());
        // The seed record keeps the password as plain text, so it can be compared directly.
        assertEquals("Fresh#2025", seedUser(EMAIL).get("password").getAsString());
    }

    @Test
    public void mismatchAndEmptyFieldsAreRefused() {
        // These checks do not wait, because each refusal's toast is already the latest when submit
        // returns. Each toast replaces the one before it.
        submit(otp(), "Fresh#2025", "Other#2025");
        assertEquals("The Password does not match.", ShadowToast.getTextOfLatestToast());
        submit("", "Fresh#2025", "Fresh#2025");
        assertEquals("Enter OTP.", ShadowToast.getTextOfLatestToast());
        submit(otp(), "", "");
        assertEquals("Enter new password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongOtpShowsServerError() {
        submit("00000", "Fresh#2025", "Fresh#2025");
        waitFor(() -> "Invalid OTP.".equals(ShadowToast.getTextOfLatestToast()));
        // When the OTP is wrong, the password keeps its seed value.
        assertEquals("Inspect#2024", seedUser(EMAIL).get("password").getAsString());
    }
}
