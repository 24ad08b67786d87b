/*
 * Copies the Open tick into FilterDeliverySchedulesActivity.openSelected, which FilterApplyTask
 * saves and returns, then redraws the status underline.
 */
package app.snag.core.ui.delivery;

import android.widget.CompoundButton;

import com.lorvarel.Snaggingapplication.Snag.Utils.FilterDeliverySchedulesActivity;

/** The "Open" status tick of the schedule filter. */
public class OpenStatusListener implements CompoundButton.OnCheckedChangeListener {

    public final FilterDeliverySchedulesActivity activity;

    public OpenStatusListener(FilterDeliverySchedulesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.openSelected = isChecked;
        // The flag is set first so the redraw reads the new state.
        activity.updateStatusUnderline();
    }
}
