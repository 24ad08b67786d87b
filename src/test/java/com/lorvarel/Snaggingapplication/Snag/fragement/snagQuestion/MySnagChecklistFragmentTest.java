package com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        MySnagChecklistFragment mySnags = new MySnagChecklistFragment();
        Bundle args = new Bundle();
        args.putString("mapping_id", "1");
        args.putString("room_type_id", "1");
        args.putString("project_id", "1");
        args.putString("entityId", "1");
        args.putString("levelId", "1");
        mySnags.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), mySnags).commitNow();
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
