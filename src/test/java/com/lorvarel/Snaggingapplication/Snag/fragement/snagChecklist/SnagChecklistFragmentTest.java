/*
 * Tests the room's checklist screen, opened for unit one's living room with LevelScreens'
 * arguments. The first test checks that the fetched checklist is listed and that a copy of it is
 * written to the local Room table off the main thread. The refresh test checks that pulling to
 * refresh republishes data through DataStore, leaves one notification indicator row, and replaces
 * the stored checklist instead of adding a second copy.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement.snagChecklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.fragement.LevelScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.snag.core.data.ChecklistDao;
import app.snag.core.network.DataState;
import app.snag.core.network.DataStore;

@RunWith(RobolectricTestRunner.class)
public class SnagChecklistFragmentTest extends LevelScreens {

    private SnagChecklistFragment openLivingRoom() {
        return (SnagChecklistFragment) open(R.id.snagChecklistFragment, livingRoomArgs());
    }

    private static String firstName(SnagChecklistFragment checklists) {
        // Reads the name of row 0, which must already be laid out.
        return ((TextView) checklists.mSnagStageList.getChildAt(0).findViewById(R.id.mAssetNameTxt)).getText().toString();
    }

    @Test
    public void firstOpenFetchesAndStoresTheRoomsChecklists() {
        SnagChecklistFragment checklists = openLivingRoom();
        waitFor(() -> checklists.mSnagStageList.getChildCount() == 1);
        assertEquals("Walls and Ceiling", firstName(checklists));
        ChecklistDao dao = SnagRoomDataBase.getDatabase(RuntimeEnvironment.getApplication()).getDao();
        // stored off the main thread
        waitFor(() -> dao.getChecklist(1, 1, 1, 1) != null);
        assertTrue(dao.getChecklist(1, 1, 1, 1).checklistJson.contains("Walls and Ceiling"));
    }

    @Test
    public void pullToRefreshReplacesTheStoredRowsAndKeepsNotifications() {
        SnagChecklistFragment checklists = openLivingRoom();
        waitFor(() -> checklists.mSnagStageList.getChildCount() == 1);
        ChecklistDao dao = SnagRoomDataBase.getDatabase(RuntimeEnvironment.getApplication()).getDao();
        // The current DataStore value is kept so a new object from the refresh can be detected by
        // reference.
        DataState before = DataStore.getInstance().liveData.getValue();
        checklists.onRefresh();
        waitFor(() -> DataStore.getInstance().liveData.getValue() != before);
        // Exactly one notification indicator row remains after the refresh.
        waitFor(() -> dao.getNotificationIndicators(new SimpleSQLiteQuery("SELECT * FROM NotificationIndicator")).size() == 1);
        String stored = dao.getChecklist(1, 1, 1, 1).checklistJson;
        // When the first and last positions of the name are equal, it occurs once, so the refresh
        // replaced the stored JSON rather than appending to it.
        assertEquals(stored, stored.indexOf("Walls and Ceiling"), stored.lastIndexOf("Walls and Ceiling"));
        assertEquals(1, checklists.mSnagStageList.getChildCount());
    }
}
