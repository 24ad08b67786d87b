/*
 * Tests the add-checklist screen in Robolectric, reaching it through the LevelScreens helpers and
 * checking results against the shared fake backend and the local Room tables. The online test
 * starts on unit one's room screen, taps its add button, enters a title and one question, and
 * checks both the server rows and the notifications' snag list. The offline test clears the active
 * network, so the checklist is written to local tables instead, then goes back online and syncs it
 * to the server. The last test checks each validation toast and that nothing was posted.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.google.gson.JsonObject;
import com.lorvarel.Snaggingapplication.Notification.fragment.NotificationSnagFragment;
import com.lorvarel.Snaggingapplication.Notification.fragment.NotificationTestSupport;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion.SnagPendingChecklistFragmentTest;
import com.lorvarel.Snaggingapplication.Snag.fragement.snagRoom.SnagRoomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.snag.core.data.ChecklistDao;
import app.snag.core.data.local.checklist.ChecklistEntity;

@RunWith(RobolectricTestRunner.class)
public class AddChecklistFragmentTest extends LevelScreens {

    /**
     * Skips the room screen and navigates straight to the add destination with every id set to
     * "1"; the cast fails if open lands anywhere else.
     */
    private AddChecklistFragment openAdd() {
        // as the room screen's add button opens it
        Bundle args = new Bundle();
        args.putString("flat_id", "1");
        args.putString("project_id", "1");
        args.putString("current_stage_id", "1");
        return (AddChecklistFragment) open(R.id.addChecklistFragment, args);
    }

    private void click(android.view.View view) {
        view.performClick();
        // Idling the main looper runs whatever the click posted, such as navigation or a toast, so
        // the caller's next assertion sees the state after the tap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void inspectorCreatesAChecklistForTheFlat() {
        NotificationTestSupport.signIn("inspector@snag.example");
        SnagRoomFragment rooms = (SnagRoomFragment) open(R.id.snagRoomFragment, unitOneArgs());
        // Two children means unit one's living room and kitchen have loaded, so the add button's
        // visibility has been decided.
        waitFor(() -> rooms.mSnagRoomList.getChildCount() == 2);
        // performClick works on a hidden view too, so this assertion is what proves the button is
        // offered to the inspector.
        assertEquals(android.view.View.VISIBLE, rooms.mAddChecklistBTN.getVisibility());
        click(rooms.mAddChecklistBTN);
        AddChecklistFragment add = (AddChecklistFragment) current();
        add.mChecklistTITLEEDT.setText("Balcony railing");
        add.mCheckListQuestionEDT.setText("Is the railing firm?");
        // The typed question has to be added to the list before create; create with an empty list
        // is refused, as the last test shows.
        click(add.getView().findViewById(R.id.mAddQuestionBTN));
        click(add.getView().findViewById(R.id.mCreateChecklistBTN));
        // Create leaves the screen only after the post, so returning to the room screen marks the
        // end of the request.
        waitFor(() -> navController.getCurrentDestination().getId() == R.id.snagRoomFragment);
        // The checklist's server id is the key that links the posted question row to it.
        JsonObject created = backend.find("checklists", "name", "Balcony railing");
        assertEquals("1", created.get("flat_id").getAsString());
        assertEquals("Is the railing firm?", backend.find("questions", "checklist_id", created.get("id").getAsString()).get("text").getAsString());
        // listed last among the inspector's snags, with its question
        NotificationSnagFragment snags = NotificationTestSupport.page(NotificationTestSupport.openNotifications(main), 1);
        // The inspector has two seeded snags, so a third entry at index 2 is the new checklist.
        waitFor(() -> snags.checklists.size() == 3);
        assertEquals("Balcony railing", snags.checklists.get(2).getName());
        assertEquals("Is the railing firm?", snags.checklists.get(2).getSnagQuestions().get(0).getDescr());
    }

    @Test
    public void offlineTheChecklistIsKeptAndLeavesWithTheNextSync() {
        AddChecklistFragment add = openAdd();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes every connectivity check report offline, so create stores
        // the checklist instead of posting it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        add.mChecklistTITLEEDT.setText("Balcony railing");
        add.mCheckListQuestionEDT.setText("Is the railing firm?");
        click(add.getView().findViewById(R.id.mAddQuestionBTN));
        click(add.getView().findViewById(R.id.mCreateChecklistBTN));
        SnagRoomDataBase database = SnagRoomDataBase.getDatabase(RuntimeEnvironment.getApplication());
        ChecklistDao dao = database.getDao();
        // A one-element array lets the lambda keep the last query result, because a lambda cannot
        // assign a local variable.
        List<ChecklistEntity>[] saved = new List[1];
        waitFor(() -> (saved[0] = dao.getAllSnagsFromDatabase(new SimpleSQLiteQuery("SELECT * FROM mysnaglist"))).size() == 1);
        // The stored JSON is passed as the failure message, so a mismatch shows what was actually
        // written.
        assertTrue(saved[0].get(0).jsonData, saved[0].get(0).jsonData.contains("Is the railing firm?"));
        waitFor(() -> {
            // try-with-resources closes the cursor on every poll, including polls that return
            // false.
            try (Cursor queued = database.query(new SimpleSQLiteQuery("SELECT tag, snaganswers FROM questionAnswer"))) {
                // The queued row must carry the tag "1_1_0_1" and answer data that names the
                // checklist, which is what the sync sends.
                return queued.moveToFirst() && queued.getString(0).equals("1_1_0_1") && queued.getString(1).contains("Balcony railing");
            }
        });
        // The count is still two, so nothing reached the server while offline.
        assertEquals(2, backend.array("checklists").size());
        setOnline(true);
        SnagPendingChecklistFragmentTest.sync();
        assertEquals("1", backend.find("checklists", "name", "Balcony railing").get("flat_id").getAsString());
        // A zero count shows that the sync removed the queued row after sending it.
        assertEquals(0, SnagPendingChecklistFragmentTest.count("SELECT count(*) FROM questionAnswer"));
    }

    @Test
    public void emptyTitleOrNoQuestionIsRefused() {
        AddChecklistFragment add = openAdd();
        // Both fields are empty here, so the title check must be the one that fires first.
        click(add.getView().findViewById(R.id.mCreateChecklistBTN));
        assertEquals("Please Enter Checklist Title", ShadowToast.getTextOfLatestToast());
        add.mChecklistTITLEEDT.setText("Balcony railing");
        click(add.getView().findViewById(R.id.mCreateChecklistBTN));
        // The trailing space is part of the toast text.
        assertEquals("Please Add Questions ", ShadowToast.getTextOfLatestToast());
        // Tapping add with an empty question field is refused as well, so no question enters the
        // list.
        click(add.getView().findViewById(R.id.mAddQuestionBTN));
        assertEquals("Please Enter Questions ", ShadowToast.getTextOfLatestToast());
        // None of the three refused taps posted a checklist.
        assertEquals(2, backend.array("checklists").size());
    }
}
