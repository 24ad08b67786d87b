package app.shared.core.otp;

import com.lorvarel.Snaggingapplication.resetPassword.OTPGeneratorFragment;

/** Listens to Delete on OTP box 1 of the OTP screen. */
public class OtpKeyListenerOne extends OtpKeyListener {

    public OtpKeyListenerOne(OTPGeneratorFragment fragment) {
        // Box 1 has no previous box, so Delete keeps its default handling.
        super(fragment.otpOne, null);
    }
}
