package app.shared.core.otp;

import com.lorvarel.Snaggingapplication.resetPassword.OTPGeneratorFragment;

/** Watches OTP box 2 of the OTP screen. */
public class OtpWatcherTwo extends OtpWatcher {

    public OtpWatcherTwo(OTPGeneratorFragment fragment) {
        // A digit in box 2 moves focus to box 3.
        super(fragment.otpTwo, fragment.otpThree);
    }
}
