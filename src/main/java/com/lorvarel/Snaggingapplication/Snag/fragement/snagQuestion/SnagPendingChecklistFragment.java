/*
 * Shows the pending questions of one checklist for a room mapping and collects answers to them,
 * either one at a time through adapter callbacks, in bulk through two mark-all checkboxes, or as a
 * camera photo. populateChecklists flattens the checklist JSON of every dataset row the view model
 * emits, then shows the pending questions of the checklist at selectedPosition. Answers build up
 * in the static answersArray, and offline a reserialized copy of all checklists builds up in the
 * static checklistsArray. Both are posted as a SnagUpdateEvent on EventBus. submitAnswers sends
 * answers as a multipart POST when a network is available, or hands them to SnagOfflineSaveTask
 * otherwise. onViewCreated must run before any callback, because it creates the lists, dialogs and
 * session that every other method uses.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion;

import android.annotation.SuppressLint;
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
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.CustomClasses.ShowImageLayoutActivity;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagAnswer;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagChecklist;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagQuestion;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.activity.SnagDetailActivity;

import app.snag.core.data.ChecklistDao;
import app.snag.core.data.UserSession;
import app.snag.core.data.local.entity.DatasetSyncParams;
import app.snag.core.data.local.task.SnagOfflineSaveTask;
import app.snag.core.ui.SnagUpdateEvent;
import app.snag.core.ui.adapter.SnagQuestionAdapter;
import app.snag.core.feature.viewmodel.SnagQuestionViewModel;
import app.snag.core.network.ConnectionState;
import app.snag.core.network.ConnectivityMonitor;
import app.snag.core.network.ApiManager;
import app.analytics.Analytics;
import app.common.util.NetworkUtils;
import org.greenrobot.eventbus.EventBus;
import app.snag.core.network.FileUploadPart;
import app.snag.core.network.MultipartRequest;
import app.snag.core.ui.listener.OnSnagActionListener;
import app.snag.core.ui.listener.OnSnagAnswerListener;
import app.snag.core.ui.listener.OnSnagClickListener;
import app.snag.core.ui.listener.OnSnagOptionListener;
import app.snag.core.ui.listener.OnSnagRemoveListener;
import app.snag.core.util.AppUtils;
import app.snag.core.util.ImagePicker;

import tasks.BackgroundTask;
import tasks.TaskExecutors;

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

/**
 * The adapter receives this fragment once for each of the five listener roles, so every row event
 * comes back to one of the callbacks below.
 */
public class SnagPendingChecklistFragment extends Fragment implements OnSnagActionListener, OnSnagAnswerListener, OnSnagOptionListener, OnSnagRemoveListener, OnSnagClickListener {

    /**
     * These views are null until ButterKnife.bind runs in onViewCreated, and they are released
     * again in onDestroyView.
     */
    @BindView(R.id.snagQuestionRecyclerView)
    public RecyclerView mChecklistQuestionsList;
    @BindView(R.id.mChecklisNotDone)
    public CheckBox mChecklisNotDone;
    @BindView(R.id.mChecklistDone)
    public CheckBox mChecklistDone;
    @BindView(R.id.noDataError)
    public TextView noDataError;
    @BindView(R.id.headerTextTv)
    public TextView markAllText;
    @BindView(R.id.mSnagPendingQuestionProgressBar)
    public ProgressBar mProgressBar;
    public UserSession userSession;
    public Dialog loadingDialog;
    public Dialog progressDialog;
    /**
     * Index into the flattened checklists list. It starts from the "selected_position" argument
     * and may be replaced in onCreate by the index of the checklist whose id matches
     * currentChecklistId.
     */
    public int selectedPosition;
    /**
     * Bundle.getInt returns 0 for a missing key, so onCreate only runs the id lookup when a
     * positive id was passed.
     */
    public int currentChecklistId = -1;
    public ConnectivityMonitor connectivityViewModel;
    public SnagQuestionViewModel questionViewModel;
    public LinearLayoutManager layoutManager;
    public ArrayList<SnagQuestion> questions;
    public ArrayList<SnagChecklist> checklists;
    public SnagQuestionAdapter adapter;
    public Activity activity;
    public Unbinder unbinder;
    public String projectId;
    public String mappingId;
    public String roomTypeId;
    public String checklistName;
    /**
     * Set when the camera button of a row is tapped and read later by addPhotoAnswer, after two
     * activity results have come back. This lets the photo be tied to the right question.
     */
    public int questionPosition;
    public String photoPath;
    public String entityId;
    public String levelId;
    /**
     * When true, submitAnswers skips its loading dialog, and a successful response only clears the
     * flag instead of showing the success dialog and removing the fragment. Only onAnswerSubmit
     * sets it.
     */
    public boolean answerUpdating = false;
    /**
     * Static, so every instance and any other class reading it share one array. onViewCreated and
     * both checkbox handlers replace it with a new instance rather than clearing it.
     */
    public static JSONArray answersArray;
    /**
     * Only filled when the network is unavailable, with every checklist converted by
     * AppUtils.toJsonObject. It can be null until clearSnagArrays or a handler assigns it, which
     * is why most reads here check for null.
     */
    public static JSONArray checklistsArray;
    public SnagOfflineSaveTask submitTask;

    /**
     * Leaves both shared arrays empty rather than null, so later length() calls on them succeed.
     */
    public static void clearSnagArrays() {
        answersArray = new JSONArray();
        checklistsArray = new JSONArray();
    }

    /**
     * Turns a null intent from any caller into an empty Intent before handing it to the base
     * fragment.
     */
    @Override
    public void startActivityForResult(@Nullable Intent intent, int requestCode) {
        if (intent == null)
            intent = new Intent();
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled camera or image screen leaves the
     * question unanswered without any message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 100 is the request code passed to ImagePicker.pickImage in onItemClick. The
                // captured file path is fetched from ImagePicker by that code and passed to
                // ShowImageLayoutActivity, whose result comes back under 200.
                case 100:
                    try {
                        photoPath = ImagePicker.getImagePath(requestCode);
                        Log.e("Delete", photoPath);
                        Intent i = new Intent(activity, ShowImageLayoutActivity.class);
                        i.putExtra("current_photo_path", photoPath);
                        startActivityForResult(i, 200);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showErrorMessage(getActivity(), e.getMessage());
                    }
                    break;
                // The image screen returns the final image path under "decodeImagePath" and the
                // user's text under "comment". A null data intent submits nothing, and any
                // exception is shown to the user as an error message.
                case 200:
                    try {
                        Log.e("Result", "OKK");
                        if (data != null) {

                            String imagePath = data.getStringExtra("decodeImagePath");
                            String imageComments = data.getStringExtra("comment");
                            addPhotoAnswer(imageComments, imagePath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showErrorMessage(getActivity(), e.getMessage());
                    }
                    break;
            }
        }
    }

    /**
     * Observer for the view model's dataset LiveData, so it runs again on every emission. The old
     * question rows are cleared and the adapter notified first, which stops the existing adapter
     * from drawing rows that no longer exist.
     */
    public void populateChecklists(@NonNull List<DatasetSyncParams>listOfQuestions){

        if(!questions.isEmpty()) {
            questions.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        if(!checklists.isEmpty()){
            checklists.clear();
        }

        if(noDataError!=null && noDataError.getVisibility()==View.VISIBLE){
            noDataError.setVisibility(View.GONE);
        }

        try{
            // Checklists from all dataset rows are appended in order into one list that
            // selectedPosition indexes. For example, rows holding 3 and 2 checklists give indices
            // 0 to 4, and position 3 is the first checklist of the second row.
            for(int questionSet =0;questionSet<listOfQuestions.size();++questionSet){
                JSONArray snagQuestionListArray = new JSONArray(listOfQuestions.get(questionSet).checklistJson);
                for (int i = 0; i < snagQuestionListArray.length(); i++) {
                    SnagChecklist checklist = null;
                    checklist = new Gson().fromJson(snagQuestionListArray.getJSONObject(i).toString(),
                            SnagChecklist.class);
                    checklists.add(checklist);
                }
            }
            // With no checklists at all, nothing is bound and the no-data message stays hidden.
            // That message only appears when the selected checklist has no pending questions.
            if (!checklists.isEmpty()) {
                if (checklists.get(selectedPosition).getPendingQuestionList() != null && !checklists.get(selectedPosition).getPendingQuestionList().isEmpty()) {
                    noDataError.setVisibility(View.GONE);
                    questions.addAll(checklists.get(selectedPosition).getPendingQuestionList());
                    // The item view cache is sized to the full question count, so rows scrolled
                    // off screen keep their views instead of being rebound.
                    mChecklistQuestionsList.setItemViewCacheSize(questions.size());
                    // A new adapter is built on every emission, holding the same questions list
                    // that the callbacks below index by position.
                    adapter = new SnagQuestionAdapter(activity, questions, SnagPendingChecklistFragment.this, SnagPendingChecklistFragment.this,
                            SnagPendingChecklistFragment.this, SnagPendingChecklistFragment.this,
                            SnagPendingChecklistFragment.this);
                    mChecklistQuestionsList.setAdapter(adapter);
                } else {
                    noDataError.setVisibility(View.VISIBLE);
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }

        // Runs on every path, including parse errors and empty data.
        // SnagQuestionFragment.sharedDialog must already exist when the first emission arrives.
        mProgressBar.setVisibility(View.GONE);
        SnagQuestionFragment.sharedDialog.dismiss();
    }

    /**
     * The fragment keeps the attached Activity for dialogs, resources, the database and network
     * checks. onCreate relies on it already being set, and the framework calls onAttach first.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * Builds a one-element answer array for the question saved in questionPosition. The "file" key
     * makes getByteData attach the image, and "added_from" makes getParams send the image comment.
     * quest_option_id and ans_descr are set to empty strings because getParams reads them with
     * getString, which throws when a key is missing. answerUpdating is left unchanged, so a
     * successful online submit after a photo follows the dialog-and-remove path.
     */
    public void addPhotoAnswer(String imageComments, String imagePath) {
        JSONObject jsonObject = new JSONObject();
        JSONArray snagAnswerArray = new JSONArray();
        try {
            jsonObject.put("question_id", questions.get(questionPosition).getId());
            jsonObject.put("quest_option_id", "");
            jsonObject.put("imageComments", imageComments);
            jsonObject.put("ans_descr", "");
            jsonObject.put("file", imagePath);
            jsonObject.put("added_from", "camera");
            jsonObject.put("quest_map_id", questions.get(questionPosition).getQuestMapId());
            Log.e("JsonObject", jsonObject.toString());
            snagAnswerArray.put(jsonObject);
            submitAnswers(snagAnswerArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Reads the navigation arguments. When a checklist id was passed, it also resolves which index
     * that checklist has in the stored dataset.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.logEvent("Pending Question List View");
        if (getArguments() != null) {
            getArguments().getString("checklist_path");
            selectedPosition = getArguments().getInt("selected_position");
            mappingId=getArguments().getString("mapping_id");
            roomTypeId=getArguments().getString("room_type_id");
            projectId=getArguments().getString("project_id");
            entityId=getArguments().getString("entityId");
            levelId=getArguments().getString("levelId");
            checklistName=getArguments().getString("snag_checlistname");
            // A missing key yields 0 here, which skips the lookup below.
            currentChecklistId = getArguments().getInt("current_checklist_id");

            SnagRoomDataBase db = SnagRoomDataBase.getDatabase(activity);
            ChecklistDao checklistDao = db.getDao();

            if(currentChecklistId > 0) {
                // The four id strings are parsed with Integer.parseInt, so a null or non-numeric
                // argument throws NumberFormatException, and nothing here catches it. The dataset
                // is read synchronously through the DAO.
                String checklistJSON = checklistDao.getDataset(Integer.parseInt(projectId),
                        Integer.parseInt(levelId),
                        Integer.parseInt(roomTypeId),
                        Integer.parseInt(mappingId)
                ).checklistJson;
                try {
                    JSONArray checklistArray = new JSONArray(checklistJSON);
                    // Linear search for the checklist whose "id" equals currentChecklistId, and
                    // its index becomes selectedPosition. For example, ids [12, 40, 7] with a
                    // current id of 40 give position 1. If no id matches, the argument position is
                    // kept.
                    for(int checklistCount = 0; checklistCount < checklistArray.length(); checklistCount++) {
                        int checklistID = checklistArray.getJSONObject(checklistCount).getInt("id");
                        if (currentChecklistId == checklistID) {
                            selectedPosition = checklistCount;
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Log.e("ProjectId",projectId);

        }
    }


    /**
     * The view model is scoped to this fragment, so it lasts as long as the fragment. It is
     * created here because onViewCreated subscribes to it right after inflation.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        questionViewModel = new ViewModelProvider(SnagPendingChecklistFragment.this).get(SnagQuestionViewModel.class);
        return inflater.inflate(R.layout.fragment_snag_question_tab, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        Bundle args = new Bundle();

    }


    /**
     * The parameter shadows the static answersArray, so every reference inside, including the
     * request overrides and the background task, uses the array passed in. Online, answers go out
     * as one multipart POST. Offline, they are handed to SnagOfflineSaveTask, and success is
     * reported right away.
     */
    public final void submitAnswers(final JSONArray answersArray) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // Single-answer saves from onAnswerSubmit run silently. Photo submissions show the
            // loading dialog until the response arrives.
            if (!answerUpdating) {
                loadingDialog.show();
            }
            MultipartRequest submitAnswerRequest = new MultipartRequest(Request.Method.POST,

                    "https://api.example/snag_answers_android.json", response -> {
                try {
                    // The response body is parsed only to log it. A body that is not JSON is
                    // caught, which skips the state handling below.
                    JSONObject jsonObject = new JSONObject(new String(response.data));
                    Log.e("JSON Response ", jsonObject + "");
                    if (answerUpdating) {
                        answerUpdating = false;
                    } else {
                        loadingDialog.dismiss();
                        progressDialog.show();
                        // After a non-update success, the success dialog is shown and the fragment
                        // removes itself 1000 ms later. Handler() binds to the looper of the
                        // thread delivering Volley's response, which is the main thread by
                        // default.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Removal only happens once populateChecklists has built an
                                // adapter. The activity's support fragment manager is preferred,
                                // and getFragmentManager is used when no activity is attached.
                                if ( adapter!= null) {
                                    setRetainInstance(false);
                                    if (getActivity() != null) {
                                        getActivity().getSupportFragmentManager().beginTransaction().remove(SnagPendingChecklistFragment.this).commit();
                                    } else if (getFragmentManager() != null) {
                                        getFragmentManager().beginTransaction().remove(SnagPendingChecklistFragment.this).commit();
                                    }
                                }

                            }
                        }, 1000);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }, error -> {
                loadingDialog.dismiss();
                NetworkUtils.showApiError(activity, error);
            }, userSession.getAuthToken()) {
                @Override
                public Map<String, FileUploadPart> getByteData() {
                    Map<String, FileUploadPart> uploadParts = new HashMap<>();
                    JSONObject paramObject = null;
                    for (int i = 0; i < answersArray.length(); i++) {
                        try {
                            paramObject = answersArray.getJSONObject(i);

                            if (paramObject.has("file")) {
                                FileUploadPart filePart = new FileUploadPart(paramObject.getString("file"), readFileBytes(new File(paramObject.getString("file"))));
                                Log.e("ByteSize", readFileBytes(new File(paramObject.getString("file"))).length + "");
                                uploadParts.put("snag_answers[" + i + "]docs[" + i + "][file]", filePart);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    return uploadParts;
                }

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    JSONObject paramObject = null;
                    for (int i = 0; i < answersArray.length(); i++) {
                        try {
                            paramObject = answersArray.getJSONObject(i);

                            params.put("snag_answers[" + i + "][question_id]", paramObject.getString("question_id"));
                            params.put("snag_answers[" + i + "][quest_map_id]", paramObject.getString("quest_map_id"));
                            params.put("snag_answers[" + i + "][quest_option_id]", paramObject.getString("quest_option_id"));
                            params.put("snag_answers[" + i + "][ans_descr]", paramObject.getString("ans_descr"));
                            if (paramObject.has("comments"))
                                params.put("snag_answers[" + i + "][comments]", paramObject.getString("comments"));
                            // Only photo answers carry "added_from", and they must also carry
                            // "imageComments", since that key is read with getString.
                            if (paramObject.has("added_from")) {
                                params.put("snag_answers[" + i + "]docs[" + i + "][comments]", paramObject.getString("imageComments"));
                                params.put("snag_answers[" + i + "]docs[" + i + "][added_from]", paramObject.getString("added_from"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return params;

                }

            };

            // DefaultRetryPolicy takes an initial timeout in milliseconds, a retry count and a
            // backoff multiplier: here a 500000 ms timeout, one retry and no growth of the timeout
            // between tries.
            submitAnswerRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
            ApiManager.getInstance(activity).getRequestQueue().add(submitAnswerRequest);
        } else {
            // Offline path. The room type and mapping ids are parsed as integers, so a null id
            // throws before any saving starts. The save task runs on the default executor.
            submitTask = new SnagOfflineSaveTask(activity, answersArray, Integer.parseInt(roomTypeId),Integer.parseInt(mappingId));
            ((TaskExecutors.DefaultExecutor) TaskExecutors.getExecutor()).execute(new Runnable()
            {
                @Override
                public void run()
                {
                    submitTask.execute();
                }
            });
            // The success dialog and message appear without waiting for the offline save to
            // finish.
            progressDialog.show();
            AppUtils.showSuccessMessage(getActivity(), "Submitted successfully.");
            TaskExecutors.DefaultExecutor task = new TaskExecutors.DefaultExecutor();
            // A second background task removes the photo entries, which are the ones carrying
            // "added_from", from the submitted array and clears photoPath. onPostExecute then
            // dismisses the success dialog, since doInBackground always returns true.
            task.execute(new BackgroundTask()
            {

                @Override
                public Object doInBackground()
                {
                    photoPath = null;
                    for(int i = 0; i < answersArray.length(); i++)
                    {
                        try
                        {
                            JSONObject snagObject = answersArray.getJSONObject(i);
                            if(snagObject.has("added_from"))
                            {
                                answersArray.remove(i);
                            }
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }

                @Override
                public void onPostExecute(final Object result)
                {
                    boolean res = (Boolean) result;
                    if(res) progressDialog.dismiss();
                }
            });
        }

    }

    /**
     * Sizes a buffer from file.length(), cast to int, and fills it with a single read call. An
     * IOException is only logged, and the buffer is returned as it stands, which is zero-filled if
     * nothing was read. A missing file reports length 0, which gives an empty array.
     */
    private byte[] readFileBytes(File file) {
        byte[] data = new byte[(int) file.length()];
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            fileInputStream.read(data);
            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;

    }

    /**
     * Views are bound first because every step below touches them. The shared answersArray is
     * reset for this view, but checklistsArray keeps whatever it held. The lists exist before the
     * LiveData observer is attached, so populateChecklists can clear them on the first emission.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        answersArray = new JSONArray();
        userSession = new UserSession(activity);
        loadingDialog = AppUtils.createLoadingDialog(activity);
        progressDialog = AppUtils.createSuccessDialog(activity);
        questions = new ArrayList<>();
        checklists = new ArrayList<>();
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mChecklistQuestionsList.setLayoutManager(layoutManager);
        mChecklistQuestionsList.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        mChecklistQuestionsList.setHasFixedSize(true);
        // Mark-all "not done". Checking it restyles both boxes, drops the answers with id 0 (the
        // id this handler and its twin give to answers they create), and fills every unanswered
        // question from its options of type "n". Neither handler changes the other box's checked
        // state, only its colors. Before an adapter exists, checking the box only restyles.
        mChecklisNotDone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {

                    try {
                        SnagUpdateEvent event = new SnagUpdateEvent();
                        answersArray = new JSONArray();
                        mChecklisNotDone.setTextColor(activity.getResources().getColor(R.color.white));
                        mChecklisNotDone.setBackground(activity.getResources().getDrawable(R.drawable.neagtive_button_selector));
                        mChecklistDone.setTextColor(activity.getResources().getColor(R.color.black));
                        mChecklistDone.setBackground(activity.getResources().getDrawable(R.drawable.nutral_button_selector));
                        if (adapter != null) {
                            for (int i = 0; i < questions.size(); i++) {
                                SnagQuestion q = questions.get(i);
                                if (q.getSnagAnswer() != null && q.getSnagAnswer().getId() == 0) {
                                    q.setSnagAnswer(null);
                                    questions.set(i, q);
                                    answersArray.remove(i);
                                    if(checklistsArray != null) checklistsArray.remove(i);
                                }
                            }
                            for (int i = 0; i < questions.size(); i++) {
                                SnagQuestion q = questions.get(i);
                                if (q.getSnagAnswer() == null) {
                                    // There is no break here, so a question with two "n" options
                                    // adds two answer objects to answersArray, and the question
                                    // keeps the SnagAnswer built for the second option.
                                    for (int j = 0; j < q.getSnagQuestOptions().size(); j++) {
                                        if (q.getSnagQuestOptions().get(j).getOptionType().equalsIgnoreCase("n")) {
                                            SnagAnswer answer = new SnagAnswer();
                                            answer.setId(0);
                                            answer.setComments("");
                                            answer.setQuestionId(q.getId());
                                            answer.setAnswerType("n");
                                            answer.setQuestOptionId(q.getSnagQuestOptions().get(j).getId());
                                            answer.setAnsDescr(q.getSnagQuestOptions().get(j).getQname());

                                            JSONObject object = new JSONObject();
                                            object.put("question_id", q.getId());
                                            object.put("quest_option_id", q.getSnagQuestOptions().get(j).getId());
                                            object.put("ans_descr", q.getSnagQuestOptions().get(j).getQname());
                                            object.put("comments", "");
                                            object.put("quest_map_id", q.getQuestMapId());
                                            q.setSnagAnswer(answer);
                                            answersArray.put(object);
                                        }
                                    }
                                    questions.set(i, q);
                                }
                            }
                            // Offline, the updated questions are stored back into the selected
                            // checklist and every checklist is reserialized, so the event carries
                            // the full offline state.
                            if(!NetworkUtils.isNetworkAvailable(activity))
                            {
                                SnagChecklist checklist = checklists.get(selectedPosition);
                                checklist.setPendingQuestionList(questions);
                                checklists.set(selectedPosition, checklist);
                                checklistsArray= new JSONArray();
                                for (int i = 0; i < checklists.size(); i++) {
                                    checklistsArray.put(AppUtils.toJsonObject(checklists.get(i)));
                                }
                                Log.d("ClickCount", "aaaa");
                                Log.d("SnaggCHecklistArray", checklistsArray.toString());
                            }
                            // Each event field is set only when its array is non-empty, so
                            // receivers see the field unset rather than an empty array.
                            if(checklistsArray != null && checklistsArray.length() > 0) event.checklists = checklistsArray;
                            if(answersArray.length() > 0) {
                                event.answers = answersArray;
                                Log.d("SnagAttributes", answersArray.toString());
                            }
                            adapter.notifyDataSetChanged();
                            EventBus.getDefault().post(event);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        mChecklisNotDone.setTextColor(activity.getResources().getColor(R.color.black));
                        mChecklisNotDone.setBackground(activity.getResources().getDrawable(R.drawable.nutral_button_selector));
                        mChecklistDone.setTextColor(activity.getResources().getColor(R.color.black));
                        mChecklistDone.setBackground(activity.getResources().getDrawable(R.drawable.nutral_button_selector));
                        mChecklisNotDone.setTextColor(activity.getResources().getColor(R.color.black));
                        mChecklisNotDone.setBackground(activity.getResources().getDrawable(R.drawable.nutral_button_selector));
                        answersArray = new JSONArray();
                        checklistsArray = new JSONArray();
                        if (adapter != null) {
                            for (int i = 0; i < questions.size(); i++) {
                                SnagQuestion q = questions.get(i);
                                if (q.getSnagAnswer() != null && q.getSnagAnswer().getId() == 0) {
                                    q.setSnagAnswer(null);
                                    questions.set(i, q);
                                    answersArray.remove(i);
                                    if(checklistsArray != null) checklistsArray.remove(i);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            SnagUpdateEvent event = new SnagUpdateEvent();
                            event.checklists = checklistsArray;
                            event.answers = answersArray;
                            EventBus.getDefault().post(event);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        // Mark-all "done". It works like the not-done handler, but uses options of type "p" and
        // the positive style.
        mChecklistDone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    try {
                        SnagUpdateEvent event = new SnagUpdateEvent();
                        answersArray = new JSONArray();
                        mChecklistDone.setTextColor(activity.getResources().getColor(R.color.white));
                        mChecklistDone.setBackground(activity.getResources().getDrawable(R.drawable.positive_button_selector));
                        mChecklisNotDone.setTextColor(activity.getResources().getColor(R.color.black));
                        mChecklisNotDone.setBackground(activity.getResources().getDrawable(R.drawable.nutral_button_selector));
                        if (adapter != null) {
                            for (int i = 0; i < questions.size(); i++) {
                                SnagQuestion q = questions.get(i);
                                if (q.getSnagAnswer() != null && q.getSnagAnswer().getId() == 0) {
                                    q.setSnagAnswer(null);
                                    questions.set(i, q);
                                    answersArray.remove(i);
                                    if(checklistsArray != null) checklistsArray.remove(i);
                                }
                            }
                            for (int i = 0; i < questions.size(); i++) {
                                SnagQuestion q = questions.get(i);
                                if (q.getSnagAnswer() == null) {
                                    // The break after the first "p" option limits each question to
                                    // at most one generated answer, even when several options have
                                    // type "p".
                                    for (int j = 0; j < q.getSnagQuestOptions().size(); j++) {
                                        if (q.getSnagQuestOptions().get(j).getOptionType().equalsIgnoreCase("p")) {
                                            SnagAnswer answer = new SnagAnswer();
                                            answer.setId(0);
                                            answer.setComments("");
                                            answer.setQuestionId(q.getId());
                                            answer.setAnswerType("p");
                                            answer.setQuestOptionId(q.getSnagQuestOptions().get(j).getId());
                                            answer.setAnsDescr(q.getSnagQuestOptions().get(j).getQname());

                                            JSONObject object = new JSONObject();
                                            object.put("question_id", q.getId());
                                            object.put("quest_option_id", q.getSnagQuestOptions().get(j).getId());
                                            object.put("ans_descr", q.getSnagQuestOptions().get(j).getQname());
                                            object.put("comments", "");
                                            object.put("quest_map_id", q.getQuestMapId());
                                            q.setSnagAnswer(answer);
                                            answersArray.put(object);
                                            break;
                                        }
                                    }
                                    questions.set(i, q);
                                }
                            }
                            if(!NetworkUtils.isNetworkAvailable(activity))
                            {
                                SnagChecklist checklist = checklists.get(selectedPosition);
                                checklist.setPendingQuestionList(questions);
                                checklists.set(selectedPosition, checklist);
                                checklistsArray= new JSONArray();
                                for (int i = 0; i < checklists.size(); i++) {
                                    checklistsArray.put(AppUtils.toJsonObject(checklists.get(i)));
                                }
                                Log.d("ClickCount", "aaaa");
                                Log.d("SnaggCHecklistArray", checklistsArray.toString());
                            }
                            if(checklistsArray != null && checklistsArray.length() > 0) event.checklists = checklistsArray;
                            if(answersArray.length() > 0) {
                                event.answers = answersArray;
                                Log.d("SnagAttributes", answersArray.toString());
                            }
                            adapter.notifyDataSetChanged();
                            EventBus.getDefault().post(event);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        mChecklisNotDone.setTextColor(activity.getResources().getColor(R.color.black));
                        mChecklisNotDone.setBackground(activity.getResources().getDrawable(R.drawable.nutral_button_selector));
                        mChecklistDone.setTextColor(activity.getResources().getColor(R.color.black));
                        mChecklistDone.setBackground(activity.getResources().getDrawable(R.drawable.nutral_button_selector));
                        mChecklisNotDone.setTextColor(activity.getResources().getColor(R.color.black));
                        mChecklisNotDone.setBackground(activity.getResources().getDrawable(R.drawable.nutral_button_selector));
                        answersArray = new JSONArray();
                        checklistsArray = new JSONArray();
                        if (adapter != null) {
                            for (int i = 0; i < questions.size(); i++) {
                                SnagQuestion q = questions.get(i);
                                if (q.getSnagAnswer() != null && q.getSnagAnswer().getId() == 0) {
                                    q.setSnagAnswer(null);
                                    questions.set(i, q);
                                    answersArray.remove(i);
                                    if(checklistsArray != null) checklistsArray.remove(i);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            SnagUpdateEvent event = new SnagUpdateEvent();
                            event.checklists = checklistsArray;
                            event.answers = answersArray;
                            EventBus.getDefault().post(event);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        // The connectivity LiveData is observed on the view lifecycle, so the updates stop when
        // the view is destroyed. Offline, the mark-all controls and their header are hidden with
        // GONE.
        connectivityViewModel = ConnectivityMonitor.getInstance();
        connectivityViewModel.connectionState.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object state) {
                if (((ConnectionState) state).connected) {
                    mChecklisNotDone.setVisibility(View.VISIBLE);
                    mChecklistDone.setVisibility(View.VISIBLE);
                    markAllText.setVisibility(View.VISIBLE);
                    // Repairers get INVISIBLE for the not-done box, which hides it but keeps its
                    // space in the layout. Engineers see the two boxes relabelled "Verify" and
                    // "Reopen". Role names are compared ignoring case.
                    if(userSession.getUserRole().equalsIgnoreCase("Repairer")){
                        mChecklisNotDone.setVisibility(View.INVISIBLE);
                    }else {
                        mChecklisNotDone.setVisibility(View.VISIBLE);
                    }

                    if(userSession.getUserRole().equalsIgnoreCase("Engineer")){
                        mChecklistDone.setText("Verify");
                        mChecklisNotDone.setText("Reopen");
                    }
                    Log.d("internet","true");
                }else {
                    mChecklisNotDone.setVisibility(View.GONE);
                    mChecklistDone.setVisibility(View.GONE);
                    markAllText.setVisibility(View.GONE);
                    Log.d("internet","false");
                }
            }
        });
        // The progress bar stays visible until populateChecklists hides it. The method reference
        // subscribes that method to every dataset emission.
        try {
            mProgressBar.setVisibility(View.VISIBLE);
            questionViewModel.getChecklists(activity,roomTypeId,mappingId).observe(getViewLifecycleOwner(),this::populateChecklists);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Drops the shared answers whose question_id equals the removed one. event.answers is set only
     * when the array had entries before the removal. Offline, the question's answer is also
     * cleared and all checklists are reserialized into the event.
     */
    @Override
    public void onAnswerRemoved(int questionId, int position) {
        try {
            SnagUpdateEvent event = new SnagUpdateEvent();
            if (answersArray.length() > 0) {
                for (int i = 0; i < answersArray.length(); i++) {
                    if (answersArray.getJSONObject(i).getInt("question_id") == questionId)
                        answersArray.remove(i);
                }
                event.answers = answersArray;
            }
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                SnagChecklist checklist = checklists.get(selectedPosition);
                SnagQuestion q = questions.get(position);
                q.setSnagAnswer(null);
                questions.set(position, q);
                checklist.setPendingQuestionList(questions);
                checklists.set(selectedPosition, checklist);
                checklistsArray = new JSONArray();
                for (int i = 0; i < checklists.size(); i++) {
                    checklistsArray.put(AppUtils.toJsonObject(checklists.get(i)));
                }
                Log.d("ClickCount", "aaaa");
                Log.d("SnaggCHecklistArray", checklistsArray.toString());
                event.checklists = checklistsArray;
            }
            Log.e("SnagAswera", answersArray.toString());
            EventBus.getDefault().post(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Used to save one answer immediately. The question's quest_map_id is added, and
     * answerUpdating is set so that submitAnswers shows no dialogs and the fragment stays open
     * after success.
     */
    @Override
    public void onAnswerSubmit(int position, JSONObject attriutes, SnagAnswer answer) {
        try {
            attriutes.put("quest_map_id", questions.get(position).getQuestMapId());
            JSONArray snagAnswerArray = new JSONArray();
            answerUpdating = true;
            snagAnswerArray.put(attriutes);
            submitAnswers(snagAnswerArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier entry for the same question, compared as strings ignoring case. When
     * the shared array is empty, the new entry is added even if its description is empty. Offline,
     * the question's answer is set and all checklists are reserialized into the event. Any
     * exception is only logged.
     */
    @Override
    public void onAnswerTextChanged(JSONObject attriutes, int position, SnagAnswer answer) {
        try {
            attriutes.put("quest_map_id", questions.get(position).getQuestMapId());
            SnagUpdateEvent event = new SnagUpdateEvent();
            checklists.get(selectedPosition).getId();
            if (answersArray.length() > 0) {
                for (int i = 0; i < answersArray.length(); i++) {
                    String answerId = answersArray.getJSONObject(i).getString("question_id");
                    if (answersArray.getJSONObject(i).has("question_id") && answerId.equalsIgnoreCase(attriutes.getString("question_id")))
                        answersArray.remove(i);
                }
                // an empty description only clears the earlier answer
                if (attriutes.getString("ans_descr").length() != 0) {
                    answersArray.put(attriutes);
                }
            } else {
                answersArray.put(attriutes);
            }
            if(!NetworkUtils.isNetworkAvailable(activity))
            {
                SnagQuestion question = questions.get(position);
                question.setSnagAnswer(answer);
                questions.set(position,question);
                checklists.set(selectedPosition,checklists.get(selectedPosition));
                checklistsArray= new JSONArray();
                for(int i = 0; i< checklists.size(); i++) checklistsArray.put(AppUtils.toJsonObject(checklists.get(i)));
                event.checklists = checklistsArray;
            }
            event.answers = answersArray;
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same replace-then-append rule as onAnswerTextChanged, but the selection is always appended.
     * For example, [{question 5}, {question 9}] followed by a new choice for question 5 becomes
     * [{question 9}, {new choice for 5}]. Offline, the question list is written back into the
     * selected checklist before reserializing.
     */
    @Override
    public void onOptionSelected(int position, JSONObject attriutes, SnagAnswer answer) {
        try {
            attriutes.put("quest_map_id", questions.get(position).getQuestMapId());
            SnagUpdateEvent event = new SnagUpdateEvent();
            if (answersArray.length() > 0) {
                for (int i = 0; i < answersArray.length(); i++) {
                    String answerId = answersArray.getJSONObject(i).getString("question_id");
                    if (answersArray.getJSONObject(i).has("question_id") &&
                            answerId.equalsIgnoreCase(attriutes.getString("question_id")))
                            answersArray.remove(i);

                }
                answersArray.put(attriutes);
            } else {
                answersArray.put(attriutes);
            }
            if(!NetworkUtils.isNetworkAvailable(activity))
            {
                SnagChecklist checklist = checklists.get(selectedPosition);
                SnagQuestion question = questions.get(position);
                question.setSnagAnswer(answer);
                questions.set(position,question);
                checklist.setPendingQuestionList(questions);
                checklists.set(selectedPosition,checklist);
                checklistsArray= new JSONArray();
                for(int i=0;i<checklists.size();i++){
                    checklistsArray.put(AppUtils.toJsonObject(checklists.get(i)));
                }
                Log.d("ClickCount", "aaaa");
                Log.d("SnaggCHecklistArray", checklistsArray.toString());
                event.checklists = checklistsArray;
            }

            Log.e("SnagAnswerAttributes", answersArray.toString());
            event.answers = answersArray;
            checklists.get(selectedPosition).getId();
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * After unbind, the bound view fields no longer point at this view, so nothing may touch them
     * until onViewCreated binds again. System.gc only asks the runtime to collect.
     */
    @Override
    public void onDestroyView() {
        // The base class is told first, then the view bindings are released.
        super.onDestroyView();
        unbinder.unbind();
        System.gc();
    }

    /**
     * The card opens the detail screen. putExtra with a SnagQuestion only compiles if that class
     * is Serializable or Parcelable. The extra keys are used exactly as spelled and must match
     * what SnagDetailActivity reads. FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of that
     * activity in the task by finishing the activities above it.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.mSnagCheckedCard:
                Intent intent = new Intent(activity, SnagDetailActivity.class);
                intent.putExtra("snag_questions", questions.get(position));
                intent.putExtra("selectedPOstion", selectedPosition);
                intent.putExtra("room_type_id", roomTypeId);
                intent.putExtra("mapping_id",mappingId);
                intent.putExtra("checklist_name",checklistName);
                intent.putExtra("project_id",projectId);
                intent.putExtra("position",position);
                intent.putExtra("entitiy_id",entityId);
                intent.putExtra("level_id",levelId);
                Log.e("RoomtypeId", roomTypeId);
                Log.e("mappingId", mappingId);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.mTakePhotoFromCamera:
                // The row position is stored before the picker starts, because it is only read
                // back in addPhotoAnswer after the 100 and 200 results return.
                questionPosition = position;
                ImagePicker.pickImage(SnagPendingChecklistFragment.this, "Pic Image From Camera", 100, false, false, false);
                break;
        }

    }

}
