/*
 * Robolectric tests of the room screen for a unit, built on the level screens support class, whose
 * unitOneArgs and levelOneUnits supply the navigation arguments. They check each room row's
 * pending, WIP and done counts online and, from a downloaded copy, offline, and that tapping a
 * room opens its checklist with that room's position. They also check that the download menu item
 * stores the flat's checklists in the local database and enqueues the attachment worker under its
 * class-name tag. The last test adds a second unit, selects it in the flat list and checks that
 * only that unit's checklists are stored.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement.snagRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagUnit;

import com.lorvarel.Snaggingapplication.OfflineServices.AttachmentServices.AttachmentDownloadingWorker;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.fragement.LevelScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.snag.core.data.ChecklistDao;

@RunWith(RobolectricTestRunner.class)
public class SnagRoomFragmentTest extends LevelScreens {

    private SnagRoomFragment openUnitOne() {
        SnagRoomFragment rooms = (SnagRoomFragment) open(R.id.snagRoomFragment, unitOneArgs());
        // Two child rows mean both rooms of unit 1 are bound.
        waitFor(() -> rooms.mSnagRoomList.getChildCount() == 2);
        return rooms;
    }

    @Test
    public void showsRoomsWithRefreshedCountsAndOpensTheirChecklists() {
        SnagRoomFragment rooms = openUnitOne();
        TextView kitchen = rooms.mSnagRoomList.getChildAt(1).findViewById(R.id.mCountsText);
        // The second row is the kitchen, with one WIP item out of one.
        assertEquals("Pending 0 · WIP 1 · Done 0/1", kitchen.getText().toString());
        rooms.mSnagRoomList.getChildAt(1).findViewById(R.id.mRoomName).performClick();
        assertEquals(R.id.snagChecklistFragment, navController.getCurrentDestination().getId());
        // The checklist's arguments carry the index of the tapped row, 1 for the second room.
        assertEquals(1, navController.getBackStackEntry(R.id.snagChecklistFragment).getArguments().getInt("room_position"));
    }

    @Test
    public void offlineTheRoomsShowTheCountsOfTheStoredCopy() {
        signInAs("inspector@snag.example");
        downloadProject();
        main = openMain("inspector@snag.example");
        // The network goes off only after the download and before navigating, so the rooms come
        // from the stored copy and must show the same counts as online.
        setOnline(false);
        main.navController.navigate(R.id.snagRoomFragment, unitOneArgs());
        SnagRoomFragment rooms = (SnagRoomFragment) current();
        waitFor(() -> rooms.mSnagRoomList.getChildCount() == 2);
        TextView kitchen = rooms.mSnagRoomList.getChildAt(1).findViewById(R.id.mCountsText);
        assertEquals("Pending 0 · WIP 1 · Done 0/1", kitchen.getText().toString());
    }

    @Test
    public void downloadingAFlatStoresItsChecklistsAndSchedulesTheAttachmentWork() throws Exception {
        SnagRoomFragment rooms = openUnitOne();
        shadowOf(main).clickMenuItem(R.id.mDownloadFlat);
        assertEquals(View.VISIBLE, rooms.mTextDownloadingImages.getVisibility());
        // Waits until the status text exists and shows the waiting message.
        waitFor(() -> rooms.workStatusText != null && "Please Wait ....".equals(rooms.workStatusText.getText().toString()));
        ChecklistDao dao = SnagRoomDataBase.getDatabase(rooms.activity).getDao();
        // Both checklists of unit 1 must be stored under mappingId 1.
        assertEquals(2, dao.rawQuery(new SimpleSQLiteQuery("SELECT * FROM snagchecklist WHERE mappingId = ?", new Object[]{1})).size());
        List<WorkInfo> work = WorkManager.getInstance(rooms.activity).getWorkInfosByTag(AttachmentDownloadingWorker.class.getName()).get();
        // The attachment work is queued but not yet running.
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        assertFalse(rooms.syncDialog.isShowing());
        // while it downloads, a room's checklists offer the way back to the flat's download
        rooms.workProgressDialog.dismiss();
        rooms.mSnagRoomList.getChildAt(0).findViewById(R.id.mRoomName).performClick();
        current();
        assertNotNull(shadowOf(main).getOptionsMenu().findItem(R.id.mDownloadFlat));
        shadowOf(main).clickMenuItem(R.id.mDownloadFlat);
        // Tapping the download item on the checklist screen returns to the room screen.
        assertEquals(R.id.snagRoomFragment, navController.getCurrentDestination().getId());
    }

    @Test
    public void downloadingAfterOpeningAnotherFlatStoresThatFlatsChecklists() {
        // Adds unit 3 to the backend with the same two room types, so its download yields two
        // checklists.
        backend.array("units").add(JsonParser.parseString("{\"id\": 3, \"level_id\": 1, \"name\": \"A-102\", \"room_type_ids\": [1, 2]}"));
        // the level's unit list hands on both of its units
        Bundle args = unitOneArgs();
        ArrayList<SnagUnit> units = levelOneUnits();
        units.add(new Gson().fromJson("{\"id\":3,\"name\":\"A-102\",\"project_id\":1,\"level_id\":1,"
                + "\"room_types\":[{\"id\":1,\"name\":\"Living Room\"},{\"id\":2,\"name\":\"Kitchen\"}]}", SnagUnit.class));
        args.putParcelableArrayList("snag_units", units);
        SnagRoomFragment rooms = (SnagRoomFragment) open(R.id.snagRoomFragment, args);
        waitFor(() -> rooms.mSnagRoomList.getChildCount() == 2);
        // the user scrolls the flats and taps the second
        rooms.mSnagFlatList.scrollToPosition(1);
        // The view holder exists only once the scrolled row has been laid out.
        waitFor(() -> rooms.mSnagFlatList.findViewHolderForAdapterPosition(1) != null);
        rooms.mSnagFlatList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mFlatName).performClick();
        shadowOf(main).clickMenuItem(R.id.mDownloadFlat);
        waitFor(() -> rooms.workStatusText != null && "Please Wait ....".equals(rooms.workStatusText.getText().toString()));
        ChecklistDao dao = SnagRoomDataBase.getDatabase(rooms.activity).getDao();
        // Only the selected unit's checklists are stored: two under mappingId 3 and none under 1.
        assertEquals(2, dao.rawQuery(new SimpleSQLiteQuery("SELECT * FROM snagchecklist WHERE mappingId = ?", new Object[]{3})).size());
        assertEquals(0, dao.rawQuery(new SimpleSQLiteQuery("SELECT * FROM snagchecklist WHERE mappingId = ?", new Object[]{1})).size());
    }
}
