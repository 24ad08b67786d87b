package app.snag.core.ui.detail;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorvarel.Snaggingapplication.Snag.activity.SnagDetailActivity;

/**
 * Watches the request field of the detail screen. The typed text is read when the request is
 * created, so nothing needs doing while it is typed.
 */
public class SearchTextWatcher implements TextWatcher {

    public final SnagDetailActivity activity;

    public SearchTextWatcher(SnagDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * All three callbacks stay empty, since TextWatcher requires each of them and the field's text
     * is read only later.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
