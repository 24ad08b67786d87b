/*
 * Moves focus along a chain of OTP boxes as each one gets its digit. When the last box is filled
 * (next is null), it closes the soft keyboard instead.
 */
package app.shared.core.otp;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Watches one OTP box: once it holds its digit, focus moves to the next box; after the last box
 * the keyboard closes.
 */
public class OtpWatcher implements TextWatcher {

    public final EditText box;
    public final EditText next;

    public OtpWatcher(EditText box, EditText next) {
        this.box = box;
        this.next = next;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a box holding exactly one character moves on. Clearing it (length 0) or pasting
        // several characters leaves focus where it is.
        if (s.length() != 1) {
            return;
        }
        if (next != null) {
            next.requestFocus();
        } else {
            // Hides the keyboard for the window the box belongs to, found through the box's own
            // window token.
            InputMethodManager imm = (InputMethodManager) box.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(box.getWindowToken(), 0);
            }
        }
    }
}
