/*
 * Shows the questions of one selected checklist and collects answers to them. onViewCreated binds
 * views, resets the shared answer array and observes NetworkMonitor; each network event reloads
 * checklists from the view model into displayChecklists, which flattens the checklist JSON and
 * lists the selected checklist's pending, wip and complete questions. Adapter callbacks keep
 * answersArray at one entry per question_id, rebuild checklistJsonArray when offline and post a
 * SnagUpdateEvent on EventBus. Direct submits and camera images go through postAnswers, which
 * sends a multipart POST online or hands the answers to SnagOfflineSaveTask offline.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.activity.SnagDetailActivity;

import app.common.util.NetworkUtils;
import app.snag.core.network.ApiManager;
import org.greenrobot.eventbus.EventBus;
import app.snag.core.ui.listener.OnSnagActionListener;
import app.snag.core.ui.listener.OnSnagAnswerListener;
import app.snag.base.callback.listener.OnSnagDeleteListener;
import app.snag.base.callback.listener.OnSnagItemClickListener;
import app.snag.core.ui.listener.OnSnagOptionListener;
import app.snag.core.network.FileUploadPart;
import app.snag.core.network.MultipartRequest;
import app.snag.base.network.NetworkMonitor;
import app.snag.base.network.NetworkStateEvent;
import app.snag.core.data.local.entity.DatasetSyncParams;
import app.snag.core.data.UserSession;
import app.snag.core.data.local.task.SnagOfflineSaveTask;
import app.snag.core.ui.SnagUpdateEvent;
import app.snag.core.ui.adapter.SnagQuestionAdapter;
import app.snag.base.question.ui.tab.DismissSuccessRunnable;
import app.snag.core.ui.viewmodel.SnagChecklistViewModel;
import app.snag.core.util.AppUtils;
import app.snag.core.util.ImagePicker;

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

public class SnagAllChecklistFragment extends Fragment implements OnSnagActionListener, OnSnagItemClickListener, OnSnagOptionListener, OnSnagAnswerListener, OnSnagDeleteListener {
  /**
   * Answers not yet submitted, shared by every instance because it is static; onViewCreated and
   * resetAnswers replace it, and the callbacks keep one entry per question_id.
   */
  public static JSONArray answersArray;
  /**
   * Offline snapshot of every checklist serialized with AppUtils.toJson; it is only rebuilt while
   * the device has no network.
   */
  public static JSONArray checklistJsonArray;
  @BindView(R.id.mChecklistDone)
  public CheckBox mChecklistDone;
  @BindView(R.id.mChecklisNotDone)
  public CheckBox mChecklisNotDone;
  @BindView(R.id.mChecklistQuestionsList)
  public RecyclerView mChecklistQuestionsList;
  @BindView(R.id.mProjectTowerWithFlat)
  public TextView markAllText;
  @BindView(R.id.noDataError)
  public TextView noDataError;
  @BindView(R.id.mProgressBarView)
  public ProgressBar mProgressBar;
  public String photoPath;
  public UserSession dbHelper;
  public Dialog progressDialog, successDialog;
  public ArrayList<SnagQuestion> questions;
  public ArrayList<SnagChecklist> checklists;
  public SnagQuestionAdapter questionAdapter;
  public LinearLayoutManager linearLayoutManager;
  /**
   * selectedQuestionPosition is recorded when the camera button is tapped and read back in
   * addImageAnswer once the image returns; selectedChecklistPosition comes from the
   * "selected_position" argument.
   */
  public int selectedQuestionPosition, selectedChecklistPosition;
  public String mappingId, projectId, entityId, levelId, checklistName;
  /**
   * True while an answer is auto-saved, which makes postAnswers skip the progress and success
   * dialogs; the successful response resets it.
   */
  public boolean autoSaveFlag = false;
  public NetworkMonitor networkMonitor;
  public SnagChecklistViewModel viewModel;
  public SnagOfflineSaveTask offlineSaveTask;
  public String roomTypeId;
  public Activity activity;
  public Unbinder unbinder;

  public SnagAllChecklistFragment() {
  }


  /**
   * Sizes the buffer from file.length() and fills it with one read, so a missing file gives an
   * empty array; on IOException the trace is printed and the buffer is returned as it stands.
   */
  public static byte[] readFileBytes(SnagAllChecklistFragment snagQuestionTabFragment, File file) {

    byte[] bytes = new byte[(int) file.length()];
    try {
      FileInputStream inputStream = new FileInputStream(file);
      inputStream.read(bytes);
      inputStream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }

    return bytes;
  }

  /**
   * Replaces both shared arrays with new empty ones, dropping pending answers and the offline
   * snapshot together.
   */
  public static void resetAnswers() {
    answersArray = new JSONArray();
    checklistJsonArray = new JSONArray();
  }

  /**
   * Finds the question through indexOf, which uses SnagQuestion.equals, and replaces it in place;
   * a null list or an absent question leaves everything unchanged.
   */
  private static void replaceQuestion(List<SnagQuestion> list, SnagQuestion question) {
    if (list == null) {
      return;
    }
    int index = list.indexOf(question);
    if (index >= 0) {
      list.set(index, question);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled or failed results are ignored.
    if (resultCode == Activity.RESULT_OK) {
      // Request 100 is the camera pick started in onItemClick; its image path is passed on to
      // ShowImageLayoutActivity, which answers under request 200.
      if (requestCode == 100) {
        try {
          photoPath = ImagePicker.getImagePath(requestCode);
          Intent intent = new Intent(activity, ShowImageLayoutActivity.class);
          intent.putExtra("current_photo_path", photoPath);
          startActivityForResult(intent, 200);
        } catch (Exception e) {
          e.printStackTrace();
          AppUtils.showMessage(getActivity(), e.getMessage());
        }
      } else if (requestCode == 200) {
        try {
          Log.e("Result","OKK");
          if (data != null) {
            String decodeImagePath = data.getStringExtra("decodeImagePath");
            String comment = data.getStringExtra("comment");
            addImageAnswer(comment, decodeImagePath);
          }
        } catch (Exception e) {
          e.printStackTrace();
          AppUtils.showMessage(getActivity(), e.getMessage());
        }
      }
    }
  }

  /**
   * Both branches hide the same three controls, so only the log differs; either way the checklists
   * are reloaded, with the progress bar shown until displayChecklists hides it.
   */
  public void onNetworkStateChanged(NetworkStateEvent event) {
    if (event.isConnected) {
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
    try {
      mProgressBar.setVisibility(View.VISIBLE);
      viewModel.getChecklists(activity, roomTypeId, mappingId).observe(getViewLifecycleOwner(), this::displayChecklists);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must be an Activity or this cast throws; the field serves later as the context for
    // Intents, network checks and tasks.
    activity = (Activity) context;
  }

  /**
   * Rebuilds both lists from scratch on each delivery, so repeated network events do not duplicate
   * questions.
   */
  public void displayChecklists(List<DatasetSyncParams> snagList) {
    if (!checklists.isEmpty()) {
      checklists.clear();
    }
    if (!questions.isEmpty()) {
      questions.clear();
      if (questionAdapter != null) {
        questionAdapter.notifyDataSetChanged();
      }
    }

    mProgressBar.setVisibility(View.GONE);
    // Depends on SnagQuestionFragment having created its static dialog before this runs.
    SnagQuestionFragment.sharedDialog.dismiss();

    if (noDataError.getVisibility() == View.VISIBLE) {
      noDataError.setVisibility(View.GONE);
    }
    try {

      // Each row's checklistJson is a JSON array, and all rows are flattened into one list; with
      // rows of 2 and 3 checklists, selectedChecklistPosition 3 picks the second checklist of the
      // second row.
      for (int i = 0; i < snagList.size(); i++) {
        JSONArray checkListArray = new JSONArray(snagList.get(i).checklistJson);
        for (int j = 0; j < checkListArray.length(); j++) {
          JSONObject jsonObject = checkListArray.getJSONObject(j);
          Gson gson = new Gson();
          SnagChecklist checklists = gson.fromJson(jsonObject.toString(), SnagChecklist.class);
          this.checklists.add(checklists);
        }
      }
      // Questions are listed pending first, then wip, then complete, skipping any list that is
      // null.
      if (!checklists.isEmpty()) {
        if (checklists.get(selectedChecklistPosition).getPendingQuestionList() != null) {
          questions.addAll(checklists.get(selectedChecklistPosition).getPendingQuestionList());
        }
        if (checklists.get(selectedChecklistPosition).getWipQuestionsList() != null) {
          questions.addAll(checklists.get(selectedChecklistPosition).getWipQuestionsList());
        }
        if (checklists.get(selectedChecklistPosition).getCompleteQuestionsList() != null) {
          questions.addAll(checklists.get(selectedChecklistPosition).getCompleteQuestionsList());
        }
        // A new adapter is created on each load, with this fragment serving as all five of its
        // listeners.
        questionAdapter = new SnagQuestionAdapter(activity, questions, this, this, this, this, this);
        mChecklistQuestionsList.setAdapter(questionAdapter);

        if (questions.isEmpty()) {
          noDataError.setVisibility(View.VISIBLE);
        } else {
          noDataError.setVisibility(View.GONE);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      getArguments().getString("checklist_path");
      selectedChecklistPosition = getArguments().getInt("selected_position");
      mappingId = getArguments().getString("mapping_id");
      roomTypeId = getArguments().getString("room_type_id");
      projectId = getArguments().getString("project_id");
      checklistName = getArguments().getString("snag_checlistname");
      entityId = getArguments().getString("entityId");
      levelId = getArguments().getString("levelId");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Scoped to this fragment, so the same view model instance returns for as long as the fragment
    // lives.
    viewModel = new ViewModelProvider(this).get(SnagChecklistViewModel.class);
    View view = inflater.inflate(R.layout.fragment_snag_question_tab, container, false);
    return view;
  }

  /**
   * Sends the one answer straight to the server as a one-element array; autoSaveFlag keeps the
   * dialogs hidden for this save.
   */
  @Override
  public void onAnswerSubmit(int position, JSONObject jsonObject, SnagAnswer jsonQuestionId) {
    try {
      jsonObject.put("quest_map_id", questions.get(position).getQuestMapId());
      JSONArray jsonArray = new JSONArray();

      autoSaveFlag = true;
      jsonArray.put(jsonObject);
      postAnswers(jsonArray);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The binder nulls the bound views so that the destroyed view hierarchy is not kept alive.
    unbinder.unbind();
    System.gc();
  }

  @Override
  public void onAnswerTextChanged(JSONObject jsonObject, int position, SnagAnswer answer) {
    try {
      jsonObject.put("quest_map_id", questions.get(position).getQuestMapId());
      SnagUpdateEvent updateEvent = new SnagUpdateEvent();
      int user_checklist_id = checklists.get(selectedChecklistPosition).getId();
      // Any earlier entry for the same question_id is dropped before the new one is added; with
      // entries for "5" and "7" and an empty answer for "7", only "5" remains.
      if (answersArray.length() > 0) {
        for (int i = 0; i < answersArray.length(); i++) {
          String quesID = answersArray.getJSONObject(i).getString("question_id");
          if (answersArray.getJSONObject(i).has("question_id") && quesID.equalsIgnoreCase(jsonObject.getString("question_id"))) {
            answersArray.remove(i);
          }
        }
        // An empty answer only drops the earlier answer to the same question
        if (jsonObject.getString("ans_descr").length() != 0) {
          answersArray.put(jsonObject);
        }
      } else {
        answersArray.put(jsonObject);
      }
      // Offline, the answer is also stored on the in-memory question and the whole snapshot is
      // rebuilt, so that the posted event carries the checklists.
      if (!NetworkUtils.isNetworkAvailable(activity)) {
        SnagChecklist snagChecklist = checklists.get(selectedChecklistPosition);
        SnagQuestion question = questions.get(position);
        question.setSnagAnswer(answer);
        questions.set(position, question);
        Log.e("SnagQutionlistSize", questions.size() + "");
        // The edited question is replaced in the list matching its status.
        if (questions.get(position).getStatus() != null) {
          switch (questions.get(position).getStatus()) {
            case "pending":
              replaceQuestion(snagChecklist.getPendingQuestionList(), question);
              break;
            case "wip":
              replaceQuestion(snagChecklist.getWipQuestionsList(), question);
              break;
            case "complete":
              replaceQuestion(snagChecklist.getCompleteQuestionsList(), question);
          }
          Log.e("SnagQutionlistSize", questions.size() + "");
        }
        checklists.set(selectedChecklistPosition, snagChecklist);
        Log.e("SnagQutionlistSize", checklists.size() + "");
        checklistJsonArray = new JSONArray();
        for (int i = 0; i < checklists.size(); i++) {
          checklistJsonArray.put(AppUtils.toJson(checklists.get(i)));
        }
        updateEvent.checklists = checklistJsonArray;
      }
      // Answers are always attached, while checklists are attached only in the offline branch.
      updateEvent.answers = answersArray;
      EventBus.getDefault().post(updateEvent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onItemClick(View view, int position) {
    switch (view.getId()) {
      case R.id.mSnagCheckedCard:
        Intent intent = new Intent(activity, SnagDetailActivity.class);
        intent.putExtra("snag_questions", questions.get(position));
        intent.putExtra("selectedPOstion", selectedChecklistPosition);
        intent.putExtra("room_type_id", roomTypeId);
        intent.putExtra("mapping_id", mappingId);
        intent.putExtra("checklist_name", checklistName);
        intent.putExtra("project_id", projectId);
        intent.putExtra("position", position);
        intent.putExtra("entitiy_id", entityId);
        intent.putExtra("level_id", levelId);
        Log.e("RoomtypeId", roomTypeId);
        Log.e("mappingId", mappingId);
        // CLEAR_TOP brings back an existing SnagDetailActivity instance rather than stacking a new
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        break;
      case R.id.mTakePhotoFromCamera:
        selectedQuestionPosition = position;
        ImagePicker.pickImage(this, "Pic Image From Camera", 100, false, false, false);
        break;
    }
  }

  @Override
  public void onOptionSelected(int position, JSONObject jsonObject, SnagAnswer optionId) {
    try {
      jsonObject.put("quest_map_id", questions.get(position).getQuestMapId());
      SnagUpdateEvent updateEvent = new SnagUpdateEvent();
      if (answersArray.length() > 0) {
        for (int i = 0; i < answersArray.length(); i++) {
          String quesID = answersArray.getJSONObject(i).getString("question_id");
          if (answersArray.getJSONObject(i).has("question_id") && quesID.equalsIgnoreCase(jsonObject.getString("question_id"))) {
            answersArray.remove(i);
          }
        }
        answersArray.put(jsonObject);
      } else {
        answersArray.put(jsonObject);
      }
      if (!NetworkUtils.isNetworkAvailable(activity)) {
        Log.e("SnagOptionSize", questions.size() + "");
        SnagChecklist snagChecklist = checklists.get(selectedChecklistPosition);
        SnagQuestion question = questions.get(position);
        question.setSnagAnswer(optionId);
        questions.set(position, question);

        Log.e("SnagOptionSize", questions.size() + "");
        checklists.set(selectedChecklistPosition, snagChecklist);
        checklistJsonArray = new JSONArray();
        Log.e("SnagOptionSize", checklistJsonArray.length() + "");
        for (int i = 0; i < checklists.size(); i++) {
          checklistJsonArray.put(AppUtils.toJson(checklists.get(i)));

        }
        Log.d("ClickCount", "aaaa");
        AppUtils.printLog("SnagArray", checklistJsonArray.toString());
        updateEvent.checklists = checklistJsonArray;
      }
      Log.e("SnagAnswerAttributes", answersArray.toString());
      updateEvent.answers = answersArray;
      int user_checklist_id = checklists.get(selectedChecklistPosition).getId();
      EventBus.getDefault().post(updateEvent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds a camera answer: the "file" key makes postAnswers attach the image bytes, and
   * "added_from" adds the docs comment and source fields; autoSaveFlag keeps whatever value it
   * already has.
   */
  public void addImageAnswer(String comment, String decodeImagePath) {
    JSONObject jsonObject = new JSONObject();
    JSONArray jsonArray = new JSONArray();
    try {
      jsonObject.put("question_id", questions.get(selectedQuestionPosition).getId());
      jsonObject.put("quest_option_id", "");
      jsonObject.put("imageComments", comment);
      jsonObject.put("ans_descr", "");
      jsonObject.put("file", decodeImagePath);
      jsonObject.put("added_from", "camera");
      jsonObject.put("quest_map_id", questions.get(selectedQuestionPosition).getQuestMapId());
      Log.e("JsonObject", jsonObject.toString());
      jsonArray.put(jsonObject);
      postAnswers(jsonArray);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * The parameter hides the static answersArray, so every use below, including the offline removal
   * loop, works on the array that was passed in.
   */
  public final void postAnswers(final JSONArray answersArray) {
    if (NetworkUtils.isNetworkAvailable(activity)) {
      if (!autoSaveFlag)
        progressDialog.show();
      // The body is multipart: text fields come from getParams()
      // and files from getByteData().
      MultipartRequest mRequest = new MultipartRequest(Request.Method.POST, "https://app-server.example/snag_answers_android.json", response -> {
        try {
          JSONObject object = new JSONObject(new String(response.data));
          Log.e("JSON Response ", object + "");
          // Auto saves only reset the flag; other saves swap the progress dialog for the success
          // dialog, which DismissSuccessRunnable closes after 1000 ms.
          if (autoSaveFlag) {
            autoSaveFlag = false;
          } else {
            progressDialog.dismiss();
            successDialog.show();
            new Handler().postDelayed(new DismissSuccessRunnable(this), 1000);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }, error -> {
        // The progress dialog is dismissed on error even for auto saves, where it was never shown.
        progressDialog.dismiss();
        NetworkUtils.showApiError(activity, error);
      }, dbHelper.getToken()) {
        @Override
        public Map<String, FileUploadPart> getByteData() {

          Map<String, FileUploadPart> params = new HashMap<>();
          // The answer index is used for both bracket positions, so entry 2 is sent as
          // "snag_answers[2]docs[2][file]"; the file is read twice, once for the part and once for
          // the size log.
          for (int j = 0; j < answersArray.length(); j++) {
            try {
              JSONObject object = answersArray.getJSONObject(j);
              if (object.has("file")) {
                FileUploadPart fileUploadPart = new FileUploadPart(object.getString("file"), readFileBytes(SnagAllChecklistFragment.this, (new File(object.getString("file")))));
                Log.e("ByteSize", readFileBytes(SnagAllChecklistFragment.this, (new File(object.getString("file")))).length + "");
                params.put("snag_answers[" + j + "]docs[" + j + "][file]", fileUploadPart);
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }

          return params;
        }

        @Override
        public Map<String, String> getParams() {
          Map<String, String> params = new HashMap<>();
          // getString throws on a missing key, so an entry loses that field and those after it,
          // while the other entries are still sent.
          for (int j = 0; j < answersArray.length(); j++) {
            try {
              JSONObject object = answersArray.getJSONObject(j);
              params.put("snag_answers[" + j + "][question_id]", object.getString("question_id"));
              params.put("snag_answers[" + j + "][quest_map_id]", object.getString("quest_map_id"));
              params.put("snag_answers[" + j + "][quest_option_id]", object.getString("quest_option_id"));
              params.put("snag_answers[" + j + "][ans_descr]", object.getString("ans_descr"));
              if (object.has("comments")) {
                params.put("snag_answers[" + j + "][comments]", object.getString("comments"));
              }
              if (object.has("added_from")) {
                // The doc comment comes from "imageComments", which addImageAnswer sets alongside
                // "added_from".
                params.put("snag_answers[" + j + "]docs[" + j + "][comments]", object.getString("imageComments"));
                params.put("snag_answers[" + j + "]docs[" + j + "][added_from]", object.getString("added_from"));
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
          return params;

        }
      };
      // Volley waits up to 500000 ms per attempt and retries once with a backoff multiplier of
      // 1.0.
      mRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0F));
      //Adding the request to the queue
      ApiManager.getInstance(activity).getRequestQueue().add(mRequest);
    } else {
      // The ids must parse as integers; the success dialog appears without waiting for the save
      // task to finish.
      offlineSaveTask = new SnagOfflineSaveTask(activity, answersArray, Integer.parseInt(roomTypeId), Integer.parseInt(mappingId));
      offlineSaveTask.execute();
      successDialog.show();
      photoPath = null;
      // Camera entries are removed from the passed array after it has been handed to the save
      // task.
      for (int i = 0; i < answersArray.length(); i++) {
        try {
          JSONObject jsonObject = answersArray.getJSONObject(i);
          if (jsonObject.has("added_from")) {
            answersArray.remove(i);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          successDialog.dismiss();
        }
      }, 1000);
    }
  }

  @Override
  public void onAnswerRemoved(int question_id, int position) {
    try {
      SnagUpdateEvent updateEvent = new SnagUpdateEvent();
      if (answersArray.length() > 0) {
        for (int i = 0; i < answersArray.length(); i++) {
          int questionID = answersArray.getJSONObject(i).getInt("question_id");
          if (questionID == question_id) {
            answersArray.remove(i);
            // The offline checklist snapshot is rebuilt without the removed answer.
            if (checklistJsonArray != null && checklistJsonArray.length() > 0) {
              questions.get(position).setSnagAnswer(null);
              checklistJsonArray = new JSONArray();
              for (int j = 0; j < checklists.size(); j++) {
                checklistJsonArray.put(AppUtils.toJson(checklists.get(j)));
              }
            }
          }
        }
        // These fields are set only when answers existed, otherwise the event is posted with its
        // defaults.
        if (checklistJsonArray != null) {
          updateEvent.checklists = checklistJsonArray;
        } else {
          updateEvent.checklists = null;
        }
        updateEvent.answers = answersArray;
      }
      Log.e("SnagAswera", answersArray.toString());
      EventBus.getDefault().post(updateEvent);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    Bundle outState = new Bundle();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Binding comes first because the rest of this method uses the bound views.
    unbinder = ButterKnife.bind(this, view);
    // Each new view starts with an empty shared answer array, discarding answers left over from an
    // earlier view.
    answersArray = new JSONArray();
    dbHelper = new UserSession(activity);
    progressDialog = AppUtils.createProgressDialog(activity);
    successDialog = AppUtils.createSuccessDialog(activity);
    questions = new ArrayList<>();
    checklists = new ArrayList<>();
    mChecklisNotDone.setVisibility(View.GONE);
    mChecklistDone.setVisibility(View.GONE);
    markAllText.setVisibility(View.GONE);
    linearLayoutManager = new LinearLayoutManager(activity);
    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
    mChecklistQuestionsList.setLayoutManager(linearLayoutManager);
    // The list gets its own recycled view pool, keeps up to 20 off-screen item views cached and
    // has a fixed size.
    mChecklistQuestionsList.setRecycledViewPool(new RecyclerView.RecycledViewPool());
    mChecklistQuestionsList.setItemViewCacheSize(20);
    mChecklistQuestionsList.setHasFixedSize(true);
    networkMonitor = NetworkMonitor.getInstance();
    // Registered last so that the lists, dialogs and views are ready when the observer first
    // delivers a state and calls displayChecklists.
    networkMonitor.networkState.observe(getViewLifecycleOwner(), this::onNetworkStateChanged);
  }
}
