package app.snagging.core.filters.screen.helpers;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lorvarel.Snaggingapplication.IndividualActivities.filters.screens.FilterActivity;

/**
 * The "Yes" tick of the Action Needed flag on the filter screen: Yes and No exclude each other, and the
 * flag is actionNeeded = Yes ticked.
 */
public class ActionNeededYesListener implements CompoundButton.OnCheckedChangeListener {

    public final FilterActivity activity;
    public final CheckBox chkBxYes;
    public final CheckBox chkBxNo;

    public ActionNeededYesListener(FilterActivity activity, CheckBox chkBxYes, CheckBox chkBxNo) {
        this.activity = activity;
        this.chkBxYes = chkBxYes;
        this.chkBxNo = chkBxNo;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ticking Yes sets the flag and unticking it clears it, so exactly one of Yes and No stays
        // ticked.
        activity.actionNeeded = isChecked;
        // Fires the No listener only if No actually changes, so the two listeners stop after one
        // round.
        chkBxNo.setChecked(!isChecked);
        activity.llActionNeededUnderLine.setVisibility(activity.actionNeeded ? View.VISIBLE : View.INVISIBLE);
    }
}
