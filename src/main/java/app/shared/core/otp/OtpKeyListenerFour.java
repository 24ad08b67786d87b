package app.shared.core.otp;

import com.lorvarel.Snaggingapplication.resetPassword.OTPGeneratorFragment;

/** Listens to Delete on OTP box 4 of the OTP screen. */
public class OtpKeyListenerFour extends OtpKeyListener {

    public OtpKeyListenerFour(OTPGeneratorFragment fragment) {
        // Delete on an empty box 4 clears box 3 and focuses it.
        super(fragment.otpFour, fragment.otpThree);
    }
}
