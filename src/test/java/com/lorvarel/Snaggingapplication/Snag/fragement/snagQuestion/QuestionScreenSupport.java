package com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvarel.Snaggingapplication.BackendTestSupport;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.fragement.LevelScreens;
import com.lorvarel.Snaggingapplication.Snag.fragement.snagChecklist.SnagChecklistFragment;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens the question screen of unit 1's living room (checklist "Walls and Ceiling": questions 1, 3
 * and 4) signed in as the inspector, from the room's checklist screen, and drives its tabs.
 */
public abstract class QuestionScreenSupport extends BackendTestSupport {

    public MainActivity activity;
    public SnagQuestionFragment screen;

    @Before
    public void signIn() throws Exception {
        // androidx keeps the first test's application in its view model factory: each test has its own.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        signInAs("inspector@snag.example");
        // These tests start from flat 1's living room with nothing answered yet.
        for (java.util.Iterator<com.google.gson.JsonElement> i = backend.array("answers").iterator(); i.hasNext(); ) {
            JsonObject answer = i.next().getAsJsonObject();
            // Only answers for unit 1 and checklist 1 are cleared; answers for other units and
            // checklists stay.
            if (answer.get("unit_id").getAsInt() == 1 && answer.get("checklist_id").getAsInt() == 1) {
                i.remove();
            }
        }
    }

    @After
    public void closeDatabase() {
        // Clearing the static instance makes the next test open its own database instead of this
        // closed one.
        if (SnagRoomDataBase.instance != null) {
            SnagRoomDataBase.instance.close();
            SnagRoomDataBase.instance = null;
        }
    }

    /** An answer given earlier in unit 1 (option index 0 is "Yes", 1 is "No"). */
    public static void answered(int questionId, int option, String type) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", backend.nextId("answers"));
        answer.addProperty("question_id", questionId);
        answer.addProperty("unit_id", 1);
        answer.addProperty("room_type_id", 1);
        // The checklist id is copied from the question's own record, so questionId must exist in
        // "questions".
        answer.add("checklist_id", backend.find("questions", "id", String.valueOf(questionId)).get("checklist_id"));
        answer.addProperty("quest_map_id", 1000 + questionId);
        answer.addProperty("quest_option_id", questionId * 10 + option + 1);
        answer.addProperty("answer_type", type);
        // Only a "p" answer counts as complete; any other type is stored as wip.
        answer.addProperty("status", type.equals("p") ? "complete" : "wip");
        answer.add("docs", new JsonArray());
        backend.array("answers").add(answer);
    }

    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees no connection from here on.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /**
     * Opens the main screen, then the living room's checklist screen as the unit's room list opens
     * it (which fetches and stores the room's checklists), taps its checklist to open the question
     * screen (on the Pending tab), then taps the status tab stage (0 Pending, 1 WIP, 2 Completed,
     * 3 All).
     */
    public SnagQuestionFragment open(int stage) {
        activity = openMain("inspector@snag.example");
        activity.navController.navigate(R.id.snagChecklistFragment, LevelScreens.livingRoomArgs());
        waitFor(() -> currentFragment(activity) instanceof SnagChecklistFragment);
        SnagChecklistFragment checklists = (SnagChecklistFragment) currentFragment(activity);
        // Waits until the checklist is also stored for the room, since the offline tests read that
        // stored copy through stored().
        waitFor(() -> checklists.mSnagStageList.getChildCount() == 1 && SnagRoomDataBase.getDatabase(activity).getDao().getChecklist(1, 1, 1, 1) != null);
        checklists.mSnagStageList.getChildAt(0).performClick();
        waitFor(() -> currentFragment(activity) instanceof SnagQuestionFragment);
        screen = (SnagQuestionFragment) currentFragment(activity);
        // Stage 0, Pending, is already selected when the screen opens, so only the other stages
        // need a tab tap.
        if (stage > 0) {
            screen.tabLayout.getTabAt(stage).select();
            // The tab change is posted to the main looper, so it is run before returning.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return screen;
    }

    public Fragment tab() {
        // The tabs live in a NavHostFragment nested in the question screen; the primary navigation
        // fragment is the tab currently shown.
        NavHostFragment host = (NavHostFragment) screen.getChildFragmentManager().findFragmentById(R.id.snagChecklistContainer);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The question rows of the tab shown, once it shows count of them. */
    public RecyclerView rows(int count) {
        // A one-slot array lets the lambda hand the list back out.
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            list[0] = tab().getView().findViewById(R.id.mChecklistQuestionsList);
            // Without a measure and layout pass the RecyclerView creates no rows, and
            // findViewHolderForAdapterPosition would return null.
            list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list[0].layout(0, 0, 1080, 4000);
            return list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == count;
        });
        return list[0];
    }

    /** Chooses option index of row position. */
    public void choose(RecyclerView rows, int position, int index) {
        RadioGroup options = rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mQuestionOptions);
        options.getChildAt(index).performClick();
        // The click's follow-up work is posted to the main looper, so it is run here.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the check box with the given id in the tab shown, such as R.id.mChecklistDone.
     */
    public void markAll(int id) {
        ((CheckBox) tab().getView().findViewById(id)).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Presses the question screen's submit button once it shows. */
    public void submit() {
        waitFor(() -> screen.mButtonSubmitAnswer.getVisibility() == View.VISIBLE);
        screen.mButtonSubmitAnswer.performClick();
    }

    /** The stored checklist JSON of the room. */
    public static String stored() {
        // Expects the room's checklist to be stored already; getChecklist returns null otherwise.
        return SnagRoomDataBase.getDatabase(RuntimeEnvironment.getApplication()).getDao().getChecklist(1, 1, 1, 1).checklistJson;
    }
}
