package app.shared.core.otp;

import com.lorvarel.Snaggingapplication.resetPassword.OTPGeneratorFragment;

/** Watches OTP box 3 of the OTP screen. */
public class OtpWatcherThree extends OtpWatcher {

    public OtpWatcherThree(OTPGeneratorFragment fragment) {
        // A digit in box 3 moves focus to box 4.
        super(fragment.otpThree, fragment.otpFour);
    }
}
