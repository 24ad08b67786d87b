package com.lorvarel.Snaggingapplication.Snag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvarel.Snaggingapplication.BackendTestSupport;
import com.lorvarel.Snaggingapplication.CustomClasses.ShowImageLayoutActivity;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagQuestion;
import com.lorvarel.Snaggingapplication.Notification.fragment.NotificationTestSupport;
import com.lorvarel.Snaggingapplication.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import app.snag.core.data.UserSession;
import app.snag.core.util.ImagePicker;
import snag.backend.SnagDetailApi;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnagDetailActivityTest extends BackendTestSupport {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        signInAs("inspector@snag.example");
        new UserSession(context).setUserId("1");
        new UserSession(context).setFullName("Asha Rao");
    }

    /** The intent a question list puts together for question 1 of flat 1's living room. */
    private Intent questionIntent() {
        return questionIntent("1");
    }

    private Intent questionIntent(String questionId) {
        JsonObject question = new SnagDetailApi(backend).question("1", backend.find("questions", "id", questionId), 1);
        Intent intent = new Intent(context, SnagDetailActivity.class);
        intent.putExtra("snag_questions", new Gson().fromJson(question, SnagQuestion.class));
        intent.putExtra("room_type_id", "1");
        intent.putExtra("mapping_id", "1");
        intent.putExtra("checklist_name", "Walls and Ceiling");
        intent.putExtra("project_id", "1");
        intent.putExtra("entitiy_id", "1");
        intent.putExtra("level_id", "1");
        intent.putExtra("selectedPOstion", 0);
        intent.putExtra("position", 0);
        return intent;
    }

    private static boolean shows(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup ? shows((ViewGroup) child, text)
                    : child instanceof TextView && child.isShown() && text.equals(((TextView) child).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /** A tap on a bound view; ButterKnife takes the next tap only once the main looper has run. */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void answerIsPostedAndShownAnswered() {
        int before = backend.array("answers").size();
        SnagDetailActivity activity = Robolectric.buildActivity(SnagDetailActivity.class, questionIntent()).setup().get();
        waitFor(() -> !activity.progressDialog.isShowing());
        assertEquals("1. Is the paint finish even?", activity.checklistQuestionsTXT.getText().toString());
        ((CheckBox) activity.findViewById(12)).setChecked(true);
        assertEquals(View.VISIBLE, activity.mButtonSubmitAnswer.getVisibility());
        tap(activity, R.id.mButtonSubmitAnswer);
        waitFor(() -> activity.mButtonSubmitAnswer.getVisibility() == View.GONE);
        assertEquals(before + 1, backend.array("answers").size());
        JsonObject stored = backend.array("answers").get(before).getAsJsonObject();
        assertEquals("12", stored.get("quest_option_id").getAsString());
        assertEquals("wip", new SnagDetailApi(backend).question("1", backend.find("questions", "id", "1"), 1).get("status").getAsString());
    }

    @Test
    public void aTappedOptionReplacesTheOneChosenBefore() {
        SnagDetailActivity activity = Robolectric.buildActivity(SnagDetailActivity.class, questionIntent()).setup().get();
        waitFor(() -> !activity.progressDialog.isShowing());
        CheckBox first = activity.findViewById(11);
        CheckBox second = activity.findViewById(12);
        first.performClick();
        second.performClick();
        assertFalse(first.isChecked());
        first.performClick();
        assertTrue(first.isChecked());
        assertFalse(second.isChecked());
        assertEquals(View.VISIBLE, activity.mButtonSubmitAnswer.getVisibility());
    }

    @Test
    public void photoWithCommentIsUploadedAndListed() throws Exception {
        SnagDetailActivity activity = Robolectric.buildActivity(SnagDetailActivity.class, questionIntent()).setup().get();
        waitFor(() -> !activity.progressDialog.isShowing());
        tap(activity, R.id.mAttachImageCRD);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // the camera app writes its photo to the file it was handed
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(ImagePicker.photoPaths.get(100))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShowImageLayoutActivity.class.getName(), edit.getComponent().getClassName());
        ShowImageLayoutActivity editor = Robolectric.buildActivity(ShowImageLayoutActivity.class, edit).setup().get();
        editor.checklistCommentEDTTEXT.setText("Crack by the window");
        tap(editor, R.id.submitComment);
        shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitFor(() -> activity.submitDialog.isShowing());
        // the confirmation stays up for a second before the photo and comment are listed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, activity.documents.size());
        JsonObject doc = backend.array("documents").get(0).getAsJsonObject();
        assertEquals("Crack by the window", doc.get("comments").getAsString());
        assertTrue(doc.get("size").getAsInt() > 0);
        assertTrue(shows(activity.mCommentLYT, "Crack by the window"));
        assertEquals(1, activity.mMediaList.getAdapter().getItemCount());
        // the photo itself is served where the server's answers say: a new screen's thumbnail shows it
        SnagDetailActivity again = Robolectric.buildActivity(SnagDetailActivity.class, questionIntent()).setup().get();
        waitFor(() -> again.documents.size() == 1);
        ImageView thumbnail = NotificationTestSupport.row(again.mMediaList, 0).findViewById(R.id.mAttachmentIMG);
        waitInTime(() -> thumbnail.getDrawable() != null);
    }

    @Test
    public void materialRequestIsStoredAndShownOnTheQuestion() {
        // question 3 ("Are the skirting boards fixed?") has no request in flat 1 yet
        SnagDetailActivity activity = Robolectric.buildActivity(SnagDetailActivity.class, questionIntent("3")).setup().get();
        waitFor(() -> !activity.progressDialog.isShowing());
        tap(activity, R.id.mMaterialBTN);
        activity.mSnaggingRequestEDT.setText("Skirting nails, 1 box");
        tap(activity, R.id.mMaterialCreateRequest);
        waitFor(() -> "Skirting nails, 1 box".equals(activity.materialDetails));
        assertFalse(activity.mSnaggingRequestEDT.isEnabled());
        assertEquals(View.GONE, activity.materialRequestButton.getVisibility());
        assertEquals(1, backend.find("snag_requests", "request_details", "Skirting nails, 1 box").get("flat_id").getAsInt());
    }

    @Test
    public void offlineCommentIsStoredAndReadBack() {
        int before = backend.array("answers").size();
        setOffline();
        SnagDetailActivity activity = Robolectric.buildActivity(SnagDetailActivity.class, questionIntent()).setup().get();
        assertEquals(View.VISIBLE, activity.offlineLayout.getVisibility());
        ((EditText) activity.findViewById(R.id.checklistCommentEDTTEXT)).setText("Paint is patchy");
        tap(activity, R.id.submitComment);
        waitFor(() -> shows(activity.mCommentLYT, "Paint is patchy"));
        assertEquals(before, backend.array("answers").size());
        // a new screen reads it back from the device
        SnagDetailActivity again = Robolectric.buildActivity(SnagDetailActivity.class, questionIntent()).setup().get();
        waitFor(() -> shows(again.mCommentLYT, "Paint is patchy"));
    }

    @Test
    public void leavingWithUnsentAnswerAsksFirst() {
        int before = backend.array("answers").size();
        SnagDetailActivity activity = Robolectric.buildActivity(SnagDetailActivity.class, questionIntent()).setup().get();
        waitFor(() -> !activity.progressDialog.isShowing());
        ((CheckBox) activity.findViewById(11)).setChecked(true);
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(before, backend.array("answers").size());
    }

    @Test
    public void fromNotificationLoadsQuestionAndReturnsToMain() {
        Intent intent = new Intent(context, SnagDetailActivity.class);
        intent.putExtra("from", "NOTIFICATION");
        intent.putExtra("room_type_id", "1");
        intent.putExtra("mapping_id", "1");
        intent.putExtra("checklist_id", "1");
        intent.putExtra("question_id", "1");
        intent.putExtra("quest_map_id", "1001");
        intent.putExtra("project_id", "1");
        intent.putExtra("level_id", "1");
        SnagDetailActivity activity = Robolectric.buildActivity(SnagDetailActivity.class, intent).setup().get();
        waitFor(() -> "1. Is the paint finish even?".equals(activity.checklistQuestionsTXT.getText().toString()));
        activity.onBackPressed();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }
}
