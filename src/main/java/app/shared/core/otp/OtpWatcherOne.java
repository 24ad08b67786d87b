package app.shared.core.otp;

import com.lorvarel.Snaggingapplication.resetPassword.OTPGeneratorFragment;

/** Watches OTP box 1 of the OTP screen. */
public class OtpWatcherOne extends OtpWatcher {

    public OtpWatcherOne(OTPGeneratorFragment fragment) {
        // A digit in box 1 moves focus to box 2.
        super(fragment.otpOne, fragment.otpTwo);
    }
}
