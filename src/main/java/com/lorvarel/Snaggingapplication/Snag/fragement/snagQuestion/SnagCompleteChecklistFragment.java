/*
 * Shows the completed questions of one checklist for a room and unit, and collects, submits or
 * stores the answers given to them. onCreate reads ids from the arguments and may move
 * selectedPosition to the checklist whose id matches. Each connectivity change reloads the
 * checklists from the view model into a fresh adapter. That adapter calls back into the listener
 * methods, which keep the static savedAnswers array and, when offline, rebuild the static
 * checklistJson snapshot before posting a SnagUpdateEvent. Camera answers pass through two
 * activity results before submitAnswers either POSTs them or hands them to an offline save task.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.CustomClasses.ShowImageLayoutActivity;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagAnswer;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagChecklist;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagQuestion;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.activity.SnagDetailActivity;

import app.analytics.Analytics;
import app.common.util.NetworkUtils;
import app.snag.core.data.ChecklistDao;
import app.snag.core.data.UserSession;
import app.snag.core.data.local.entity.DatasetSyncParams;
import app.snag.core.data.local.task.SnagOfflineSaveTask;
import app.snag.core.listener.OnAnswerRemoveListener;
import app.snag.core.listener.OnAnswerSubmitListener;
import app.snag.core.listener.OnAnswerTextChangeListener;
import app.snag.core.listener.OnOptionSelectListener;
import app.snag.core.listener.OnQuestionClickListener;
import app.snag.core.network.AppController;
import app.snag.core.network.ApiManager;
import app.snag.core.network.FileUploadPart;
import app.snag.core.network.MultipartRequest;
import app.snag.core.network.NetworkState;
import app.snag.core.ui.SnagUpdateEvent;
import app.snag.core.ui.adapter.SnagQuestionAdapter;
import app.snag.core.ui.question.AnswerSubmittedRunnable;
import app.snag.core.ui.viewmodel.SnagChecklistViewModel;
import app.snag.core.util.AppUtils;
import app.snag.core.util.ImagePicker;

import tasks.BackgroundTask;
import tasks.TaskExecutor;
import tasks.TaskExecutors;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * showChecklists passes this instance to the adapter five times, so text edits, option picks,
 * removals, submits and clicks on questions all arrive here.
 */
public class SnagCompleteChecklistFragment extends Fragment implements OnAnswerSubmitListener, OnAnswerTextChangeListener, OnQuestionClickListener, OnOptionSelectListener, OnAnswerRemoveListener {

    @BindView(R.id.mChecklisNotDone)
    public CheckBox mChecklisNotDone;
    @BindView(R.id.mChecklistDone)
    public CheckBox mChecklistDone;
    @BindView(R.id.mChecklistQuestionsList)
    public RecyclerView mChecklistQuestionsList;
    @BindView(R.id.noDataError)
    public TextView noDataError;
    @BindView(R.id.mProjectTowerWithFlat)
    public TextView markAllText;
    @BindView(R.id.mProgressBarView)
    public ProgressBar mProgressBar;


    /**
     * Set in onAttach and cleared in onDetach. The dialogs, the database, the network checks and
     * the requests all use it as their context, so they need the fragment to be attached.
     */
    public Activity activity;
    public SnagOfflineSaveTask saveTask;
    public ArrayList<SnagChecklist> checklists;
    public SnagQuestionAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Filled from the arguments as strings. projectId, levelId, roomTypeId and mappingId are later
     * given to Integer.parseInt, so each must hold a number when it is parsed.
     */
    public String roomTypeId, mappingId, projectId, entityId, levelId, checklistName;
    public ArrayList<SnagQuestion> questions;
    public SnagChecklistViewModel viewModel;
    /**
     * True while a single answer from onAnswerSubmit is being sent. Then submitAnswers shows no
     * progress dialog, and a successful response only resets the flag instead of showing
     * waitDialog.
     */
    public boolean silentUpdate = false;
    public UserSession sessionManager;
    /**
     * Index into the combined checklists list. It picks the checklist whose completed questions
     * are shown and the checklist that is rewritten on offline edits.
     */
    public int selectedPosition;
    /**
     * questionIndex remembers which question's camera button was tapped; submitImageAnswer reads
     * it after the two activity results come back.
     */
    public int currentChecklistId = -1, questionIndex;
    public String photoPath;
    public Dialog progressDialog, waitDialog;
    /**
     * Static, so it is shared by every instance of this fragment. onViewCreated and initArrays
     * reset it. The listener methods remove entries with the same question_id before adding a new
     * answer.
     */
    public static JSONArray savedAnswers;
    /**
     * Offline snapshot of every checklist, built with AppUtils.toJson. It stays null until an
     * offline edit or initArrays, and onAnswerRemoved checks it before rebuilding.
     */
    public static JSONArray checklistJson;
    public AppController connectivityHolder;
    public Unbinder unbinder;

    public SnagCompleteChecklistFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.trackScreen("Complete Question List View");
        // Without arguments, every id stays null and selectedPosition stays 0.
        if(getArguments() != null) {
            String checklistPath = getArguments().getString("checklist_path");
            selectedPosition = getArguments().getInt("selected_position");
            mappingId = getArguments().getString("mapping_id");
            roomTypeId = getArguments().getString("room_type_id");
            projectId = getArguments().getString("project_id");
            entityId = getArguments().getString("entityId");
            levelId = getArguments().getString("levelId");

            checklistName = getArguments().getString("snag_checlistname");
            currentChecklistId = getArguments().getInt("current_checklist_id");

            ChecklistDao checklistDao = SnagRoomDataBase.getDatabase(activity).getDao();
            // Bundle.getInt returns 0 for a missing key, so only a positive id starts the search;
            // otherwise the selected_position argument stands.
            if(currentChecklistId > 0){
                DatasetSyncParams params = checklistDao.getChecklist(Integer.parseInt(projectId), Integer.parseInt(levelId), Integer.parseInt(roomTypeId), Integer.parseInt(mappingId));
                // This local variable hides the static checklistJson field; the field is not
                // touched here.
                String checklistJson = params.checklistJson;
                JSONArray array;

                try {
                    array = new JSONArray(checklistJson);
                    // Example: with stored ids [12, 7, 30] and currentChecklistId 7, the loop
                    // stops at i = 1 and selectedPosition becomes 1. With no match, the argument
                    // value is kept.
                    for (int i = 0; i < array.length(); i++) {
                        int checkListId = array.getJSONObject(i).getInt("id");
                        if(currentChecklistId == checkListId){
                            selectedPosition = i;
                            break;
                        }else{
                            continue;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
       activity = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity)context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields back to null, so nothing may touch them after this point.
        unbinder.unbind();
        System.gc();
    }

    @Override
    public void onSaveInstanceState(@Nullable Bundle savedInstanceState) {
        Bundle getBundle = new Bundle();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable  ViewGroup container,
                   @Nullable Bundle savedInstanceState) {
        // ViewModelProvider(this) scopes the view model to this fragment, so it outlives the view
        // that is inflated below.
        viewModel = new ViewModelProvider(this).get(SnagChecklistViewModel.class);
      return inflater.inflate(R.layout.fragment_snag_question_tab, container, false);

    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Must run before any bound view is used below, or those fields are still null.
        unbinder = ButterKnife.bind(this, view);

        // Each new view starts with an empty answer list, so answers kept by an earlier view of
        // any instance are dropped.
        savedAnswers = new JSONArray();
        sessionManager = new UserSession(activity);
        progressDialog = AppUtils.getProgressDialog(activity);
        waitDialog = AppUtils.getSuccessDialog(activity);
        questions = new ArrayList<>();
        checklists = new ArrayList<>();
        mChecklisNotDone.setVisibility(View.GONE);
        mChecklistDone.setVisibility(View.GONE);
        markAllText.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mChecklistQuestionsList.setLayoutManager(layoutManager);
        mChecklistQuestionsList.setHasFixedSize(true);

        // set the checklist value into the hashmap;
        HashMap<String, String> values = new HashMap<>();
        values.put("projectId", projectId);
        values.put("entityId", entityId);
        values.put("levelId", String.valueOf(levelId));
        values.put("roomTypeId", roomTypeId);
        values.put("unitId", mappingId);

        connectivityHolder = AppController.getInstance();
        // Observing with the view lifecycle owner stops the callbacks once the view is destroyed.
        // Both branches hide the same three controls; only the log text differs. Every
        // connectivity change ends in a full reload.
        connectivityHolder.connectionStatus.observe(getViewLifecycleOwner(), new Observer<NetworkState>() {
            @Override
            public void onChanged(NetworkState connectivity) {
                if (connectivity.isConnected) {
                    mChecklisNotDone.setVisibility(View.GONE);
                    mChecklistDone.setVisibility(View.GONE);
                    markAllText.setVisibility(View.GONE);
                    Log.d("internet", "true");

                } else {
                    mChecklisNotDone.setVisibility(View.GONE);
                    mChecklistDone.setVisibility(View.GONE);
                    markAllText.setVisibility(View.GONE);
                    Log.d("internet", "false");

                }
                loadChecklists();
            }
        });

    }

    private void loadChecklists() {

        try {
            mProgressBar.setVisibility(View.VISIBLE);
            // Each emission of the view model's data redraws the list. If getChecklists throws,
            // the error is only logged and the progress bar stays visible.
            viewModel.getChecklists(activity, roomTypeId, mappingId).observe(
                    getViewLifecycleOwner(), dataSets -> {
                        showChecklists(dataSets);
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Flattens the checklistJson array of every row into one list, then shows the completed
     * questions at selectedPosition. Example: rows holding 3 and 2 checklists give 5 entries,
     * indexed 0 to 4.
     */
    public void showChecklists(List<DatasetSyncParams> checklistLocals) {
        Log.e("snagChecklistLocals", new StringBuilder().append(checklistLocals.size()).append("").toString());

        // Clearing first keeps repeated emissions from adding the same checklists twice.
        if (!checklists.isEmpty()){
            checklists.clear();
        }

        if (!questions.isEmpty()) {
            questions.clear();

            // Notifying now keeps the old adapter from showing rows whose data was just cleared.
            if (adapter != null) adapter.notifyDataSetChanged();
        }
        mProgressBar.setVisibility(View.GONE);

        if (noDataError.getVisibility() == View.VISIBLE) {
            noDataError.setVisibility(View.GONE);
        }

        try {
            int i = 0;
            while (i < checklistLocals.size()) {
                DatasetSyncParams datasetSyncParams;
                datasetSyncParams = checklistLocals.get(i);

                JSONArray array = new JSONArray(datasetSyncParams.checklistJson);
                for (int j = 0; j < array.length(); j++) {
                    String checklistString = array.getJSONObject(j).toString();
                    SnagChecklist checklist = new Gson().fromJson(checklistString, SnagChecklist.class);

                    checklists.add(checklist);
                }

                i++;
            }

            // An empty result leaves noDataError hidden and shows nothing. An out-of-range
            // selectedPosition throws IndexOutOfBoundsException, which the JSONException catch
            // below does not handle.
            if (!checklists.isEmpty()) {
                if (checklists.get(selectedPosition).getCompleteQuestionsList() == null || checklists.get(selectedPosition).getCompleteQuestionsList().isEmpty()) {
                    noDataError.setVisibility(View.VISIBLE);
                } else {
                    noDataError.setVisibility(View.GONE);
                    questions.addAll(checklists.get(selectedPosition).getCompleteQuestionsList());
                    // A new adapter is built on every load, bound to the same questions list that
                    // the listener methods edit by position.
                    adapter = new SnagQuestionAdapter(activity, questions, this, this, this, this, this);
                    mChecklistQuestionsList.setAdapter(adapter);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnswerTextChanged(JSONObject answer, int questionPosition, SnagAnswer snagAnswer) {

        try {
            answer.put("quest_map_id", questions.get(questionPosition).getQuestMapId());
            SnagUpdateEvent event = new SnagUpdateEvent();

            if (savedAnswers.length() > 0) {
                // replace any earlier answer to the same question; an empty answer is dropped
                for (int i = 0; i < savedAnswers.length(); i++) {
                    String qutionId = savedAnswers.getJSONObject(i).getString("question_id");
                    if (savedAnswers.getJSONObject(i).has("question_id") && qutionId.equalsIgnoreCase(answer.getString("question_id"))) {
                        savedAnswers.remove(i);

                    }
                }
                if (answer.getString("ans_descr").length() != 0) {
                    savedAnswers.put(answer);
                }

            } else {
                // With no saved answers yet, the answer is added even when ans_descr is empty.
                savedAnswers.put(answer);
            }

            // Only the offline path changes the checklist model; when online, the event carries
            // the answers alone.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                SnagChecklist checklist;
                checklist = checklists.get(selectedPosition);
                SnagQuestion question = questions.get(questionPosition);
                question.setSnagAnswer(snagAnswer);
                questions.set(questionPosition, question);
                if (questions.get(questionPosition).getStatus() != null) {
                    String lowerCase = questions.get(questionPosition).getStatus();
                    byte statusType = -1;
                    // A string switch: the hash is a first filter and the equals call decides.
                    // Only the exact strings "pending", "wip" and "complete" set a type; anything
                    // else leaves -1.
                    switch (lowerCase.hashCode()) {
                        case -682587753:
                            if (lowerCase.equals("pending")) {
                                statusType = 0;
                                break;
                            }
                            break;
                        case -599445191:
                            if (lowerCase.equals("complete")) {
                                statusType = 2;
                                break;
                            }
                            break;
                        case 117726:
                            if (lowerCase.equals("wip")) {
                                statusType = 1;
                                break;
                            }
                            break;
                    }
                    // Example: status "wip" gives type 1, so the whole questions list becomes the
                    // checklist's wip list. A type of -1 changes no list.
                    if (statusType == 0) {
                        checklist.setPendingQuestionList(questions);
                    } else if (statusType != 1) {
                        if (statusType == 2) {
                            checklist.setCompleteQuestionsList(questions);
                        }
                    } else {
                        checklist.setWipQuestionsList(questions);
                    }
                }
                checklists.set(selectedPosition, checklist);
                // The snapshot is rebuilt from scratch, with one element per checklist, so it
                // always mirrors the current checklists list.
                checklistJson = new JSONArray();
                for (int i = 0; i < checklists.size(); i++) {
                    checklistJson.put(AppUtils.toJson(checklists.get(i)));
                }
                event.checklists = checklistJson;
            }
            // The whole savedAnswers array is sent each time, not only the answer that changed.
            event.answers = savedAnswers;
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnswerSubmit(int questionPosition, JSONObject answer, SnagAnswer snagAnswer) {
        try {
            answer.put("quest_map_id", questions.get(questionPosition).getQuestMapId());
            JSONArray array = new JSONArray();
            silentUpdate = true;
            array.put(answer);
            submitAnswers(array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View view, int questionPosition) {
        switch (view.getId()) {
            case R.id.mSnagCheckedCard:
                Intent intent = new Intent(activity, SnagDetailActivity.class);
                // This putExtra overload requires SnagQuestion to be Serializable or Parcelable.
                intent.putExtra("snag_questions", this.questions.get(questionPosition));
                intent.putExtra("selectedPOstion", selectedPosition);
                intent.putExtra("room_type_id",roomTypeId);
                intent.putExtra("mapping_id",mappingId);
                intent.putExtra("checklist_name",checklistName);
                intent.putExtra("project_id",projectId);
                intent.putExtra("position",questionPosition);
                intent.putExtra("entitiy_id",entityId);
                intent.putExtra("level_id",levelId);
                Log.e("RoomtypeId",roomTypeId);
                Log.e("mappingId",mappingId);
                // If SnagDetailActivity is already in the task, the activities above it are
                // finished rather than a new copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return;
            case R.id.mTakePhotoFromCamera:
                questionIndex = questionPosition;
                // Request code 100 must match the camera branch in onActivityResult.
                ImagePicker.pickImage(this, "Pic Image From Camera", 100, false, false,false);
                return;
            default:
                return;
        }
    }


    @Override
    public void onOptionSelected(int position, JSONObject answer, SnagAnswer snagAnswer) {
        try {
            answer.put("quest_map_id", questions.get(position).getQuestMapId());
            SnagUpdateEvent event = new SnagUpdateEvent();

            if (savedAnswers.length() > 0) {
                for (int i = 0; i < savedAnswers.length(); i++) {
                    String qutionId = savedAnswers.getJSONObject(i).getString("question_id");
                    if (savedAnswers.getJSONObject(i).has("question_id") && qutionId.equalsIgnoreCase(answer.getString("question_id"))) {
                        savedAnswers.remove(i);
                    }
                }
                savedAnswers.put(answer);
            } else {
                savedAnswers.put(answer);
            }

            if (!NetworkUtils.isNetworkAvailable(activity)) {
                SnagChecklist checklist;
                checklist = checklists.get(selectedPosition);
                SnagQuestion question = questions.get(position);
                question.setSnagAnswer(snagAnswer);
                questions.remove(position);
                questions.add(position, question);
                if (questions.get(position).getStatus() != null) {
                    String lowerCase = questions.get(position).getStatus();
                    byte statusType = -1;
                    switch (lowerCase.hashCode()) {
                        case -682587753:
                            if (lowerCase.equals("pending")) {
                                statusType = 0;
                                break;
                            }
                            break;
                        case -599445191:
                            if (lowerCase.equals("complete")) {
                                statusType = 2;
                                break;
                            }
                            break;
                        case 117726:
                            if (lowerCase.equals("wip")) {
                                statusType = 1;
                                break;
                            }
                            break;
                    }
                    if (statusType == 0) {
                        checklist.setPendingQuestionList(questions);
                    } else if (statusType != 1) {
                        if (statusType == 2) {
                            checklist.setCompleteQuestionsList(questions);
                        }
                    } else {
                        checklist.setWipQuestionsList(questions);
                    }
                }
                checklists.remove(selectedPosition);
                checklists.add(selectedPosition, checklist);
                checklistJson = new JSONArray();
                for (int i = 0; i < checklists.size(); i++) {
                    checklistJson.put(AppUtils.toJson(checklists.get(i)));
                }
                Log.d("ClickCount", "aaaa");
                Log.d("SnaggCHecklistArray", checklistJson.toString());
                event.checklists = checklistJson;
            }
            Log.e("SnagAnswerAttributes", savedAnswers.toString());
            event.answers = savedAnswers;
            EventBus.getDefault().post(event);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnswerRemoved(int questionId, int answerId) {
        try {
            SnagUpdateEvent event = new SnagUpdateEvent();
            if (savedAnswers.length() > 0) {
                for (int i = 0; i < savedAnswers.length(); i++) {
                    // getInt compares numbers here, while the other listeners compare question_id
                    // as strings, ignoring case.
                    if (savedAnswers.getJSONObject(i).getInt("question_id") == questionId) {
                        savedAnswers.remove(i);
                        // The offline checklist snapshot is rebuilt without the removed answer.
                        if (checklistJson != null && checklistJson.length() > 0) {
                            questions.get(answerId).setSnagAnswer(null);
                            checklistJson = new JSONArray();
                            for (int j = 0; j < checklists.size(); j++) {
                                checklistJson.put(AppUtils.toJson(checklists.get(j)));
                            }
                        }
                    }
                }
                // After initArrays the snapshot is an empty array rather than null, so an empty
                // array is attached.
                if (checklistJson != null) {
                    event.checklists = checklistJson;
                }
                event.answers = savedAnswers;
            }
            Log.e("SnagAswera", savedAnswers.toString());
            // Posted even when savedAnswers was empty, in which case neither field of the event is
            // set.
            EventBus.getDefault().post(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; any other result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode != 100) {
                if (requestCode == 200) {
                    try {
                        Log.e("Result", "OKK");
                        // With no data, nothing is submitted and no message is shown.
                        if (data != null) {
                            String decodeImagePath = data.getStringExtra("decodeImagePath");
                            String comments = data.getStringExtra("comment");
                            submitImageAnswer(comments, decodeImagePath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast(getContext(), e.getMessage());
                    }
                }
            } else {
                try {
                    photoPath = ImagePicker.getImagePath(requestCode);
                    Intent intent = new Intent(activity, ShowImageLayoutActivity.class);
                    intent.putExtra("current_photo_path", photoPath);
                    // The 200 here must match the branch above that submits the image.
                    startActivityForResult(intent, 200);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    AppUtils.showToast(getContext(), e2.getMessage());
                }
            }
        }
    }

    /**
     * Builds a single camera answer for the question at questionIndex, with empty option and
     * description. The added_from key is what makes getParams send the docs fields, and what the
     * offline strip step looks for.
     */
    public void submitImageAnswer(String comments, String decodeImagePath) {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("question_id", questions.get(questionIndex).getId());
            object.put("quest_option_id", "");
            // getParams reads this key as the document comment, separate from the plain comments
            // key.
            object.put("imageComments", comments);
            object.put("ans_descr", "");
            object.put("file", decodeImagePath);
            object.put("added_from", "camera");
            object.put("quest_map_id", questions.get(questionIndex).getQuestMapId());
            Log.e("JsonObject", object.toString());
            array.put(object);
            submitAnswers(array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When online, sends the answers as one multipart POST with the session headers. When offline,
     * hands them to SnagOfflineSaveTask and then drops the camera entries from the same array.
     */
    public final void submitAnswers(final JSONArray answers) {

        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (!silentUpdate) {
                progressDialog.show();
            }

            Request request = new MultipartRequest(Request.Method.POST,
                    "https://app.example/snag_answers_android.json",
                    response -> {
                        try {
                            // The body is decoded with the platform's default charset before being
                            // parsed as JSON.
                            JSONObject jsonObject = new JSONObject(new String(response.data));
                            Log.e("JSON Response ", "" + jsonObject);

                            // Volley delivers responses on the main thread, so the Handler below
                            // posts to it. AnswerSubmittedRunnable runs 1000 ms after the success
                            // dialog appears.
                            if (silentUpdate) {
                                silentUpdate = false;
                            } else {
                                progressDialog.dismiss();
                                waitDialog.show();
                                new Handler().postDelayed(new AnswerSubmittedRunnable(this), 1000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    },
                    error -> {
                        // Runs in silent mode too, and does not reset silentUpdate.
                        progressDialog.dismiss();
                        NetworkUtils.handleVolleyError(activity, error);
                    },
                    sessionManager.getHeaders()) {
                @Override
                public Map<String, FileUploadPart> getByteData() {
                    Map<String, FileUploadPart> params = new HashMap<>();
                    for (int i = 0; i < answers.length(); i++) {
                        try {
                            JSONObject jsonObject = answers.getJSONObject(i);
                            if (jsonObject.has("file")) {
                                FileUploadPart fileUploadPart = new FileUploadPart(
                                        jsonObject.getString("file"),
                                        readFileBytes(new File
                                                (jsonObject.getString("file"))));
                                Log.e("ByteSize", "" + readFileBytes(new File
                                        (jsonObject.getString("file"))).length);
                                params.put("snag_answers[" + i + "]docs[" + i + "][file]",
                                        fileUploadPart);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    return params;
                }

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params1 = new HashMap<>();

                    for (int i = 0; i < answers.length(); i++) {
                        try {
                            JSONObject jsonObject = answers.getJSONObject(i);

                            params1.put("snag_answers[" + i + "][question_id]", jsonObject.getString("question_id"));
                            params1.put("snag_answers[" + i + "][quest_map_id]", jsonObject.getString("quest_map_id"));
                            params1.put("snag_answers[" + i + "][quest_option_id]", jsonObject.getString("quest_option_id"));
                            params1.put("snag_answers[" + i + "][ans_descr]", jsonObject.getString("ans_descr"));

                            if (jsonObject.has("comments")) {
                                params1.put("snag_answers[" + i + "][comments]", jsonObject.getString("comments"));
                            }
                            if (jsonObject.has("added_from")) {
                                params1.put("snag_answers[" + i + "]docs[" + i + "][comments]", jsonObject.getString("imageComments"));
                                params1.put("snag_answers[" + i + "]docs[" + i + "][added_from]", jsonObject.getString("added_from"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    return params1;
                }
            };
            // 500000 ms timeout, one retry, backoff multiplier 1.0.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    500000, 1, 1.0f));
            // The app's one request queue sends it.
            ApiManager.getInstance(activity).getRequestQueue().add(
                    request
            );

        } else {

            // offline: store the answers locally and strip the image entries
            TaskExecutor executor = TaskExecutors.getDefault();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Runs on the default executor. Integer.parseInt throws there if roomTypeId or
                    // mappingId is not numeric.
                    saveTask = new SnagOfflineSaveTask(activity, answers,Integer.parseInt(roomTypeId),Integer.parseInt(mappingId));
                    saveTask.execute();
                }
            };


            ((TaskExecutors.TaskExecutorImpl) executor).execute(runnable);
            // waitDialog stays up until the strip task below dismisses it in onPostExecute.
            waitDialog.show();

            BackgroundTask task = new BackgroundTask() {

                @Override
                public Object doInBackground() {
                    photoPath = null;
                    for (int i = 0; i < answers.length(); i++) {
                        try {
                            // Only entries with added_from, that is camera answers built by
                            // submitImageAnswer, are removed.
                            if (answers.getJSONObject(i).has("added_from")) {
                                answers.remove(i);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }

                @Override
                public void onPostExecute(Object result) {
                    Boolean done = (Boolean) result;
                    waitDialog.dismiss();
                }

            };
            new TaskExecutors.TaskExecutorImpl().execute(task);
        }
    }

    /**
     * Sizes the buffer from File.length and reads once. A missing file has length 0, and its
     * FileNotFoundException is logged, so an empty array is returned. Other IO errors return the
     * buffer as it stands.
     */
    private static byte[] readFileBytes(File file) {
        byte[] bytes = new byte[(int) file.length()];
        try {
            FileInputStream fis = new FileInputStream(file);
            fis.read(bytes);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Resets both shared arrays. Afterwards checklistJson is an empty array rather than null,
     * which changes what onAnswerRemoved attaches to its event.
     */
    public static void initArrays() {
        savedAnswers = new JSONArray();
        checklistJson = new JSONArray();
    }
}
