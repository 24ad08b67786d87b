/*
 * Reaches the OTP screen as a signed-in user whose number is unverified, starting from the launch
 * screen. Each test begins with an OTP already requested, which is read from the seed user's
 * record. The tests then check digit entry, deletion, an incomplete submit and resending.
 */
package com.lorvarel.Snaggingapplication.resetPassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.EditText;

import com.lorvarel.Snaggingapplication.BackendTestSupport;
import com.lorvarel.Snaggingapplication.IndexActivity;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OTPGeneratorFragmentTest extends BackendTestSupport {

    private IndexActivity activity;
    private OTPGeneratorFragment fragment;

    @Before
    public void openOtp() {
        // the launch screen opens it for a signed-in user whose number is not verified
        signInAs("newuser@snag.example");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen moves on by starting an activity. The test waits for that intent and
        // then opens IndexActivity from it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        activity = openIndex(shadowOf(splash).getNextStartedActivity());
        // The current fragment must be the OTP one; any other screen fails here with a cast error.
        fragment = (OTPGeneratorFragment) currentFragment(activity);
        // the OTP is requested as the screen opens
        waitFor(() -> seedUser("newuser@snag.example").has("otp"));
    }

    @Test
    public void digitsMoveFocusAndSubmitVerifiesAndOpensMain() {
        String otp = seedUser("newuser@snag.example").get("otp").getAsString();
        // Lists the five boxes in entry order. The loop asserts that focus has reached box i
        // before its digit is typed, so each typed digit must move focus forward.
        EditText[] boxes = {fragment.otpOne, fragment.otpTwo, fragment.otpThree, fragment.otpFour, fragment.otpFive};
        boxes[0].requestFocus();
        for (int i = 0; i < 5; i++) {
            assertTrue(boxes[i].hasFocus());
            boxes[i].setText(otp.substring(i, i + 1));
        }
        activity.findViewById(R.id.mTextViewSubmitOTP).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Submitting marks the number as verified in the seed record, and then MainActivity is
        // started.
        assertEquals(1, seedUser("newuser@snag.example").get("number_verified").getAsInt());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteOnEmptyBoxGoesBack() {
        fragment.otpOne.setText("4");
        // Pressing delete on the empty second box sends focus back to the first box and clears the
        // digit there.
        fragment.otpTwo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue(fragment.otpOne.hasFocus());
        assertEquals("", fragment.otpOne.getText().toString());
    }

    @Test
    public void missingDigitIsRefused() {
        // Only one digit of five is entered, so the submit must be refused at once with
        // otp_verify_error.
        fragment.otpOne.setText("1");
        activity.findViewById(R.id.mTextViewSubmitOTP).performClick();
        assertEquals(activity.getString(R.string.otp_verify_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resendSendsANewOtp() {
        activity.findViewById(R.id.mTextViewResendOTP).performClick();
        // The OTP request made on opening also shows a toast, so the resend's toast is at least
        // the second.
        waitFor(() -> ShadowToast.shownToastCount() >= 2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("An OTP has been sent to +91 9123456780"));
        // The new OTP still has five digits, one per box.
        assertEquals(5, seedUser("newuser@snag.example").get("otp").getAsString().length());
    }
}
