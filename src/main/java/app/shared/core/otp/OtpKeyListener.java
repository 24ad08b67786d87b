package app.shared.core.otp;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Listens to one OTP box: Delete on an empty box moves focus back to the previous box and clears
 * its digit.
 */
public class OtpKeyListener implements View.OnKeyListener {

    public final EditText box;
    public final EditText previous;

    public OtpKeyListener(EditText box, EditText previous) {
        this.box = box;
        this.previous = previous;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down counts, so one press clears one box. In a box that still holds its
        // digit, Delete keeps its default handling.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                && box.getText().length() == 0 && previous != null) {
            previous.requestFocus();
            previous.getText().clear();
            // Consumed, so the empty box does not handle the key as well.
            return true;
        }
        return false;
    }
}
