package app.shared.core.otp;

import com.lorvarel.Snaggingapplication.resetPassword.OTPGeneratorFragment;

/** Listens to Delete on OTP box 2 of the OTP screen. */
public class OtpKeyListenerTwo extends OtpKeyListener {

    public OtpKeyListenerTwo(OTPGeneratorFragment fragment) {
        // Delete on an empty box 2 clears box 1 and focuses it.
        super(fragment.otpTwo, fragment.otpOne);
    }
}
