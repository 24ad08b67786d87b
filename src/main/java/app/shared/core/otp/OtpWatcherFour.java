package app.shared.core.otp;

import com.lorvarel.Snaggingapplication.resetPassword.OTPGeneratorFragment;

/** Watches OTP box 4 of the OTP screen. */
public class OtpWatcherFour extends OtpWatcher {

    public OtpWatcherFour(OTPGeneratorFragment fragment) {
        // A digit in box 4 moves focus to box 5.
        super(fragment.otpFour, fragment.otpFive);
    }
}
