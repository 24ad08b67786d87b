package app.shared.core.otp;

import com.lorvarel.Snaggingapplication.resetPassword.OTPGeneratorFragment;

/** Listens to Delete on OTP box 5 of the OTP screen. */
public class OtpKeyListenerFive extends OtpKeyListener {

    public OtpKeyListenerFive(OTPGeneratorFragment fragment) {
        // Delete on an empty box 5 clears box 4 and focuses it.
        super(fragment.otpFive, fragment.otpFour);
    }
}
