package app.shared.core.otp;

import com.lorvarel.Snaggingapplication.resetPassword.OTPGeneratorFragment;

/** Listens to Delete on OTP box 3 of the OTP screen. */
public class OtpKeyListenerThree extends OtpKeyListener {

    public OtpKeyListenerThree(OTPGeneratorFragment fragment) {
        // Delete on an empty box 3 clears box 2 and focuses it.
        super(fragment.otpThree, fragment.otpTwo);
    }
}
