package com.lorvarel.Snaggingapplication.Snag.fragement.snagRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.lorvarel.Snaggingapplication.OfflineServices.AttachmentServices.AttachmentDownloadingWorker;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.fragement.LevelScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.snag.core.data.ChecklistDao;

@RunWith(RobolectricTestRunner.class)
public class SnagRoomFragmentTest extends LevelScreens {

    private SnagRoomFragment openUnitOne() {
        SnagRoomFragment rooms = (SnagRoomFragment) open(R.id.snagRoomFragment, unitOneArgs());
        // Unit 1 has two rooms; the kitchen is the second.
        waitFor(() -> rooms.mSnagRoomList.getChildCount() == 2);
        return rooms;
    }

    @Test
    public void showsRoomsWithRefreshedCountsAndOpensTheirChecklists() {
        SnagRoomFragment rooms = openUnitOne();
        TextView kitchen = rooms.mSnagRoomList.getChildAt(1).findViewById(R.id.mCountsText);
        // The kitchen has one checklist: 0 pending + 1 WIP, with 0 of 1 done.
        assertEquals("Pending 0 · WIP 1 · Done 0/1", kitchen.getText().toString());
        rooms.mSnagRoomList.getChildAt(1).findViewById(R.id.mRoomName).performClick();
        assertEquals(R.id.snagChecklistFragment, navController.getCurrentDestination().getId());
        // The room's row index, 1, is passed as room_position.
        assertEquals(1, navController.getBackStackEntry(R.id.snagChecklistFragment).getArguments().getInt("room_position"));
    }

    @Test
    public void offlineTheRoomsShowTheCountsOfTheStoredCopy() {
        signInAs("inspector@snag.example");
        // The download runs online before the main screen opens; the network goes off only after
        // that, so the room list comes from the stored copy.
        downloadProject();
        main = openMain("inspector@snag.example");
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
        waitFor(() -> rooms.workStatusText != null && "Please Wait ....".equals(rooms.workStatusText.getText().toString()));
        ChecklistDao dao = SnagRoomDataBase.getDatabase(rooms.activity).getDao();
        // The flat's download stores both rooms' checklists under mapping id 1.
        assertEquals(2, dao.rawQuery(new SimpleSQLiteQuery("SELECT * FROM snagchecklist WHERE mappingId = ?", new Object[]{1})).size());
        List<WorkInfo> work = WorkManager.getInstance(rooms.activity).getWorkInfosByTag(AttachmentDownloadingWorker.class.getName()).get();
        // The attachment work is tagged with the worker's class name and is only queued here, not
        // run.
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        assertFalse(rooms.syncDialog.isShowing());
        // while it downloads, a room's checklists offer the way back to the flat's download
        rooms.workProgressDialog.dismiss();
        rooms.mSnagRoomList.getChildAt(0).findViewById(R.id.mRoomName).performClick();
        current();
        assertNotNull(shadowOf(main).getOptionsMenu().findItem(R.id.mDownloadFlat));
        // From a room's checklist screen, the download item leads back to the flat's room screen.
        shadowOf(main).clickMenuItem(R.id.mDownloadFlat);
        assertEquals(R.id.snagRoomFragment, navController.getCurrentDestination().getId());
    }
}
