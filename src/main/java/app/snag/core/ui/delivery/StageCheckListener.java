/*
 * Copies one stage's tick into the selected flag of the StageFilterItem at a fixed position, which
 * FilterApplyTask later collects, then redraws the stage underline.
 */
package app.snag.core.ui.delivery;

import android.widget.CompoundButton;

import com.lorvarel.Snaggingapplication.Snag.Utils.FilterDeliverySchedulesActivity;

/** The tick of one stage (by its position in stageFilterItems) on the schedule filter. */
public class StageCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final FilterDeliverySchedulesActivity activity;
    public final int position;

    public StageCheckListener(FilterDeliverySchedulesActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The position is fixed when the listener is made, so it must still index the same item of
        // stageFilterItems when the box is ticked.
        activity.stageFilterItems.get(position).selected = isChecked;
        activity.updateStageUnderline();
    }
}
