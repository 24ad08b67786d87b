/*
 * Collects a checklist title and typed questions, then submits them as a user checklist. onCreate
 * reads the flat, project, room type and stage ids from the arguments. onViewCreated binds the
 * views and creates the dialogs, API manager, nav controller and empty question lists, so the
 * button handlers depend on it having run. On create, an online device posts the JSON through
 * ApiManager; offline, the JSON and a locally built checklist are saved by two tasks and the
 * screen pops back.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement;

import androidx.navigation.Navigation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import app.snag.core.data.local.checklist.ChecklistEntity;
import app.snag.core.data.local.checklist.SaveChecklistTask;
import app.snag.core.data.local.task.SnagOfflineSaveTask;
import app.snag.core.network.ApiManager;
import app.snag.core.ui.checklist.ChecklistCreateCallback;
import app.snag.core.util.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagChecklist;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagQuestion;
import com.lorvarel.Snaggingapplication.R;

import com.android.volley.VolleyError;
import app.common.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddChecklistFragment extends Fragment {


    /**
     * Set in onAttach by casting the context, which fails if the host is not an Activity.
     */
    public Activity hostActivity;

    @BindView(R.id.mChecklistTITLEEDT)
    public EditText mChecklistTITLEEDT;
    @BindView(R.id.mCheckListQuestionEDT)
    public EditText mCheckListQuestionEDT;

    @BindView(R.id.mQuestionLayout)
    public LinearLayout mQuestionLayout;



    /**
     * Read from the arguments; stageId must hold an integer, since addQuestionRow parses it.
     */
    public String flatId, projectId, roomTypeId,stageId;
    /**
     * Drawn once per fragment instance. It serves both as the offline checklist's id and as the
     * checklistId set on each question, which links the questions to that checklist.
     */
    public int checklistId = (int) AppUtils.randomNumber(5);
    /**
     * These two hold only the ids of the last question added; each SnagQuestion keeps its own
     * copies.
     */
    public int questionId;
    public int questionMapId;
    public NavController navController;
    public ApiManager apiHelper;

    public Dialog loadingDialog;
    public Dialog noInternetDialog;
    public Unbinder viewUnbinder;
    /**
     * The last inflated row; each add overwrites it.
     */
    public ViewGroup questionRowView;



    public List<SnagQuestion> snagQuestions;
    public JSONArray questionsJson;
    /**
     * Counts every add and never goes down on removal, so question numbers keep rising: add three,
     * remove one, and the next question gets number 4.
     */
    public int questionCount = 0;




    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        hostActivity = (Activity) context;

    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();

         // Without arguments, all ids stay null.
         if (arguments != null) {
            flatId= arguments.getString("flat_id");
            arguments.getString("room_name");
            projectId=arguments.getString("project_id");
            roomTypeId = arguments.getString("room_typeId");
            stageId = arguments.getString("current_stage_id");

             Log.e("MappingId",flatId+roomTypeId+projectId);
             Log.e("currentStageId",stageId);
         }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_add_checklist, container, false);

        return view;
    }


    /*
     * To destroy view bindings here
     * */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // viewUnbinder comes from onViewCreated; unbinding nulls the view fields and detaches the
        // button listeners.
        viewUnbinder.unbind();
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();

        // loadingDialog is created in onViewCreated, so this relies on the view having been
        // created.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding here runs AddChecklistFragment_ViewBinding, which also wires the add and create
        // buttons to addQuestions and createCheclist.
        viewUnbinder = ButterKnife.bind(this, view);

        loadingDialog = AppUtils.createLoadingDialog(hostActivity);
        noInternetDialog = AppUtils.createNoInternetDialog(hostActivity);
        apiHelper = ApiManager.getInstance(hostActivity);
        navController = Navigation.findNavController(view);

        // New lists each time the view is created, matching the new, empty question layout.
        snagQuestions = new ArrayList<>();
        questionsJson = new JSONArray();


    }

    /**
     * Each added question goes into three places: questionsJson, a layout row, and snagQuestions.
     * These stay index-aligned whatever the network state is between adds.
     */
    void addQuestions() {

        String questionString = mCheckListQuestionEDT.getText().toString();

        // Empty input only shows a toast; nothing is added.
        if (TextUtils.isEmpty(questionString)) {
            AppUtils.showToast(hostActivity, "Please Enter Questions ");
        } else {
            try {
                JSONObject obj2 = new JSONObject();
                obj2.put("descr", questionString);
                // The JSON entry is appended before the row is added. If put throws, neither the
                // row nor the SnagQuestion is created.
                questionsJson.put(obj2);
                // The text was captured above, so the field can be cleared for the next question.
                mCheckListQuestionEDT.getText().clear();
                addQuestionRow(questionString);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

    }

    void createCheclist() {
        try {

            String checklistTitle = mChecklistTITLEEDT.getText().toString();

            // The title is checked first, then at least one question row; rows are counted in the
            // layout, which removals keep in step with the lists.
            if (TextUtils.isEmpty(checklistTitle)) {
                AppUtils.showToast(hostActivity, "Please Enter Checklist Title");
            } else if (mQuestionLayout.getChildCount() == 0) {
                AppUtils.showToast(hostActivity, "Please Add Questions ");
            } else {

                // Request body: {"snag_checklist": {name, flat_id, project_id, room_type_id,
                // check_type "user_snag", questions [{"descr": ...}], stage_id}}.
                JSONObject jsonData = new JSONObject();
                JSONObject snagCheckJson = new JSONObject();
                snagCheckJson.put("name", checklistTitle);
                snagCheckJson.put("flat_id", flatId);
                snagCheckJson.put("project_id", projectId);
                snagCheckJson.put("room_type_id", roomTypeId);
                snagCheckJson.put("check_type", "user_snag");
                snagCheckJson.put("questions", questionsJson);
                snagCheckJson.put("stage_id",stageId);
                jsonData.put("snag_checklist", snagCheckJson);

                Log.e("JSonArra",jsonData.toString());

                // The spinner is not shown while the no-internet dialog is on screen.
                if (!noInternetDialog.isShowing()) {
                    loadingDialog.show();
                }

                // Online, ChecklistCreateCallback receives the response, and handleError receives
                // any Volley failure and closes the spinner.
                if (NetworkUtils.isNetworkAvailable(hostActivity)) {

                    apiHelper.request("CREATE_CHECKLIST",
                            1, "https://checklists.example/user_checklist_create.json?",
                            jsonData,
                            new ChecklistCreateCallback(this),
                            this::handleError,
                            true);
                } else {

                    // Offline, the same title and questions become a SnagChecklist under the
                    // random checklistId, with stage "Stage 1" and null category ids.
                    SnagChecklist snagChecklist = new SnagChecklist();

                    snagChecklist.setId(checklistId);
                    snagChecklist.setName(mChecklistTITLEEDT.getText().toString());
                    snagChecklist.setSnagAuditCategoryId(null);
                    snagChecklist.setSnagAuditSubCategoryId(null);
                    snagChecklist.setDataName(mChecklistTITLEEDT.getText().toString());
                    snagChecklist.setDataProjectId(projectId);
                    snagChecklist.setDataChecklistId(String.valueOf(checklistId));
                    snagChecklist.setCurrentStage("Stage 1");
                    snagChecklist.setSnagQuestions(snagQuestions);

                    /*Code for offline save async*/
                    SnagOfflineSaveTask offlineSaveTask = new SnagOfflineSaveTask(hostActivity, jsonData);
                    // The raw request body is stored for later sending.
                    offlineSaveTask.execute();

                    /*Code for checklist data*/
                    JSONObject jsonObject = AppUtils.toJson(snagChecklist);
                    // The checklist is stored as JSON in a ChecklistEntity that carries its id
                    // both as a number and as a string.
                    AppUtils.log("MySnagList",jsonObject.toString());
                    ChecklistEntity checklistEntity = new ChecklistEntity(snagChecklist.getId(), String.valueOf(snagChecklist.getId()), jsonObject.toString());
                    SaveChecklistTask checklistTask = new SaveChecklistTask(hostActivity);
                    checklistTask.execute(checklistEntity);
                    // The spinner is dismissed and the screen is popped as soon as both tasks are
                    // started.
                    loadingDialog.dismiss();
                    navController.popBackStack();

                }

            }


        } catch (Exception e) {
            // Any exception here is only printed.
            e.printStackTrace();
        }


    }

    public final void addQuestionRow(String question) {

        // Inflated against mQuestionLayout to get its layout params, but attached only at the end
        // of this method.
        questionRowView = (ViewGroup) LayoutInflater.from(hostActivity).inflate(R.layout.question_edit_text_child, mQuestionLayout, false);
        final EditText questionText = questionRowView.findViewById(R.id.mChecklistQuetionChilD);
        final ImageView removeIcon = questionRowView.findViewById(R.id.removeQuestionIMG);

        questionText.setText(question);
        // The tag is the row's index: with two rows already present, the new one gets 2.
        questionText.setTag(mQuestionLayout.getChildCount());

        // The local question is built on every add so a later offline save keeps all questions.
        questionCount = questionCount+1;
        SnagQuestion snagQuestion = new SnagQuestion();
        questionId = (int) AppUtils.randomNumber(5);
        snagQuestion.setId(questionId);
        snagQuestion.setQtype("multiple");
        snagQuestion.setDescr(question);
        snagQuestion.setChecklistId(checklistId);
        snagQuestion.setqNumber(questionCount);
        snagQuestion.setSnagQuestOptions(new ArrayList<>());
        // Integer.valueOf throws if stageId is null or not a number.
        snagQuestion.setStageId(Integer.valueOf(stageId));
        snagQuestion.setQuestStage("Stage 1");
        snagQuestion.setQuestLevel("Inspect");
        snagQuestion.setStageColor("#ff8080");
        questionMapId = (int) AppUtils.randomNumber(5);
        snagQuestion.setQuestMapId(questionMapId);
        snagQuestion.setSnagAnswersList(new ArrayList<>());

        /*Adding Question object to a list*/
        snagQuestions.add(snagQuestion);

        try {

            removeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    Log.e("Cliked","Yes");
                    // The tag gives the row's current index, and that same index is removed from
                    // the layout, the JSON array and the question list.
                    int index = (int) questionText.getTag();
                    mQuestionLayout.removeViewAt(index);
                    questionsJson.remove(index);
                    // snagQuestions holds one entry per row, in the same order as the layout.
                    if (snagQuestions.size() > index) {
                        snagQuestions.remove(index);
                    }

                    // Remaining rows are retagged 0..n-1 so later removals hit the right index:
                    // removing row 1 of rows 0, 1, 2 retags the old row 2 as 1.
                    for (int i = 0; i < mQuestionLayout.getChildCount(); i++) {
                        View child = mQuestionLayout.getChildAt(i);
                        final EditText editText = child.findViewById(R.id.mChecklistQuetionChilD);
                        editText.setTag(i);
                    }

                    Log.e("questionArray",questionsJson.toString());

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Appended last, which matches the index set as its tag above.
        mQuestionLayout.addView(questionRowView);

    }


    /**
     * Error path for the create request: closes the spinner if it is showing, then lets
     * NetworkUtils report the error.
     */
    public void handleError(final VolleyError error) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        NetworkUtils.showApiError(hostActivity, error);
    }



}
