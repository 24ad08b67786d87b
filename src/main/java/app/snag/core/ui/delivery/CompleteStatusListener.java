/*
 * Copies the Complete tick into FilterDeliverySchedulesActivity.completeSelected, which
 * FilterApplyTask later saves and returns, and redraws the status underline.
 */
package app.snag.core.ui.delivery;

import android.widget.CompoundButton;

import com.lorvarel.Snaggingapplication.Snag.Utils.FilterDeliverySchedulesActivity;

/** The "Complete" status tick of the schedule filter. */
public class CompleteStatusListener implements CompoundButton.OnCheckedChangeListener {

    public final FilterDeliverySchedulesActivity activity;

    public CompleteStatusListener(FilterDeliverySchedulesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.completeSelected = isChecked;
        // The flag is set first so the underline redraw sees the new state.
        activity.updateStatusUnderline();
    }
}
