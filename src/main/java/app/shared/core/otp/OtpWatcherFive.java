package app.shared.core.otp;

import com.lorvarel.Snaggingapplication.resetPassword.OTPGeneratorFragment;

/** Watches OTP box 5 of the OTP screen. */
public class OtpWatcherFive extends OtpWatcher {

    public OtpWatcherFive(OTPGeneratorFragment fragment) {
        // Last box: a digit here closes the keyboard instead of moving focus.
        super(fragment.otpFive, null);
    }
}
