package com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.snag.core.data.local.checklist.ChecklistEntity;
import snag.backend.QuestionApi;

@RunWith(RobolectricTestRunner.class)
public class MySnagChecklistFragmentTest extends QuestionScreenSupport {

    @Test
    public void markedDoneAnswersAreSubmittedTogether() {
        JsonObject checklist = QuestionApi.checklist(backend, backend.find("units", "id", "1"), backend.find("checklists", "id", "1"));
        checklist.add("snag_questions", checklist.getAsJsonArray("pending_questions"));
        SnagRoomDataBase.getDatabase(RuntimeEnvironment.getApplication()).getDao().insertChecklist(new ChecklistEntity(1, "1", checklist.toString()));
        activity = openMain("inspector@snag.example");
        Bundle args = new Bundle();
        args.putString("checklist_path", "Tower A> A-101>Level 1>Living Room");
        args.putInt("selected_position", 0);
        args.putString("mapping_id", "1");
        args.putString("room_type_id", "1");
        args.putString("entityId", "1");
        args.putString("levelId", "1");
        args.putString("snag_checlistname", "Walls and Ceiling");
        args.putString("project_id", "1");
        args.putString("checklist_id", "1");
        activity.navController.navigate(R.id.mySnagChecklistFragment, args, null);
        waitFor(() -> currentFragment(activity) instanceof MySnagChecklistFragment);
        MySnagChecklistFragment mySnags = (MySnagChecklistFragment) currentFragment(activity);
        waitFor(() -> mySnags.questionAdapter != null && mySnags.questionAdapter.getItemCount() == 3);
        mySnags.mChecklistDone.performClick();
        assertEquals(View.VISIBLE, mySnags.mButtonSubmitAnswer.getVisibility());
        JsonArray answers = backend.array("answers");
        int before = answers.size();
        mySnags.mButtonSubmitAnswer.performClick();
        waitFor(() -> answers.size() == before + 3);
        assertEquals("p", answers.get(before + 2).getAsJsonObject().get("answer_type").getAsString());
    }
}
