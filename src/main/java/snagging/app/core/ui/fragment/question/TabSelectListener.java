/*
 * On tab selection, records the tab's position as questionStage and navigates to the DESTINATIONS
 * entry at that position. The navigation carries a bundle of the fragment's ids, the checklist
 * name and the selected and current checklist values. Unselecting and reselecting do nothing, so
 * tapping the current tab does not reload it.
 */
package snagging.app.core.ui.fragment.question;

import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion.SnagQuestionFragment;

/**
 * A status tab was chosen: its fragment (Pending, WIP, Completed, All, in tabTitles' order) opens
 * in the container with the room's ids and the chosen checklist.
 */
public class TabSelectListener implements TabLayout.OnTabSelectedListener {
    /**
     * Index equals tab position: 0 Pending, 1 WIP, 2 Completed, 3 All. A tab at position 4 or
     * beyond would throw ArrayIndexOutOfBoundsException.
     */
    public static final int[] DESTINATIONS = {R.id.snagPendingChecklistFragment, R.id.snagWipChecklistFrgament,
            R.id.snagCompleteChecklistFragment, R.id.snagAllChecklistFragment};
    public final SnagQuestionFragment fragment;

    public TabSelectListener(SnagQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // questionStage is recorded before navigating, so the fragment knows the current tab.
        fragment.questionStage = tab.getPosition();
        Bundle bundle = new Bundle();
        bundle.putString("checklist_path", fragment.checklistPath);
        bundle.putInt("selected_position", fragment.selectedPosition);
        bundle.putString("mapping_id", fragment.mappingId);
        bundle.putString("room_type_id", fragment.roomTypeId);
        bundle.putString("project_id", fragment.projectId);
        bundle.putString("entityId", fragment.entityId);
        bundle.putString("levelId", String.valueOf(fragment.levelId));
        bundle.putString("snag_checlistname", fragment.checklistName);
        bundle.putInt("current_checklist_id", fragment.currentChecklistId);
        // The fragment's shared navOptions apply to every tab switch.
        fragment.navController.navigate(DESTINATIONS[tab.getPosition()], bundle, fragment.navOptions);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
