package com.lorvarel.Snaggingapplication.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lorvarel.Snaggingapplication.BackendTestSupport;
import com.lorvarel.Snaggingapplication.IndexActivity;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.resetPassword.OTPGeneratorFragment;
import com.lorvarel.Snaggingapplication.resetPassword.ResetPasswordFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.snag.core.account.AccountHolder;
import app.snag.core.data.UserSession;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest extends BackendTestSupport {

    private IndexActivity activity;

    @Before
    public void openSignIn() {
        // as the launch screen opens it when nobody is signed in
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class);
        // Key and value must match what IndexActivity checks, or the login fragment is not shown
        // first.
        intent.putExtra("FromSplashOpenLoginFragment", "LOGINFRAGMENT");
        activity = openIndex(intent);
    }

    private void signIn(String email, String password) {
        ((EditText) activity.findViewById(R.id.mEditTextEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.mEditTextPassword)).setText(password);
        activity.findViewById(R.id.mButtonSignIn).performClick();
    }

    @Test
    public void signInStoresKeyAndOpensMain() {
        signIn("inspector@snag.example", "Inspect#2024");
        // Sign-in answers asynchronously; nothing is started until the backend replies.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // IndexActivity finishes itself once MainActivity is started.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        UserSession session = new UserSession(activity);
        // The stored token is the seed user's spree_api_key, not the password.
        assertEquals(seedUser("inspector@snag.example").get("spree_api_key").getAsString(), session.getToken());
        assertEquals("inspector@snag.example", AccountHolder.getInstance().accounts.get(0).getEmail());
    }

    @Test
    public void unverifiedNumberGoesToOtp() {
        // This seed user's number is unverified, so a correct sign-in ends on the OTP screen
        // instead of MainActivity.
        signIn("newuser@snag.example", "Welcome#2024");
        waitFor(() -> currentFragment(activity) instanceof OTPGeneratorFragment);
    }

    @Test
    public void emptyFieldsAreRefused() {
        // A whitespace-only email counts as blank; the refusal is immediate, so no wait is needed.
        signIn("  ", "secret");
        assertEquals(activity.getString(R.string.login_blank_field_error), ShadowToast.getTextOfLatestToast());
        // The email check comes first; an empty password gets its own message.
        signIn("inspector@snag.example", "");
        assertEquals("Please Enter Valid Password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsServerError() {
        signIn("inspector@snag.example", "guess");
        waitFor(() -> "Invalid email or password.".equals(ShadowToast.getTextOfLatestToast()));
        // A failed sign-in leaves the token as an empty string.
        assertEquals("", new UserSession(activity).getToken());
    }

    @Test
    public void forgotPasswordRequestsOtp() {
        ((EditText) activity.findViewById(R.id.mEditTextEmail)).setText("inspector@snag.example");
        activity.findViewById(R.id.mTextViewForgotPassword).performClick();
        waitFor(() -> currentFragment(activity) instanceof ResetPasswordFragment);
        // Asking for a reset makes the backend attach an otp to the seed user.
        assertTrue(seedUser("inspector@snag.example").has("otp"));
    }

    @Test
    public void afterARotationForgotPasswordStillOpensTheResetScreen() {
        // recreate() rebuilds the activity as on a rotation; the rebuilt screen must still handle
        // the forgot-password tap.
        activity = Robolectric.buildActivity(IndexActivity.class, activity.getIntent()).setup().recreate().get();
        ((EditText) activity.findViewById(R.id.mEditTextEmail)).setText("inspector@snag.example");
        activity.findViewById(R.id.mTextViewForgotPassword).performClick();
        waitFor(() -> currentFragment(activity) instanceof ResetPasswordFragment);
    }
}
