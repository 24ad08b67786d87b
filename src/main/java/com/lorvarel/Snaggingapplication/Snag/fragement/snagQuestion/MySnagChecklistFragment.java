/*
 * Shows a horizontal strip of checklists and, below it, the questions of the selected checklist,
 * and collects and uploads the answers given to them. Checklists come from the mysnaglist table
 * through Room LiveData into showChecklists, which refills the checklists and questions lists that
 * the two adapters share. Answers picked or typed in the question adapter arrive as JSON objects
 * and are kept in pendingAnswers, whose length decides whether the submit button shows; the two
 * checkboxes fill every unanswered question with the option of type "p" or "n". submitAnswers
 * posts answers and camera images as multipart form data, and onResponse handles Volley replies by
 * request tag. When NetworkUtils reports no connection, the edited questions are written back onto
 * the selected checklist and every checklist is serialized into checklistsJson.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.Observer;
import androidx.sqlite.db.SimpleSQLiteQuery;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.CustomClasses.ShowImageLayoutActivity;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagAnswer;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagChecklist;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagQuestion;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.activity.SnagDetailActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.analytics.Analytics;
import app.common.util.NetworkUtils;
import app.snag.core.data.ChecklistDao;
import app.snag.core.data.local.checklist.ChecklistEntity;
import app.snag.core.data.UserSession;
import app.snag.core.listener.OnAnswerRemoveListener;
import app.snag.core.listener.OnAnswerSubmitListener;
import app.snag.core.listener.OnAnswerTextChangeListener;
import snag.app.core.feature.listener.OnItemClickListener;
import app.snag.core.listener.OnOptionSelectListener;
import app.snag.core.network.ApiManager;
import app.snag.core.network.FileUploadPart;
import app.snag.core.network.MultipartRequest;
import app.snag.core.ui.adapter.SnagQuestionAdapter;
import app.snag.core.ui.adapter.SnagStageAdapter;
import snag.app.core.snag.screen.question.ChecklistDetailsListener;
import snag.app.core.snag.screen.question.SuccessDialogTask;
import app.snag.core.util.AppUtils;
import app.snag.core.util.ImagePicker;
import snag.app.core.util.SyncFlags;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySnagChecklistFragment extends Fragment implements OnItemClickListener, OnAnswerSubmitListener,
        OnAnswerTextChangeListener, OnOptionSelectListener, OnAnswerRemoveListener, Response.ErrorListener, Response.Listener {
    @BindView(R.id.mSnagStageList)
    public RecyclerView mSnagStageList;
    /**
     * Shows the checklist_path argument read in onCreate.
     */
    @BindView(R.id.mSnagFlowPathTXT)
    public TextView mSnagFlowPathTXT;
    /**
     * Its adapter is replaced with a new SnagQuestionAdapter each time showChecklists runs.
     */
    @BindView(R.id.mChecklistQuestionsList)
    public RecyclerView mChecklistQuestionsList;
    /**
     * Made visible whenever pendingAnswers holds at least one entry and hidden when it is empty,
     * after each answer change.
     */
    @BindView(R.id.mButtonSubmitAnswer)
    public Button mButtonSubmitAnswer;
    /**
     * Shown when a database load starts and hidden by showChecklists once the rows arrive.
     */
    @BindView(R.id.mProgressBar)
    public ProgressBar mProgressBar;
    /**
     * Shown when the selected checklist has no questions.
     */
    @BindView(R.id.noDataError)
    public TextView noDataError;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_my_snagchecklist, container, false);
    }

    /**
     * progressDialog covers uploads that are not marked silent; successDialog is shown after such
     * an upload succeeds, and SuccessDialogTask is posted one second later.
     */
    public Dialog progressDialog, successDialog;
    /**
     * Created only in showChecklists, so it stays null until the first database result; the
     * checkbox listeners test it for that reason.
     */
    public SnagQuestionAdapter questionAdapter;
    public SnagStageAdapter stageAdapter;
    public LinearLayoutManager stageLayoutManager, questionLayoutManager;
    /**
     * Replaced on every loadChecklistsFromDatabase call and observed against the view lifecycle.
     */
    public LiveData<List<ChecklistEntity>> checklistLiveData;
    public ChecklistDao checklistDao;
    public SnagRoomDataBase roomDataBase;
    /**
     * Relabelled "Verify" for the Engineer role; checking it fills unanswered questions with their
     * option of type "p".
     */
    @BindView(R.id.mChecklistDone)
    public CheckBox mChecklistDone;
    /**
     * Relabelled "Reopen" for the Engineer role and made INVISIBLE, still taking its space, for
     * the Repairer role; checking it fills unanswered questions with their options of type "n".
     */
    @BindView(R.id.mChecklisNotDone)
    public CheckBox mChecklisNotDone;
    /**
     * Index into checklists of the checklist being shown; it starts from the selected_position
     * argument and changes when a stage item is tapped.
     */
    public int selectedPosition;
    /**
     * Read from the arguments in onCreate; mappingId, roomTypeId and projectId also go into the
     * detail request query, the cache lookup and the SnagDetailActivity extras.
     */
    public String mappingId, projectId, entityId, levelId, roomTypeId, checklistName;
    public String checklistId;
    /**
     * One list object shared with questionAdapter, so it is cleared and refilled in place instead
     * of being reassigned.
     */
    public ArrayList<SnagQuestion> questions;
    /**
     * Passed to stageAdapter in onViewCreated, so showChecklists refills this same object for the
     * strip to see the new rows.
     */
    public ArrayList<SnagChecklist> checklists;
    /**
     * pendingAnswers holds one JSON object per answer not yet sent. checklistsJson is rebuilt from
     * every checklist whenever NetworkUtils.isNetworkAvailable(activity) returns false.
     */
    public JSONArray pendingAnswers, checklistsJson;
    /**
     * True makes the next upload run without the progress dialog and without the success dialog;
     * the success callback sets it back to false.
     */
    public boolean skipProgress = false;
    public ApiManager apiManager;
    /**
     * onResponse compares these two tags with the tag of apiManager.currentRequest to choose how
     * to parse a reply.
     */
    public String checklistsRequestTag = "GET_PROJECT_LIST";
    public String detailsRequestTag = "GET_PROJECT_LIST1";
    public UserSession userSession;
    public String checklistPath;
    /**
     * Set in onAttach and set back to null in onDetach; it is the context for the session,
     * dialogs, network checks and resources.
     */
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Missing arguments leave the string ids null and selectedPosition at 0, the default of
        // Bundle.getInt.
        super.onCreate(savedInstanceState);
        Analytics.logEvent("Create MySnag View");
        if (getArguments() != null) {
            checklistPath = getArguments().getString("checklist_path");
            selectedPosition = getArguments().getInt("selected_position");
            mappingId = getArguments().getString("mapping_id");
            roomTypeId = getArguments().getString("room_type_id");
            projectId = getArguments().getString("project_id");
            entityId = getArguments().getString("entityId");
            levelId = getArguments().getString("levelId");
            checklistName = getArguments().getString("snag_checlistname");
        }
        // On re-creation, the saved bundle is emptied after the values above have been read.
        if (savedInstanceState != null) {
            savedInstanceState.clear();

        }

    }

    @Override
    public void onAnswerSubmit(int question_postion, JSONObject jsonObject, SnagAnswer snagAnswer) {
        try {
            jsonObject.put("quest_map_id", questions.get(question_postion).getQuestMapId());

            JSONArray jsonArray = new JSONArray();;

                // Set before submitAnswers so that call neither shows nor dismisses dialogs; the
                // success callback clears it again.
                skipProgress = true;
                jsonArray.put(jsonObject);


            submitAnswers(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOptionSelected(int question_postion, JSONObject jsonObject, SnagAnswer snagAnswer) {
        try {
            jsonObject.put("quest_map_id", questions.get(question_postion).getQuestMapId());
            // Both branches append the object; the check only skips the search when nothing is
            // pending.
            if (pendingAnswers.length() > 0) {
                for (int i = 0; i < pendingAnswers.length(); i++) {
                    String questionId = pendingAnswers.getJSONObject(i).getString("question_id");
                    if (pendingAnswers.getJSONObject(i).has("question_id")
                            && questionId
                            .equalsIgnoreCase(jsonObject.getString("question_id"))) {
                        pendingAnswers.remove(i);
                    }
                }
                pendingAnswers.put(jsonObject);
            } else {
                pendingAnswers.put(jsonObject);
            }
            // Runs only when NetworkUtils.isNetworkAvailable returns false. The answer is stored on the question model, and all
            // checklists are serialized again into checklistsJson.
            if (!NetworkUtils.isNetworkAvailable(activity)) {

                SnagChecklist snagChecklist = checklists.get(selectedPosition);
                SnagQuestion question = questions.get(question_postion);
                question.setSnagAnswer(snagAnswer);

                // The same question object is set back, so the list keeps its size and order.
                questions.set(question_postion, question);
                snagChecklist.setPendingQuestionList(questions);
                checklists.set(selectedPosition, snagChecklist);

                // Rebuilt from scratch, one AppUtils.toJson result per checklist, so it always
                // mirrors every checklist at the time of the change.
                checklistsJson = new JSONArray();
                for (int j = 0; j < checklists.size(); j++) {
                    checklistsJson.put(AppUtils.toJson(checklists.get(j)));
                }
                Log.d("ClickCount", "aaaa");
                Log.d("SnaggCHecklistArray", checklistsJson.toString());
            }
            Log.e("SnagAnswerAttributes", pendingAnswers.toString());
            // Submit button rule: visible while anything is pending, gone otherwise.
            if (pendingAnswers.length() > 0) {
                mButtonSubmitAnswer.setVisibility(View.VISIBLE);
            } else {
                mButtonSubmitAnswer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnswerTextChanged(JSONObject jsonObject, int quetionPosition, SnagAnswer snagAnswer) {
        try {
            jsonObject.put("quest_map_id", questions.get(quetionPosition).getQuestMapId());

            if (pendingAnswers.length() > 0) {
                for (int i = 0; i < pendingAnswers.length(); i++) {
                    String questionId = pendingAnswers.getJSONObject(i).getString("question_id");
                    if (pendingAnswers.getJSONObject(i).has("question_id")
                            && questionId
                            .equalsIgnoreCase(jsonObject.getString("question_id"))) {
                        pendingAnswers.remove(i);
                    }
                }
                // getString throws if ans_descr is missing, and the catch then skips the button
                // update.
                if (jsonObject.getString("ans_descr").length() > 0) {
                    pendingAnswers.put(jsonObject);
                }

            } else {
                pendingAnswers.put(jsonObject);
            }

            // Offline only: stores the answer on the question model and serializes every checklist
            // again, as in onOptionSelected.
            if (!NetworkUtils.isNetworkAvailable(activity)) {

                SnagQuestion question = questions.get(quetionPosition);
                question.setSnagAnswer(snagAnswer);

                questions.set(quetionPosition, question);
                checklists.get(selectedPosition).setPendingQuestionList(questions);
                // Sets the same checklist object back at its own index, so the list is unchanged
                // apart from the question list set just above.
                checklists.set(selectedPosition, checklists.get(selectedPosition));

                checklistsJson = new JSONArray();
                for (int j = 0; j < checklists.size(); j++) {
                    checklistsJson.put(AppUtils.toJson(checklists.get(j)));
                }
            }
            if (pendingAnswers.length() > 0) {
                mButtonSubmitAnswer.setVisibility(View.VISIBLE);
            } else {
                mButtonSubmitAnswer.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError message) {
        try {
            NetworkUtils.showApiError(activity, message);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object jsonObject) {
        JSONObject response = (JSONObject) jsonObject;
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {

            JSONArray jsonArray;
            Gson gson = new Gson();

            if (apiManager.currentRequest.getTag().equals(checklistsRequestTag)) {
                // Parses every snag_checklists entry with Gson, finds the one whose id equals the
                // selected checklist's id, and refills questions with its pending, then
                // work-in-progress, then complete questions in that order before hiding the submit
                // button.
                if (response.has("snag_checklists")) {
                    jsonArray = response.getJSONArray("snag_checklists");
                    ArrayList<SnagChecklist> checklistsLIst = new ArrayList<>();
                    if (!checklistsLIst.isEmpty()) {
                        checklistsLIst.clear();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SnagChecklist snagChecklist = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), SnagChecklist.class);
                        checklistsLIst.add(snagChecklist);
                    }
                    for (int j = 0; j < checklistsLIst.size(); j++) {
                        // The bounds check guards checklists.get when the list is shorter than
                        // selectedPosition; intValue compares the Integer ids by value, because ==
                        // on two Integer objects such as 1000 and 1000 compares references.
                        if (selectedPosition < checklists.size() && checklistsLIst.get(j).getId()
                                .intValue() == checklists.get(selectedPosition).getId().intValue()) {
                            if (!questions.isEmpty()) {
                                questions.clear();
                            }
                            questions.addAll(checklistsLIst.get(j).getPendingQuestionList());
                            questions.addAll(checklistsLIst.get(j).getWipQuestionsList());
                            questions.addAll(checklistsLIst.get(j).getCompleteQuestionsList());
                            questionAdapter.notifyDataSetChanged();
                            if (mButtonSubmitAnswer.getVisibility() == View.VISIBLE) {
                                mButtonSubmitAnswer.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
            if (apiManager.currentRequest.getTag().equals(detailsRequestTag)) {
                if (response.has("checklists")) {

                    jsonArray = response.getJSONArray("checklists");
                    ArrayList<SnagChecklist> checklistsLIst = new ArrayList<>();
                    if (!checklistsLIst.isEmpty()) {
                        checklistsLIst.clear();
                    }


                    // Looked up once for all detail requests and passed to each
                    // ChecklistDetailsListener.
                    int lastTemplateId = AppUtils
                            .getChecklistCacheId(getContext(), projectId, mappingId, roomTypeId, entityId,
                                    levelId);
                    // One GET per returned checklist, each tagged detailsRequestTag with this
                    // fragment as error listener; all the listeners share the same gson, result
                    // list and lastTemplateId.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final SnagChecklist snagChecklist = gson
                                .fromJson(jsonArray.getJSONObject(i).toString(),
                                        SnagChecklist.class);
                        // The query filters by mappingId, roomTypeId and the id of this checklist,
                        // so a null id becomes the text "null" in the query.
                        final String url =
                                "https://app.example/assigned_tabular.json?&q[mapping_id_eq]=" + mappingId
                                        + "&q[room_type_id_eq]="
                                        + roomTypeId + "&q[checklist_id_eq]=" + snagChecklist
                                        .getId();
                        Log.e("getScreenDetail", "" + url);
                        apiManager.sendRequest(detailsRequestTag, Request.Method.GET, url, null,
                                new ChecklistDetailsListener(this, gson,
                                        checklistsLIst,
                                        lastTemplateId), this, true);
                    }
                }
                // Same refill of questions as in the checklistsRequestTag branch, here for replies
                // carrying the detail tag.
                if (response.has("snag_checklists")) {
                    jsonArray = response.getJSONArray("snag_checklists");
                    ArrayList<SnagChecklist> checklistsLIst = new ArrayList<>();
                    if (!checklistsLIst.isEmpty()) {
                        checklistsLIst.clear();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SnagChecklist snagChecklist = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), SnagChecklist.class);
                        checklistsLIst.add(snagChecklist);
                    }
                    for (int j = 0; j < checklistsLIst.size(); j++) {
                        if (selectedPosition < checklists.size() && checklistsLIst.get(j).getId()
                                .intValue() == checklists.get(selectedPosition).getId().intValue()) {
                            if (!questions.isEmpty()) {
                                questions.clear();
                            }
                            questions.addAll(checklistsLIst.get(j).getPendingQuestionList());
                            questions.addAll(checklistsLIst.get(j).getWipQuestionsList());
                            questions.addAll(checklistsLIst.get(j).getCompleteQuestionsList());
                            questionAdapter.notifyDataSetChanged();
                            if (mButtonSubmitAnswer.getVisibility() == View.VISIBLE) {
                                mButtonSubmitAnswer.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the given answers as a multipart request. Nothing is sent unless
     * NetworkUtils.isNetworkAvailable(activity) returns true, and in that case no callback runs.
     */
    public final void submitAnswers(final JSONArray jsonArray) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // The dialog is shown only for uploads that are not silent, which matches the dismiss
            // in the success callback.
            if (!skipProgress) {
                progressDialog.show();
            }
            final String url = "https://app.example/snag_answers_android.json";
            // POST with the user session token. On success the body is parsed only to log it; a
            // silent upload just clears skipProgress, otherwise the progress dialog closes, the
            // success dialog opens and SuccessDialogTask runs 1000 ms later on the Handler of the
            // thread that delivers the response.
            MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, url,
                    response -> {
                        try {
                            // new String(byte[]) decodes with the platform default charset; a body
                            // that is not JSON lands in the catch and no dialog changes.
                            JSONObject jsonObject = new JSONObject(new String(response.data));
                            Log.e("JSON Response ", "" + jsonObject);
                            if (skipProgress) {
                                skipProgress = false;
                            } else {
                                progressDialog.dismiss();
                                successDialog.show();
                                new Handler().postDelayed(new SuccessDialogTask(this), 1000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    },
                    error -> {
                        // Failed uploads close the progress dialog and show the Volley error.
                        progressDialog.dismiss();
                        NetworkUtils.showApiError(activity, error);
                    }, userSession.getToken()) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            params.put("snag_answers[" + i + "][question_id]", jsonObject.getString("question_id"));
                            params.put("snag_answers[" + i + "][quest_map_id]", jsonObject.getString("quest_map_id"));
                            params.put("snag_answers[" + i + "][quest_option_id]", jsonObject.getString("quest_option_id"));
                            params.put("snag_answers[" + i + "][ans_descr]", jsonObject.getString("ans_descr"));

                            if (jsonObject.has("comments")) {
                                params.put("snag_answers[" + i + "][comments]", jsonObject.getString("comments"));
                            }

                            // Image entries use the entry index twice, so entry 0 yields
                            // snag_answers[0]docs[0][comments]; the comment text comes from
                            // imageComments, which submitImageComment sets together with
                            // added_from.
                            if (jsonObject.has("added_from")) {
                                params.put("snag_answers[" + i + "]docs[" + i + "][comments]", jsonObject.getString("imageComments"));
                                params.put("snag_answers[" + i + "]docs[" + i + "][added_from]", jsonObject.getString("added_from"));

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return params;
                }

                @Override
                public Map<String, FileUploadPart> getByteData() {

                    Map<String, FileUploadPart> params = new HashMap<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            if (jsonObject.has("file")) {
                                FileUploadPart mImageFileUploadPart = new FileUploadPart(jsonObject.getString("file"),
                                        MySnagChecklistFragment.readFileBytes(MySnagChecklistFragment.this,
                                                new File(jsonObject.getString("file"))));
                                // Reads the file a second time only to log its size.
                                Log.e("ByteSize", "" + MySnagChecklistFragment.readFileBytes(MySnagChecklistFragment.this,
                                        new File(jsonObject.getString("file"))).length);
                                params.put("snag_answers[" + i + "]docs[" + i + "][file]", mImageFileUploadPart);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return params;
                }
            };
            // The request is handed to the app's request queue. Sending happens
            // asynchronously.
            apiManager.getRequestQueue().add(multipartRequest);
        }
    }

    // Reads the whole file into memory for the multipart upload.
    public static byte[] readFileBytes(MySnagChecklistFragment fragment, File file) {
        // The buffer length comes from File.length() cast to int, and one read call fills it.
        // File.length() is 0 for a missing file, so that case gives an empty array; on an
        // IOException the array is returned as it stands, zeros where nothing was read.
        byte[] fileBytes = new byte[(int) file.length()];
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            fileInputStream.read(fileBytes);
            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileBytes;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        mSnagFlowPathTXT.setText(checklistPath);

        // Answer callbacks append to this array, so they rely on onViewCreated having run.
        pendingAnswers = new JSONArray();

        userSession = new UserSession(activity);
        progressDialog = AppUtils.getProgressDialog(activity);
        successDialog = AppUtils.getSuccessDialog(activity);
        questions = new ArrayList<>();
        checklists = new ArrayList<>();
        apiManager = ApiManager.getInstance(activity);
        stageLayoutManager = new LinearLayoutManager(activity);
        stageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSnagStageList.setLayoutManager(stageLayoutManager);
        mSnagStageList.setHasFixedSize(true);
        final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        mSnagStageList.setRecycledViewPool(recycledViewPool);
        // Keeps up to 20 off-screen items bound before they go back to the recycled pool.
        mSnagStageList.setItemViewCacheSize(20);

        questionLayoutManager = new LinearLayoutManager(activity);
        questionLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mChecklistQuestionsList.setLayoutManager(questionLayoutManager);
        mChecklistQuestionsList.setHasFixedSize(true);
        final RecyclerView.RecycledViewPool recycledViewPool1 = new RecyclerView.RecycledViewPool();
        mChecklistQuestionsList.setRecycledViewPool(recycledViewPool1);
        mChecklistQuestionsList.setItemViewCacheSize(20);
        // Gets the checklists list object itself, so later in-place refills show up after
        // notifyDataSetChanged.
        stageAdapter = new SnagStageAdapter(activity, checklists, this,
                0, selectedPosition, null);
        mSnagStageList.setAdapter(stageAdapter);
        stageAdapter.selectItem(selectedPosition);


        roomDataBase = SnagRoomDataBase.getDatabase(activity);
        checklistDao = roomDataBase.getDao();
        // Must follow onCreateView, because the load observes with getViewLifecycleOwner.
        loadChecklistsFromDatabase();
        // Role names are compared ignoring case.
        if (userSession != null && userSession.getUserRole().equalsIgnoreCase("Repairer")) {
            mChecklisNotDone.setVisibility(View.INVISIBLE);
        } else {
            mChecklisNotDone.setVisibility(View.VISIBLE);
        }


        if (userSession != null && userSession.getUserRole().equalsIgnoreCase("Engineer")) {
            mChecklistDone.setText("Verify");
            mChecklisNotDone.setText("Reopen");
        }

        // When checked, clears pendingAnswers, highlights this box, drops answers with id 0 from
        // the model, then gives every unanswered question an answer for each option of type "n".
        // The offline snapshot and the submit button are then updated and the list redrawn.
        // Unchecked, both boxes go neutral and pending state is cleared.
        mChecklisNotDone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        pendingAnswers = new JSONArray();
                        mChecklisNotDone.setTextColor(activity.getResources().getColor(R.color.white));
                        mChecklisNotDone.setBackground(activity.getResources().getDrawable(R.drawable.neagtive_button_selector));
                        mChecklistDone.setTextColor(activity.getResources().getColor(R.color.black));
                        mChecklistDone.setBackground(activity.getResources().getDrawable(R.drawable.nutral_button_selector));

                        if (questionAdapter != null) {

                            for (int j = 0; j < questions.size(); j++) {
                                SnagQuestion question = questions.get(j);
                                if (question.getSnagAnswer() != null) {
                                    // Id 0 is the id these listeners give to the answers they
                                    // build, so those answers are removed before the fill loop
                                    // runs and the questions count as unanswered again.
                                    if (question.getSnagAnswer().getId() == 0) {
                                        question.setSnagAnswer(null);
                                        questions.set(j, question);
                                        pendingAnswers.remove(j);
                                    if (checklistsJson != null) {
                                     checklistsJson.remove(j);
                                 }
                                 }
                                }
                            }

                            for (int i = 0; i < questions.size(); i++) {
                                SnagQuestion question = questions.get(i);
                                if (question.getSnagAnswer() == null) {
                                    // There is no break here, so a question with two "n" options
                                    // adds two pending entries, and its model keeps the answer
                                    // built for the later option.
                                    for (int j = 0; j < question.getSnagQuestOptions().size(); j++) {
                                        if (question.getSnagQuestOptions().get(j).getOptionType().equalsIgnoreCase("n")) {
                                            SnagAnswer snagAnswer = new SnagAnswer();
                                            snagAnswer.setId(0);
                                            snagAnswer.setComments("");
                                            snagAnswer.setQuestionId(question.getId());
                                            snagAnswer.setAnswerType("n");
                                            snagAnswer.setQuestOptionId(question.getSnagQuestOptions().get(j).getId());
                                            snagAnswer.setAnsDescr(question.getSnagQuestOptions().get(j).getQname());
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("question_id", question.getId());
                                            jsonObject.put("quest_option_id", question.getSnagQuestOptions().get(j).getId());
                                            jsonObject.put("ans_descr", question.getSnagQuestOptions().get(j).getQname());
                                            jsonObject.put("comments", "");
                                            jsonObject.put("quest_map_id", question.getQuestMapId());
                                            question.setSnagAnswer(snagAnswer);
                                            pendingAnswers.put(jsonObject);
                                        }
                                    }
                                    questions.set(i, question);
                                }
                            }
                            // Offline only: puts the filled questions on the selected checklist
                            // and serializes every checklist again.
                            if (!NetworkUtils.isNetworkAvailable(activity)) {
                                SnagChecklist snagChecklist = checklists.get(selectedPosition);
                                snagChecklist.setPendingQuestionList(questions);
                                checklists.set(selectedPosition, snagChecklist);

                                checklistsJson = new JSONArray();
                                for (int j = 0; j < checklists.size(); j++) {
                                    checklistsJson.put(AppUtils.toJson(checklists.get(j)));
                                }
                                Log.d("ClickCount", "aaaa");
                                Log.d("SnaggCHecklistArray", checklistsJson.toString());
                            }
                            if (pendingAnswers.length() > 0) {
                                mButtonSubmitAnswer.setVisibility(View.VISIBLE);
                            } else {
                                mButtonSubmitAnswer.setVisibility(View.GONE);
                            }
                            questionAdapter.notifyDataSetChanged();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Both boxes go back to neutral colours, and both pendingAnswers and the
                    // offline snapshot in checklistsJson are replaced by empty arrays before the
                    // auto-filled answers are dropped.
                    try {

                        mChecklisNotDone.setTextColor(activity.getResources().getColor(R.color.black));
                        mChecklisNotDone.setBackground(activity.getResources().getDrawable(R.drawable.nutral_button_selector));
                        mChecklistDone.setTextColor(activity.getResources().getColor(R.color.black));
                        mChecklistDone.setBackground(activity.getResources().getDrawable(R.drawable.nutral_button_selector));
                        mChecklisNotDone.setTextColor(activity.getResources().getColor(R.color.black));
                        mChecklisNotDone.setBackground(activity.getResources().getDrawable(R.drawable.nutral_button_selector));
                        pendingAnswers = new JSONArray();
                        checklistsJson = new JSONArray();

                        if (questionAdapter != null) {
                            for (int j = 0; j < questions.size(); j++) {
                                SnagQuestion question = questions.get(j);
                                if (question.getSnagAnswer() != null) {
                                    if (question.getSnagAnswer().getId() == 0) {
                                        question.setSnagAnswer(null);
                                        questions.set(j, question);
                                        pendingAnswers.remove(j);
                                     if (checklistsJson != null) {
                                         checklistsJson.remove(j);
                                     }
                                      }
                                }
                            }
                            questionAdapter.notifyDataSetChanged();
                            if (pendingAnswers.length() > 0) {
                                mButtonSubmitAnswer.setVisibility(View.VISIBLE);
                            } else {
                                mButtonSubmitAnswer.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        // Mirrors the not-done listener with options of type "p", but stops at the first match, so
        // each unanswered question adds at most one pending entry. Example: options typed n, p, p
        // give the answer of the option at index 1.
        mChecklistDone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    try {
                        pendingAnswers = new JSONArray();
                        mChecklistDone.setTextColor(activity.getResources().getColor(R.color.white));
                        mChecklistDone.setBackground(activity.getResources().getDrawable(R.drawable.positive_button_selector));
                        mChecklisNotDone.setTextColor(activity.getResources().getColor(R.color.black));
                        mChecklisNotDone.setBackground(activity.getResources().getDrawable(R.drawable.nutral_button_selector));

                        if (questionAdapter != null) {
                            for (int j = 0; j < questions.size(); j++) {
                                SnagQuestion question = questions.get(j);
                                if (question.getSnagAnswer() != null) {
                                    if (question.getSnagAnswer().getId() == 0) {
                                        question.setSnagAnswer(null);
                                        questions.set(j, question);
                                        pendingAnswers.remove(j);
                                        if (checklistsJson != null) {
                                            checklistsJson.remove(j);
                                        }
                                    }
                                }
                            }

                            for (int i = 0; i < questions.size(); i++) {
                                SnagQuestion question = questions.get(i);
                                if (question.getSnagAnswer() == null) {
                                    for (int j = 0; j < question.getSnagQuestOptions().size(); j++) {
                                        if (question.getSnagQuestOptions().get(j).getOptionType().equalsIgnoreCase("p")) {
                                            SnagAnswer snagAnswer = new SnagAnswer();
                                            snagAnswer.setId(0);
                                            snagAnswer.setComments("");
                                            snagAnswer.setQuestionId(question.getId());
                                            snagAnswer.setAnswerType("p");
                                            snagAnswer.setQuestOptionId(question.getSnagQuestOptions().get(j).getId());
                                            snagAnswer.setAnsDescr(question.getSnagQuestOptions().get(j).getQname());
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("question_id", question.getId());
                                            jsonObject.put("quest_option_id", question.getSnagQuestOptions().get(j).getId());
                                            jsonObject.put("ans_descr", question.getSnagQuestOptions().get(j).getQname());
                                            jsonObject.put("comments", "");
                                            jsonObject.put("quest_map_id", question.getQuestMapId());
                                            question.setSnagAnswer(snagAnswer);
                                            pendingAnswers.put(jsonObject);
                                            // Stopping here limits each question to one
                                            // auto-filled "p" answer.
                                            break;
                                        }
                                    }
                                    questions.set(i, question);
                                }
                            }
                            if (!NetworkUtils.isNetworkAvailable(activity)) {

                                SnagChecklist snagChecklist = checklists.get(selectedPosition);
                                snagChecklist.setPendingQuestionList(questions);
                                checklists.set(selectedPosition, snagChecklist);
                                checklistsJson = new JSONArray();
                                for (int j = 0; j < checklists.size(); j++) {
                                    checklistsJson.put(AppUtils.toJson(checklists.get(j)));
                                }
                                Log.d("ClickCount", "aaaa");
                                Log.d("SnaggCHecklistArray", checklistsJson.toString());

                            }
                            questionAdapter.notifyDataSetChanged();
                            if (pendingAnswers.length() > 0) {
                                mButtonSubmitAnswer.setVisibility(View.VISIBLE);
                            } else {
                                mButtonSubmitAnswer.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Clears pending state and drops the answers with id 0; unlike the not-done
                    // listener, the button visibility is set even when no adapter exists yet.
                    try {

                        mChecklisNotDone.setTextColor(activity.getResources().getColor(R.color.black));
                        mChecklisNotDone.setBackground(activity.getResources().getDrawable(R.drawable.nutral_button_selector));
                        mChecklistDone.setTextColor(activity.getResources().getColor(R.color.black));
                        mChecklistDone.setBackground(activity.getResources().getDrawable(R.drawable.nutral_button_selector));
                        mChecklisNotDone.setTextColor(activity.getResources().getColor(R.color.black));
                        mChecklisNotDone.setBackground(activity.getResources().getDrawable(R.drawable.nutral_button_selector));
                        pendingAnswers = new JSONArray();
                        checklistsJson = new JSONArray();
                        if (questionAdapter != null) {
                            for (int j = 0; j < questions.size(); j++) {
                                SnagQuestion question = questions.get(j);
                                if (question.getSnagAnswer() != null) {
                                    if (question.getSnagAnswer().getId() == 0) {
                                        question.setSnagAnswer(null);
                                        questions.set(j, question);
                                        pendingAnswers.remove(j);
                                        if (checklistsJson != null) {
                                            checklistsJson.remove(j);
                                        }
                                    }
                                }
                            }
                            questionAdapter.notifyDataSetChanged();
                        }
                        if (pendingAnswers.length() > 0) {
                            mButtonSubmitAnswer.setVisibility(View.VISIBLE);
                        } else {
                            mButtonSubmitAnswer.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        new Bundle();
    }

    @Override
    public void onAnswerRemoved(int question_postion, int answer_position)
 {
        try {
            if (pendingAnswers.length() > 0) {
                for (int i = 0; i < pendingAnswers.length(); i++) {
                    if (pendingAnswers.getJSONObject(i).getInt("question_id") ==
                            question_postion) {
                        pendingAnswers.remove(i);
                        if (checklistsJson!=null && checklistsJson.length() > 0) {
                            checklistsJson.remove(i);
                        }
                    }
                }
            }
            if (pendingAnswers.length() > 0) {
                mButtonSubmitAnswer.setVisibility(View.VISIBLE);
            } else {
                mButtonSubmitAnswer.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload from the local database when another screen changed the stored checklists.
        if (SyncFlags.checklistChanged) {
            loadChecklistsFromDatabase();
            // Cleared after the reload, so later resumes skip the reload until another screen sets
            // the flag again.
            SyncFlags.checklistChanged = false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Later uses of activity find null.
        activity = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or the cast throws ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // System.gc only asks the runtime for a collection; the runtime may ignore it.
        System.gc();

    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.mSnagCheckedCard:
                try {
                    Intent intent = new Intent(activity, SnagDetailActivity.class);
                    // The question object goes as an extra, along with its position and the
                    // checklist and project ids used to open SnagDetailActivity.
                    intent.putExtra("snag_questions", questions.get(position));
                    intent.putExtra("selectedPOstion", selectedPosition);
                    intent.putExtra("room_type_id", roomTypeId);
                    intent.putExtra("mapping_id", mappingId);
                    intent.putExtra("checklist_name", checklistName);
                    intent.putExtra("project_id", projectId);
                    intent.putExtra("position", position);
                    Log.e("RoomtypeId", roomTypeId);
                    Log.e("mappingId", mappingId);
                    // FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing
                    // SnagDetailActivity in the task instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.mFlatName:
                try {
                    // Marks the tapped item as selected and redraws it before the checklist
                    // contents reload.
                    stageAdapter.selectedPosition = position;
                    stageAdapter.notifyItemRangeChanged(position, 1);
                    Context mContext = activity;
                    LinearInterpolator mLinearInterpolator = new LinearInterpolator();
                    DecelerateInterpolator mDecelerateInterpolator = new DecelerateInterpolator();
                    DisplayMetrics mDisplayMetrics = mContext.getResources().getDisplayMetrics();
                    if (mSnagStageList.getLayoutManager() != null) {
                        mSnagStageList.getLayoutManager().scrollToPosition(position);
                    }
                    // Throws if position is past the end of checklists; the catch then only
                    // redraws the strip.
                    checklistName = checklists.get(position).getName();
                    selectedPosition = position;
                    // The load finishes later through showChecklists, so the questions check below
                    // still sees the list as it was before the switch; showChecklists sets
                    // noDataError again once the rows arrive.
                    loadChecklistsFromDatabase();
                    Log.e("SnagQuestion", "" + questions.size());
                    mChecklisNotDone.setTextColor(activity.getResources().getColor(R.color.black));
                    mChecklisNotDone.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    mChecklistDone.setTextColor(activity.getResources().getColor(R.color.black));
                    mChecklistDone.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    // Answers pending for the previous checklist are dropped on a switch.
                    pendingAnswers = new JSONArray();

                    if (!questions.isEmpty()) {
                        noDataError.setVisibility(View.GONE);
                        questionAdapter.notifyDataSetChanged();
                    } else {
                        noDataError.setVisibility(View.VISIBLE);
                    }
                    stageAdapter.notifyDataSetChanged();
                    Log.e("SnagQuestnList", "" + questions.size());
                } catch (Exception e) {
                    e.printStackTrace();
                    stageAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.mTakePhotoFromCamera:
                // Remembered so submitImageComment can attach the picked image to this question
                // after the two activity results; 100 is the request code onActivityResult
                // expects.
                selectedQuestionIndex = position;
                ImagePicker.pickImage(this, "Pic Image From Camera", 100, false, false, false);
                break;
        }
    }

    /**
     * Queries every row of mysnaglist as LiveData, shows the progress bar and observes against the
     * view lifecycle, so showChecklists runs whenever the rows are delivered.
     * getViewLifecycleOwner throws IllegalStateException when no view exists, and the catch
     * absorbs it.
     */
    public final void loadChecklistsFromDatabase() {

        try {

            checklistLiveData = checklistDao.getSnagsLiveData(new SimpleSQLiteQuery("SELECT * FROM mysnaglist"));
            mProgressBar.setVisibility(View.VISIBLE);
            checklistLiveData.observe(getViewLifecycleOwner(), this::showChecklists);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Written on a camera tap in onItemClick and read in submitImageComment.
     */
    public int selectedQuestionIndex;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 100:
                    try {
                        currentPhotoPath = ImagePicker.getImagePath(requestCode);
                        Intent popUpIntent = new Intent(activity, ShowImageLayoutActivity.class);
                        popUpIntent.putExtra("current_photo_path", currentPhotoPath);
                        startActivityForResult(popUpIntent, 200);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast(getActivity(), e.getMessage());
                    }
                    break;

                case 200:
                    try {
                        Log.e("Result", "OKK");
                        if (data != null) {
                            String decodeImagePath = data.getStringExtra("decodeImagePath");
                            String comment = data.getStringExtra("comment");
                            submitImageComment(comment, decodeImagePath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast(getActivity(), e.getMessage());
                    }
                    break;
            }
        }

    }

    /**
     * Path of the captured image, passed to ShowImageLayoutActivity.
     */
    public String currentPhotoPath;

    /**
     * Builds one answer for the question at selectedQuestionIndex with an empty option and
     * description, the image path and added_from "camera", so submitAnswers adds both doc fields
     * and the file part under index 0. skipProgress is not set here, so the upload shows the
     * dialogs unless an earlier silent upload left the flag set.
     */
    public void submitImageComment(String imageComment, String imagePath) {
        JSONObject object = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            object.put("question_id", questions.get(selectedQuestionIndex).getId());
            object.put("quest_option_id", "");
            object.put("imageComments", imageComment);
            object.put("ans_descr", "");
            object.put("file", imagePath);
            object.put("added_from", "camera");
            object.put("quest_map_id", questions.get(selectedQuestionIndex).getQuestMapId());

            Log.e("JsonObject", object.toString());
            jsonArray.put(object);
            submitAnswers(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showChecklists(List<ChecklistEntity> checklistEntities) {

        // The lists are cleared in place because the adapters hold these same objects.
        if (!checklists.isEmpty()) {
            checklists.clear();
        }
        if (!questions.isEmpty()) {
            questions.clear();
        }
        mProgressBar.setVisibility(View.GONE);
        if (noDataError.getVisibility() == View.VISIBLE) {
            noDataError.setVisibility(View.GONE);
        }
        try {
            // Each row's jsonData is parsed by Gson into a SnagChecklist, keeping row order.
            for (int i = 0; i < checklistEntities.size(); i++) {
                SnagChecklist snagChecklist = new Gson()
                        .fromJson(checklistEntities.get(i).jsonData, SnagChecklist.class);
                checklists.add(snagChecklist);
            }
            if (!checklists.isEmpty()) {

                Context mContext = activity;
                LinearInterpolator mLinearInterpolator = new LinearInterpolator();
                DecelerateInterpolator mDecelerateInterpolator = new DecelerateInterpolator();
                DisplayMetrics mDisplayMetrics = mContext.getResources().getDisplayMetrics();

                // A selectedPosition past the end makes checklists.get below throw; the catch then
                // leaves questions empty and keeps the previous question adapter.
                stageLayoutManager.scrollToPosition(selectedPosition);
                if (checklists
                        .get(selectedPosition)
                        .getSnagQuestions() != null) {
                    // Questions here come from getSnagQuestions, while onResponse builds them from
                    // the pending, work-in-progress and complete lists.
                    questions.addAll(checklists.get(selectedPosition).getSnagQuestions());
                }

                // A new adapter takes the fragment for all five listener roles, so its clicks,
                // option choices, text edits, submits and removals come back to the methods above.
                questionAdapter = new SnagQuestionAdapter(activity, questions, this, this, this, this, this);
                mChecklistQuestionsList.setAdapter(questionAdapter);
                if (!questions.isEmpty()) {
                    noDataError.setVisibility(View.GONE);
                } else {
                    noDataError.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so the strip redraws even when parsing fails.
        stageAdapter.notifyDataSetChanged();

    }
}
