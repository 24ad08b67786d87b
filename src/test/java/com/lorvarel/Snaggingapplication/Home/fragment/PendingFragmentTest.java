/*
 * Tests the list of a project's items that a dashboard counter opens: what it shows, where a tap
 * on an item leads, its offline copy, locked units and rooms, and loading the next page when
 * dragged at its end. openList, also used by the filter tests, goes through the dashboard and
 * waits for rows. Several checks read PendingFragment's static datasets and currentPage, which all
 * instances share.
 */
package com.lorvarel.Snaggingapplication.Home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvarel.Snaggingapplication.BackendTestSupport;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion.SnagQuestionFragment;
import com.lorvarel.Snaggingapplication.Snag.fragement.LevelScreens;
import com.lorvarel.Snaggingapplication.Snag.fragement.snagRoom.SnagRoomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PendingFragmentTest extends BackendTestSupport {

    /** From the dashboard, taps a counter of the first project and waits for the list. */
    static PendingFragment openList(MainActivity main, int counter) {
        HomeFragment home = HomeFragmentTest.openDashboard(main);
        // The inspect counter on the first project row opens the pending list, the reviewed
        // counter the WIP list.
        home.mProjectSnagList.findViewHolderForAdapterPosition(0).itemView.findViewById(counter).performClick();
        waitInTime(() -> currentFragment(main) instanceof PendingFragment
                && ((PendingFragment) currentFragment(main)).mProjectPendingList.getChildCount() > 0);
        return (PendingFragment) currentFragment(main);
    }

    static String name(PendingFragment pending, int position) {
        RecyclerView.ViewHolder row = pending.mProjectPendingList.findViewHolderForAdapterPosition(position);
        return ((TextView) row.itemView.findViewById(R.id.mAssetNameTxt)).getText().toString();
    }

    /**
     * Taps the first row's card and waits, running the clock, for the activity it starts; returns
     * that intent, or fails once the wait times out.
     */
    static Intent tapAndWaitForDetail(MainActivity main, PendingFragment pending) {
        pending.mProjectPendingList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.snagCardView).performClick();
        Intent[] next = new Intent[1];
        waitInTime(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void pendingListShowsItemsKeepsThemAndOpensAQuestion() throws Exception {
        // The seed data is changed before the app first asks for it; with movement_on set to
        // question a tap opens the detail activity, whereas aChecklistRowOpensItsQuestions,
        // without the change, stays inside MainActivity.
        backend.find("projects", "id", "1").addProperty("movement_on", "question");
        MainActivity main = openMain("inspector@snag.example");
        PendingFragment pending = openList(main, R.id.mLayoutInspectCNT);
        assertEquals("Pending Questions", pending.mProjectDashBorad.getText().toString());
        assertEquals(5, pending.mProjectPendingList.getAdapter().getItemCount());
        assertEquals("Are the skirting boards fixed?", name(pending, 0));
        assertTrue(main.ivFilters.isShown());
        Intent detail = tapAndWaitForDetail(main, pending);
        assertEquals("com.lorvarel.Snaggingapplication.Snag.activity.SnagDetailActivity", detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("mapping_id"));

        // Offline the list and the item come from what was stored.
        backend.stop();
        setOnline(false);
        // Popping back to the dashboard lets openList tap the counter again, now with no network,
        // so the rows and the tapped item's room type come from what the online visit stored.
        main.navController.popBackStack();
        PendingFragment offline = openList(main, R.id.mLayoutInspectCNT);
        assertEquals(5, offline.mProjectPendingList.getAdapter().getItemCount());
        assertEquals("1", tapAndWaitForDetail(main, offline).getStringExtra("room_type_id"));
        setOnline(true);
        backend.start(0);
    }

    @Test
    public void aChecklistRowOpensItsQuestions() {
        MainActivity main = openMain("inspector@snag.example");
        PendingFragment pending = openList(main, R.id.mLayoutInspectCNT);
        pending.mProjectPendingList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.snagCardView).performClick();
        waitInTime(() -> currentFragment(main) instanceof SnagQuestionFragment);
        // With the project unchanged, the same tap navigates to the question screen for mapping 1.
        assertEquals("1", ((SnagQuestionFragment) currentFragment(main)).mappingId);
    }

    @Test
    public void filterIconOpensTheFilterScreen() {
        MainActivity main = openMain("inspector@snag.example");
        openList(main, R.id.mLayoutInspectCNT);
        main.ivFilters.performClick();
        assertEquals("com.lorvarel.Snaggingapplication.IndividualActivities.filters.screens.FilterActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wipListMarksLockedUnits() {
        // An answer with status wip for unit 2 is added before sign-in; the list must then hold
        // three items, marking the third as locked and not the first.
        JsonObject answer = new JsonObject();
        answer.addProperty("unit_id", 2);
        answer.addProperty("room_type_id", 2);
        answer.addProperty("question_id", 2);
        answer.addProperty("quest_option_id", 22);
        answer.addProperty("answer_type", "n");
        answer.addProperty("status", "wip");
        backend.array("answers").add(answer);
        MainActivity main = openMain("inspector@snag.example");
        PendingFragment pending = openList(main, R.id.mLayoutReviewedCNT);
        waitFor(() -> PendingFragment.datasets.size() == 3 && PendingFragment.datasets.get(2).isIs_locked());
        assertEquals(false, PendingFragment.datasets.get(0).isIs_locked());
    }

    @Test
    public void aLockedRoomShowsLockedOnTheRoomsScreen() {
        // Only room type 2 is marked locked in the backend before the app loads it.
        backend.find("room_types", "id", "2").addProperty("locked", true);
        MainActivity main = openMain("inspector@snag.example");
        // the WIP list keeps the project's locks, which the rooms screen reads
        openList(main, R.id.mLayoutReviewedCNT);
        // Goes straight to the rooms screen with the arguments LevelScreens.unitOneArgs builds,
        // rather than through the level screens.
        main.navController.navigate(R.id.snagRoomFragment, LevelScreens.unitOneArgs());
        waitFor(() -> currentFragment(main) instanceof SnagRoomFragment);
        RecyclerView rooms = ((SnagRoomFragment) currentFragment(main)).mSnagRoomList;
        // The wait ends once both rooms are laid out and the second row's lock icon is visible;
        // the first row's icon must stay gone.
        waitFor(() -> rooms.getChildCount() == 2 && rooms.getChildAt(1).findViewById(R.id.mLockIcon).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rooms.getChildAt(0).findViewById(R.id.mLockIcon).getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        JsonArray units = backend.array("units");
        // Adds 300 units on level 1, ids 100 to 399, each with room type 1; the first load must
        // then hold exactly 300 items.
        for (int i = 0; i < 300; i++) {
            JsonObject unit = new JsonObject();
            unit.addProperty("id", 100 + i);
            unit.addProperty("level_id", 1);
            unit.addProperty("name", "P-" + i);
            JsonArray roomTypes = new JsonArray();
            roomTypes.add(1);
            unit.add("room_type_ids", roomTypes);
            units.add(unit);
        }
        MainActivity main = openMain("inspector@snag.example");
        PendingFragment pending = openList(main, R.id.mLayoutInspectCNT);
        assertEquals(300, PendingFragment.datasets.size());
        // Scrolling to the last row and waiting until the list cannot scroll down puts it at its
        // end before the drag.
        pending.mProjectPendingList.scrollToPosition(299);
        waitFor(() -> !pending.mProjectPendingList.canScrollVertically(1));
        // the user drags the list on at its end
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down at y 300, then move and up at y 100: a 200 px upward drag that pulls the list
            // on past its end.
            pending.mProjectPendingList.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, action == MotionEvent.ACTION_DOWN ? 300 : 100, 0));
        }
        // The next page adds three items, 303 in all, and the page counter must then read 2.
        waitInTime(() -> PendingFragment.datasets.size() == 303);
        assertEquals(2, PendingFragment.currentPage);
    }
}
