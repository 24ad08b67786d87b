package app.snagging.core.filters.screen.helpers;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lorvarel.Snaggingapplication.IndividualActivities.filters.screens.FilterActivity;

/**
 * The "No" tick of the Lock flag on the filter screen: Yes and No exclude each other, and the
 * flag is isLocked = Yes ticked.
 */
public class LockNoListener implements CompoundButton.OnCheckedChangeListener {

    public final FilterActivity activity;
    public final CheckBox chkBxYes;
    public final CheckBox chkBxNo;

    public LockNoListener(FilterActivity activity, CheckBox chkBxYes, CheckBox chkBxNo) {
        this.activity = activity;
        this.chkBxYes = chkBxYes;
        this.chkBxNo = chkBxNo;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ticking No clears the flag and unticking it sets it, so exactly one of Yes and No stays
        // ticked.
        activity.isLocked = !isChecked;
        // Fires the Yes listener only if Yes actually changes, so the two listeners stop after one
        // round.
        chkBxYes.setChecked(!isChecked);
        activity.llLockUnderLine.setVisibility(activity.isLocked ? View.VISIBLE : View.INVISIBLE);
    }
}
