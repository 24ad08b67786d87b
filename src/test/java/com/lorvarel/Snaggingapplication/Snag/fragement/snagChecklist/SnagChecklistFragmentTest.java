package com.lorvarel.Snaggingapplication.Snag.fragement.snagChecklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.lorvarel.Snaggingapplication.Model.SnagProjectList.RoomType;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.fragement.LevelScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.snag.core.data.ChecklistDao;
import app.snag.core.network.DataState;
import app.snag.core.network.DataStore;

@RunWith(RobolectricTestRunner.class)
public class SnagChecklistFragmentTest extends LevelScreens {

    private SnagChecklistFragment openLivingRoom() {
        // as the unit's room list opens its first room
        Bundle args = new Bundle();
        args.putString("currentStageId", "3");
        args.putString("project_name", "Riverside Residences");
        args.putString("tower_name", "Tower A");
        args.putString("block_name", "Level 1");
        args.putString("floor_name", "A-101");
        args.putBoolean("userSnagAllowed", true);
        args.putParcelableArrayList("room_list", new ArrayList<RoomType>(levelOneUnits().get(0).getRoomTypeList()));
        args.putString("unit_id", "1");
        args.putString("project_id", "1");
        args.putString("entityId", "1");
        args.putString("level_id", "1");
        args.putInt("room_position", 0);
        return (SnagChecklistFragment) open(R.id.snagChecklistFragment, args);
    }

    private static String firstName(SnagChecklistFragment checklists) {
        return ((TextView) checklists.mSnagStageList.getChildAt(0).findViewById(R.id.mAssetNameTxt)).getText().toString();
    }

    @Test
    public void firstOpenFetchesAndStoresTheRoomsChecklists() {
        SnagChecklistFragment checklists = openLivingRoom();
        waitFor(() -> checklists.mSnagStageList.getChildCount() == 1);
        assertEquals("Walls and Ceiling", firstName(checklists));
        ChecklistDao dao = SnagRoomDataBase.getDatabase(RuntimeEnvironment.getApplication()).getDao();
        assertTrue(dao.getChecklist(1, 1, 1, 1).checklistJson.contains("Walls and Ceiling"));
    }

    @Test
    public void pullToRefreshReplacesTheStoredRowsAndKeepsNotifications() {
        SnagChecklistFragment checklists = openLivingRoom();
        waitFor(() -> checklists.mSnagStageList.getChildCount() == 1);
        ChecklistDao dao = SnagRoomDataBase.getDatabase(RuntimeEnvironment.getApplication()).getDao();
        DataState before = DataStore.getInstance().liveData.getValue();
        checklists.onRefresh();
        waitFor(() -> DataStore.getInstance().liveData.getValue() != before);
        waitFor(() -> dao.getNotificationIndicators(new SimpleSQLiteQuery("SELECT * FROM NotificationIndicator")).size() == 1);
        String stored = dao.getChecklist(1, 1, 1, 1).checklistJson;
        assertEquals(stored, stored.indexOf("Walls and Ceiling"), stored.lastIndexOf("Walls and Ceiling"));
        assertEquals(1, checklists.mSnagStageList.getChildCount());
    }
}
