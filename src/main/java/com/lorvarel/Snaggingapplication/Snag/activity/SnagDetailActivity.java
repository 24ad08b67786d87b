/*
 * Shows one snag checklist question, its comment thread, its photo attachments and its material or
 * labour requests, and lets the user answer, attach a commented photo and submit. onCreate reads
 * the question and its room, mapping and project identifiers from the launching intent. From a
 * notification it fetches the question by its quest map id; otherwise it binds the passed question
 * and watches connectivity, loading answers from the server when online or from Room LiveData when
 * offline. Chosen or typed answers collect in pendingAnswersJson, which submitAnswers posts as a
 * multipart form, or hands to SnagOfflineSaveTask when there is no network. The documents,
 * offlineAttachments and updatedDates lists are given to the AttachmentAdapter at creation;
 * renderers refill those same lists and then call notifyDataSetChanged.
 */
package com.lorvarel.Snaggingapplication.Snag.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.sqlite.db.SimpleSQLiteQuery;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.CustomClasses.ShowImageDialogFragment;
import com.lorvarel.Snaggingapplication.CustomClasses.ShowImageLayoutActivity;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.Document;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagAnswer;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagAnswers;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagChecklist;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagQuestOption;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagQuestion;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagRequest;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;

import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.analytics.Analytics;
import app.common.util.NetworkUtils;
import app.snag.core.ui.listener.OnSnagActionListener;
import app.snag.core.data.ChecklistDao;
import app.snag.core.data.ChecklistDaoImpl;
import app.snag.core.data.SnagAnswerQuery;
import app.snag.core.data.UserSession;
import app.snag.core.data.local.answer.SnagAnswerEntity;
import app.snag.core.data.local.attachment.OfflineImage;
import app.snag.core.data.local.entity.DatasetSyncParams;
import app.snag.core.data.local.checklist.DatasetSyncTask;
import app.snag.core.data.local.task.SnagOfflineSaveTask;
import app.snag.core.data.notification.NotificationSyncTask;
import app.snag.core.data.notification.SnagNotification;
import app.snag.core.network.ApiManager;
import app.snag.core.network.ConnectionStatus;
import app.snag.core.network.ConnectivityHelper;
import app.snag.core.network.FileUploadPart;
import app.snag.core.network.MultipartRequest;
import app.snag.core.ui.adapter.AttachmentAdapter;
import app.snag.core.ui.detail.ChecklistResponseListener;
import app.snag.core.ui.detail.ChecklistSyncListener;
import app.snag.core.ui.detail.CommentSaveTask;
import app.snag.core.ui.detail.DismissRunnable;
import app.snag.core.ui.detail.DocumentSaveTask;
import app.snag.core.ui.detail.SearchTextWatcher;
import app.snag.core.ui.viewmodel.SnagDetailViewModel;
import app.snag.core.util.AppUtils;
import app.snag.core.util.ImagePicker;

import tasks.BackgroundTask;
import tasks.TaskExecutor;
import tasks.TaskExecutors;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the Volley Response.Listener and ErrorListener for every request sent with this as its
 * listener, so onResponse must tell the replies apart by request tag. It is also passed to the
 * AttachmentAdapter as the action listener, and onAttachmentClick is that callback. Most state is
 * kept in public fields so that the static helpers at the bottom of the class can read and replace
 * it on the instance they are given.
 */
public class SnagDetailActivity extends AppCompatActivity implements OnSnagActionListener, Response.Listener, Response.ErrorListener {

    /**
     * Supplies the user id, name, role and token. The id is parsed with Integer.parseInt to decide
     * which side a comment bubble sits on. The role hides options for Repairer and Engineer users,
     * and the token is passed to each multipart upload.
     */
    public UserSession userSession;

    @BindView(R.id.mSnagDetailView)
    public CoordinatorLayout mSnagDetailView;

    @BindView(R.id.mCheckListQuestion)
    public TextView checklistQuestionsTXT;

    @BindView(R.id.mSnagRoomPathTXT)
    public TextView mSnagRoomPathTXT;


    @BindView(R.id.mMediaList)
    public RecyclerView mMediaList;

    /**
     * Its visibility doubles as the unsubmitted-changes flag: the answer helpers show it when
     * pendingAnswersJson is non-empty, and onBackPressed asks for confirmation only while it is
     * visible.
     */
    @BindView(R.id.mButtonSubmitAnswer)
    public Button mButtonSubmitAnswer;

    /**
     * Free-text answer field, used only for questions whose qtype is "inputbox"; each edit is
     * queued through addAnswerJson.
     */
    @BindView(R.id.mCheckListAnswerEDTTXT)
    public EditText mCheckListAnswerEDTTXT;

    @BindView(R.id.mCheckListCommentEDTTXT)
    public EditText checklistCommentEDTTEXT;

    /**
     * Holds CheckBoxes that bindQuestion creates at run time, one per option. Because they are not
     * RadioButtons, the group does not enforce a single choice; the option listener unchecks the
     * other boxes itself.
     */
    @BindView(R.id.mCheckListChkBox)
    public RadioGroup checlistAnswerCHKBOX;

    @BindView(R.id.mCheckListAnswerLYT)
    public LinearLayout checklistAnswerLYT;

    /**
     * Container for the comment bubbles that addCommentView appends in call order. Each renderer
     * empties it first so that bubbles are not duplicated across reloads.
     */
    @BindView(R.id.mCommentLYT)
    public ViewGroup mCommentLYT;


    @BindView(R.id.mCommentLayout)
    public LinearLayout commentLayout;

    @BindView(R.id.mReqBTN)
    public Button materialRequestButton;

    /**
     * Shows the details of the latest material or labour request; the renderers disable it once
     * any request exists.
     */
    @BindView(R.id.mSnaggingRequestEDT)
    public EditText mSnaggingRequestEDT;

    @BindView(R.id.mMaterialBTN)
    public Button mMaterialBTN;


    @BindView(R.id.mLabourBTN)
    public Button mLabourBTN;

    @BindView(R.id.mAssignBTN)
    public Button mAssignBTN;


    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.appBar)
    public AppBarLayout appBarLayout;

    @BindView(R.id.mDetailsNSCRl)
    public NestedScrollView mDetailNSCRl;

    @BindView(R.id.mLogo)
    public LinearLayout logoLayout;
    /**
     * Banner shown while the connectivity observer in onCreate reports no connection, and hidden
     * again on reconnect.
     */
    @BindView(R.id.offline_layout)
    public LinearLayout offlineLayout;

    /**
     * Shown around network loads and uploads. It is dismissed in the response and error handlers,
     * and also in onPause and onStop so it never outlives the visible screen.
     */
    public Dialog progressDialog;
    /**
     * Confirmation shown after a successful or offline submit and closed about one second later,
     * or when the offline save finishes.
     */
    public Dialog submitDialog;
    /**
     * Copy of the "from" extra. The value "NOTIFICATION" selects the quest-map loading flow and
     * keeps the progress dialog up in the response handlers; any non-null value makes exitScreen
     * return to MainActivity.
     */
    public String fromScreen;
    /**
     * Kept as strings and parsed with Integer.parseInt where they are compared or passed on. In
     * the notification flow they come from extras; otherwise bindQuestion sets them from the bound
     * question.
     */
    public String questionId, checklistId;
    /**
     * Raw string extras from the launching intent. Several paths pass them to Integer.parseInt, so
     * a missing or non-numeric value throws NumberFormatException there.
     */
    public String roomTypeId, projectId, entityId, mappingId, levelId, checklistName;
    public SnagQuestion question;
    /**
     * Attachments returned by the server, newest first after rendering; each entry is paired by
     * index with updatedDates.
     */
    public ArrayList<Document> documents;
    public LinearLayoutManager layoutManager;
    public AttachmentAdapter commentAdapter;
    public ApiManager requestManager;
    /**
     * Answers waiting to be submitted. Every entry carries question_id, quest_option_id, ans_descr
     * and quest_map_id, which the multipart getParams reads with getString, plus optional
     * comments, file, added_from and imageComments keys.
     */
    public JSONArray pendingAnswersJson;
    /**
     * JSON snapshot of every checklist, rebuilt by saveOptionAnswer after an offline option
     * choice.
     */
    public JSONArray answersJsonArray;

    //Comment Views
    public ViewGroup commentChildLayout;

    /**
     * Upload dates shown by the adapter, index-aligned with documents online or with
     * offlineAttachments offline; both are always added to and reversed together.
     */
    public List<String> updatedDates;
    /**
     * Locally stored images for this question, filled by renderAnswers while offline.
     */
    public ArrayList<OfflineImage> offlineAttachments;
    /**
     * Most recently started offline save of answers; submitImageAnswer and submitAnswers each
     * replace it.
     */
    public SnagOfflineSaveTask offlineLoadTask;

    /**
     * Requests parsed from answer responses. The renderers sort them by request type into the
     * material and labour lists below.
     */
    public List<SnagRequest> requestsList;
    public List<SnagRequest> materialRequests;
    public List<SnagRequest> labourRequests;
    /**
     * Server answers for this question; the answer-response handlers clear it before refilling it.
     */
    public List<SnagAnswers> answersList;
    /**
     * Re-entrancy guard for the option listener, which does nothing while this is true.
     * bindQuestion sets it when the stored answer has text, and the listener raises it briefly
     * while it unchecks other boxes in code.
     */
    public boolean hasAnswerText = false;
    /**
     * Request tags that onResponse compares against the tag of the request manager's current
     * request to route each reply.
     */
    public String questionDetailsTag = "QUESTIONDETAILS";
    public String materialDetails, labourDetails;
    public String postRequestTag = "post_Sang_Request";
    public String status, requestType;


    /**
     * Room-backed stream of this question's offline answers; each emission re-runs renderAnswers.
     */
    public LiveData<List<SnagAnswerEntity>> answersLiveData;
    public ChecklistDao snagDao;
    public SnagRoomDataBase roomDatabase;
    /**
     * Checklists and questions loaded online or offline. checklistIndex and questionIndex point
     * into these lists, and saveOptionAnswer writes back through them when offline.
     */
    public ArrayList<SnagChecklist> checklists;
    public ArrayList<SnagQuestion> questions;
    /**
     * Start from the "selectedPOstion" and "position" extras, and are overwritten when the
     * SNAG_CHECKLIST reply locates the question.
     */
    public int checklistIndex;
    public int questionIndex;
    /**
     * Path of the photo being reviewed; cleared once an image answer has been sent or saved.
     */
    public String currentPhotoPath;
    public LiveData<List<DatasetSyncParams>> checklistLiveData;
    public String answersTag = "SNAG_ANSWERS";
    /**
     * Its connectionStatus LiveData drives the online and offline switching set up in onCreate.
     */
    public ConnectivityHelper connectivityHelper;


    /** Create Comment view*/
    public final void addCommentView(SnagAnswers snagAnswers) {

        // Inflating with the container as parent gives the bubble the right layout params, and
        // attachToRoot is false because the view is added explicitly at the end. Bubbles therefore
        // appear in the order this method is called. If snagAnswers is null, an empty bubble with
        // the layout's default visibility is still added.
        commentChildLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.comment_layout_child, mCommentLYT, false);
        LinearLayout mCommentRightLYT = commentChildLayout.findViewById(R.id.mCommentRightLYT);
        TextView mCommentUserNameRight = commentChildLayout.findViewById(R.id.mCommentUserNameRight);
        TextView mCommentUserNameLeft = commentChildLayout.findViewById(R.id.mCommentUserNameLeft);
        TextView mCommentRightTXT = commentChildLayout.findViewById(R.id.mCommentRightTXT);
        TextView mCommentRightTimeTXT = commentChildLayout.findViewById(R.id.mCommentRightTimeTXT);
        LinearLayout mCommentLeftLYT = commentChildLayout.findViewById(R.id.mCommentLeftLYT);
        TextView mCommentLeftTXT = commentChildLayout.findViewById(R.id.mCommentLeftTXT);

        TextView mCommentLeftTimeTXT = commentChildLayout.findViewById(R.id.mCommentLeftTimeTXT);
        if (snagAnswers != null) {
            Log.e("UserId", userSession.getUserId());
            // Messages written by the signed-in user go on the right and others on the left. For
            // example, a session id of "42" and an answer userId of 42 select the right-hand
            // layout. A non-numeric session id makes parseInt throw here.
            if (Integer.parseInt(userSession.getUserId()) == snagAnswers.getUserId()) {
                mCommentLeftLYT.setVisibility(View.GONE);
                mCommentRightLYT.setVisibility(View.VISIBLE);
                mCommentUserNameRight.setText(snagAnswers.getUserName());
                mCommentRightTXT.setText(snagAnswers.getComments());
                // Prefers the creation time and falls back to updatedAt when the creation time is
                // null or empty. Locally built answers set both to the same formatted string.
                if (snagAnswers.getCreated_time() != null && !snagAnswers.getCreated_time().equalsIgnoreCase(""))
                    mCommentRightTimeTXT.setText(snagAnswers.getCreated_time());
                else {
                    mCommentRightTimeTXT.setText(snagAnswers.getUpdatedAt());
                }

            } else {
                mCommentLeftLYT.setVisibility(View.VISIBLE);
                mCommentRightLYT.setVisibility(View.GONE);
                mCommentUserNameLeft.setText(snagAnswers.getUserName());
                mCommentLeftTXT.setText(snagAnswers.getComments());

                if (snagAnswers.getCreated_time() != null && !snagAnswers.getCreated_time().equalsIgnoreCase(""))
                    try {
                        mCommentLeftTimeTXT.setText(snagAnswers.getCreated_time());
                    } catch (Exception e) {
                        e.printStackTrace();
                        mCommentLeftTimeTXT.setText(snagAnswers.getUpdatedAt());
                    }
                else {
                    mCommentLeftTimeTXT.setText(snagAnswers.getUpdatedAt());
                }
            }
        }
        mCommentLYT.addView(commentChildLayout);

    }

    /**
     * Runs only when the network is available. A reply whose snag_notifications array is missing
     * or empty returns early and leaves the stored notifications untouched. Otherwise the stored
     * ones are deleted first, and each item is parsed with Gson and handed to its own
     * NotificationSyncTask. Request errors go to this activity's onErrorResponse.
     */
    public final void loadNotifications() {
        if (NetworkUtils.isNetworkAvailable(SnagDetailActivity.this)) {
            String notificationUrl = "https://api.inspections.example/snag_notifications.json?";
            Log.d("Notification", notificationUrl);


            requestManager.sendRequest("GET_PROJECT_NOTIFICTIONS", Request.Method.GET, notificationUrl, null, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    final JSONObject jsonObject = (JSONObject) response;
                    try {
                        JSONArray notificationJson = null;
                        if (jsonObject.has("snag_notifications") && jsonObject.getJSONArray("snag_notifications").length() > 0) {
                            notificationJson = jsonObject.getJSONArray("snag_notifications");
                        } else {
                            return;
                        }

                        try {
                            // A failed delete is only logged, and the new notifications are still
                            // queued after it.
                            snagDao.deleteNotifications();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        for (int i = 0; i < notificationJson.length(); i++) {
                            Gson gson = new Gson();
                            SnagNotification notification = gson.fromJson(notificationJson.getJSONObject(i).toString(), SnagNotification.class);
                            new NotificationSyncTask(SnagDetailActivity.this).execute(notification);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, this, true);
        }
    }

    /**
     * Sends the answers request tagged answersTag, with this activity as both listeners.
     * onResponse then fills answersList and requestsList and calls renderOnlineData. Offline the
     * method does nothing, and the progress dialog is not shown.
     */
    public final void loadQuestionDetails() {
        if (NetworkUtils.isNetworkAvailable(SnagDetailActivity.this)) {
            progressDialog.show();
            String url = "https://api.inspections.example/snag_quest_answer_details.json?&mapping_id=" + mappingId
                    + "&room_type_id=" + roomTypeId + "&question_id=" + questionId;

            Log.e("getScreenDetail", "" + url);
            requestManager.sendRequest(answersTag, Request.Method.GET, url, null, this, this, true);
        }
    }

    /**
     * Formats today in the default locale as day/month/four-digit year with two-digit day and
     * month. submitImageAnswer prepends it to updatedDates for a newly uploaded document.
     */
    public final String currentDate() {

        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf.format(date);
    }

    /**
     * Decodes the raw multipart reply with the platform default charset and shows its "error"
     * value as a toast if there is one. A successful reply, or one that does not parse, causes
     * nothing beyond a log entry.
     */
    public void handleUploadResponse(NetworkResponse response) {
        try {
            JSONObject object = new JSONObject(new String(response.data));
            Log.e("JSON Response ", "" + object);
            if (object.has("error")) {
                AppUtils.showToast(SnagDetailActivity.this, object.getString("error"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the error without touching the progress dialog, unlike onErrorResponse and
     * handleSubmitError.
     */
    public void handleRequestError(VolleyError error) {
        NetworkUtils.showApiError(SnagDetailActivity.this, error);
    }


    /**
     * Shared error path for every request sent with this activity as error listener. It closes the
     * progress dialog before reporting, so a failed load does not leave the spinner up.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        NetworkUtils.showApiError(SnagDetailActivity.this, error);
    }

    public final void bindQuestion(SnagQuestion snagQuestion) {
        // An existing answer with non-blank text makes the option listener ignore every toggle for
        // this question. The check runs before the try block, so a null question throws from here.
        if (snagQuestion.getSnagAnswer() != null && snagQuestion.getSnagAnswer().getAnsDescr() != null && !snagQuestion.getSnagAnswer().getAnsDescr().trim().equalsIgnoreCase(""))
            hasAnswerText = true;
        else
            hasAnswerText = false;
        try {
            // The bound question object is stored as question. saveOptionAnswer later reads the
            // answer that the option listener sets on this same object.
            question = snagQuestion;
            questionId = String.valueOf(question.getId());
            checklistId = String.valueOf(question.getChecklistId());
            mSnagRoomPathTXT.setText(checklistName);
            // Renders the heading as number, dot and description; qNumber 3 with "Check tiles"
            // shows "3. Check tiles".
            if (snagQuestion.getDescr() != null)
                checklistQuestionsTXT.setText(snagQuestion.getqNumber() + ". " + snagQuestion.getDescr());
            mAssignBTN.setVisibility(View.GONE);


            // Questions at the "Inspect" level hide all request controls. Other levels show the
            // material, labour and request buttons, but the request text field stays as it was
            // until a renderer shows it.
            if (snagQuestion.getQuestLevel() != null && snagQuestion.getQuestLevel().equalsIgnoreCase("Inspect")) {
                mMaterialBTN.setVisibility(View.GONE);
                mLabourBTN.setVisibility(View.GONE);
                mSnaggingRequestEDT.setVisibility(View.GONE);
                materialRequestButton.setVisibility(View.GONE);
            } else {

                mMaterialBTN.setVisibility(View.VISIBLE);
                mLabourBTN.setVisibility(View.VISIBLE);
                materialRequestButton.setVisibility(View.VISIBLE);
            }


            // For "multiple" questions the option CheckBoxes are rebuilt from scratch. An empty
            // option list leaves the answer area untouched.
            if (snagQuestion.getQtype() != null && snagQuestion.getQtype().equalsIgnoreCase("multiple")) {

                checlistAnswerCHKBOX.setVisibility(View.VISIBLE);

                if (!snagQuestion.getSnagQuestOptions().isEmpty()) {
                    List<SnagQuestOption> snagQuestOptions = snagQuestion.getSnagQuestOptions();
                    checklistAnswerLYT.setVisibility(View.VISIBLE);
                    checlistAnswerCHKBOX.setVisibility(View.VISIBLE);
                    try {
                        // Clears boxes left from a previous bind, so rebinding the same screen to
                        // another question does not stack option sets.
                        if (checlistAnswerCHKBOX.getChildCount() > 0) {
                            checlistAnswerCHKBOX.removeAllViews();

                        }

                        for (int optionPosition = 0; optionPosition < snagQuestOptions.size(); optionPosition++) {
                            CheckBox checkbox = new CheckBox(SnagDetailActivity.this);
                            // Fixed 300 by 100 pixel boxes with a 35 pixel gap on the right.
                            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(300, 100);
                            layoutParams.setMargins(0, 0, 35, 0);
                            checkbox.setLayoutParams(layoutParams);
                            // The option id becomes the view id. The stored answer's questOptionId
                            // is compared against it, and the listener matches the clicked box
                            // against its siblings by this id.
                            checkbox.setId(snagQuestOptions.get(optionPosition).getId());
                            checkbox.setText(snagQuestOptions.get(optionPosition).getQname());
                            checkbox.setPadding(15, 8, 15, 8);
                            checkbox.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            // The option type, "p" or "n", is kept in the tag because the listener
                            // reads it back to choose the answer type and colour.
                            checkbox.setTag(snagQuestOptions.get(optionPosition).getOptionType());
                            // A transparent button drawable hides the tick, so the box looks like
                            // a button whose selector background shows the state.
                            checkbox.setButtonDrawable(android.R.color.transparent);

                            checlistAnswerCHKBOX.addView(checkbox);
                            checkbox.setTextColor(getResources().getColor(R.color.black));
                            checkbox.setBackground(getResources().getDrawable(R.drawable.nutral_button_selector));

                            // Users with the Repairer role never see negative ("n") options.
                            if (snagQuestOptions.get(optionPosition).getOptionType().equalsIgnoreCase("n") && userSession.getRole().equalsIgnoreCase("Repairer")) {
                                checkbox.setVisibility(View.GONE);
                            }


                            // Colours the box already answered: the positive selector when both
                            // answer and option types are "p" and the ids match, the negative
                            // selector for a matching "n", and neutral otherwise.
                            if (snagQuestion.getSnagAnswer() != null) {
                                if (snagQuestion.getSnagAnswer().getAnswerType().equalsIgnoreCase("p") && snagQuestOptions.get(optionPosition).getOptionType().equalsIgnoreCase("p")
                                        && snagQuestion.getSnagAnswer().getQuestOptionId() == checkbox.getId()) {
                                    checkbox.setTextColor(getResources().getColor(R.color.white));
                                    checkbox.setBackground(getResources().getDrawable(R.drawable.positive_button_selector));
                                } else if (snagQuestion.getSnagAnswer().getAnswerType().equalsIgnoreCase("n") && snagQuestOptions.get(optionPosition).getOptionType().equalsIgnoreCase("n")
                                        && snagQuestion.getSnagAnswer().getQuestOptionId() == checkbox.getId()) {
                                    checkbox.setTextColor(getResources().getColor(R.color.white));
                                    checkbox.setBackground(getResources().getDrawable(R.drawable.neagtive_button_selector));
                                } else {
                                    checkbox.setTextColor(getResources().getColor(R.color.black));
                                    checkbox.setBackground(getResources().getDrawable(R.drawable.nutral_button_selector));
                                }

                                if (snagQuestion.getStatus() != null) {
                                    // Answers with an id above 1 lock the options.
                                    // saveOptionAnswer gives offline answers id 1, so a locally
                                    // saved choice can still be changed.
                                    if (snagQuestion.getSnagAnswer().getId() > 1) checkbox.setEnabled(false);
                                    // Completed questions are read-only. For the Engineer role,
                                    // negative options are hidden, the option at position 0 is
                                    // relabelled "Verify" if it is not negative, and every other
                                    // option is hidden.
                                    if (snagQuestion.getStatus().equalsIgnoreCase("complete")) {
                                        checkbox.setEnabled(false);
                                        if (userSession != null && userSession.getRole().equalsIgnoreCase("Engineer")) {
                                            if (snagQuestOptions.get(optionPosition).getOptionType().equalsIgnoreCase("n"))
                                                checkbox.setVisibility(View.GONE);
                                            else {
                                                if (optionPosition == 0)
                                                    checkbox.setText("Verify");
                                                else
                                                    checkbox.setVisibility(View.GONE);
                                            }

                                        }
                                    }
                                }
                            }
                            final int finalOptionPosition = optionPosition;
                            // A check records the box's type as a new SnagAnswer on the question,
                            // queues it through saveOptionAnswer and colours the box. An uncheck
                            // clears the answer, removes pending entries for this question and
                            // shows the submit button again only if entries remain. Every other
                            // box is reset to neutral.
                            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton btnColor, boolean isChecked) {
                                    if (!hasAnswerText) {
                                        SnagAnswer snagAnswer = new SnagAnswer();
                                        String checkBoxType = String.valueOf(btnColor.getTag());
                                        for (int i = 0; i < checlistAnswerCHKBOX.getChildCount(); i++) {
                                            // Each child is a CheckBox, so looking up a child by
                                            // its own id returns that child.
                                            CheckBox btncheckBox = checlistAnswerCHKBOX.getChildAt(i).findViewById(checlistAnswerCHKBOX.getChildAt(i).getId());
                                            if (btnColor.getId() == btncheckBox.getId()) {
                                                if (isChecked) {
                                                    if (checkBoxType.equalsIgnoreCase("p")) {
                                                        snagAnswer.setAnswerType("p");
                                                        snagAnswer.setAnsDescr(snagQuestOptions.get(finalOptionPosition).getQname());
                                                        snagQuestion.setSnagAnswer(snagAnswer);
                                                        saveOptionAnswer(SnagDetailActivity.this, snagQuestion.getId(), String.valueOf(snagQuestOptions.get(finalOptionPosition).getId()), snagQuestOptions.get(finalOptionPosition).getQname(), "");
                                                        btnColor.setTextColor(getResources().getColor(R.color.white));
                                                        btnColor.setBackground(getResources().getDrawable(R.drawable.positive_button_selector));
                                                    } else if (checkBoxType.equalsIgnoreCase("n")) {
                                                        snagAnswer.setAnswerType("n");
                                                        snagAnswer.setAnsDescr(snagQuestOptions.get(finalOptionPosition).getQname());
                                                        snagQuestion.setSnagAnswer(snagAnswer);
                                                        saveOptionAnswer(SnagDetailActivity.this, snagQuestion.getId(), String.valueOf(snagQuestOptions.get(finalOptionPosition).getId()), snagQuestOptions.get(finalOptionPosition).getQname(), "");
                                                        btnColor.setTextColor(getResources().getColor(R.color.white));
                                                        btnColor.setBackground(getResources().getDrawable(R.drawable.neagtive_button_selector));
                                                    }
                                                } else {
                                                    // Unchecking the selected box removes the question's
                                                    // answer from the model before its pending entries
                                                    // are dropped below.
                                                    snagQuestion.setSnagAnswer(null);
                                                    int removedQuestionId = snagQuestion.getId();
                                                    // drop the pending answer of this question
                                                    try {
                                                        if (pendingAnswersJson.length() > 0) {
                                                            for (int j = 0; j < pendingAnswersJson.length(); j++) {
                                                                int addedQuestId = pendingAnswersJson.getJSONObject(j).getInt("question_id");
                                                                if (addedQuestId == removedQuestionId) {
                                                                    pendingAnswersJson.remove(j);
                                                                    if (answersJsonArray != null && answersJsonArray.length() > 0)
                                                                        answersJsonArray.remove(j);
                                                                }
                                                            }

                                                        }
                                                        Log.e("SnagAswera", pendingAnswersJson.toString());
                                                        // The submit button mirrors whether any pending
                                                        // entries are left after the removal.
                                                        if (pendingAnswersJson.length() > 0) {
                                                            mButtonSubmitAnswer.setVisibility(View.VISIBLE);
                                                        } else {
                                                            mButtonSubmitAnswer.setVisibility(View.GONE);
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    btncheckBox.setTextColor(getResources().getColor(R.color.black));
                                                    btncheckBox.setBackground(getResources().getDrawable(R.drawable.nutral_button_selector));
                                                }

                                            } else {
                                                // Another box that is still checked is unchecked in
                                                // code. hasAnswerText is raised around that call so
                                                // the box's own listener returns at once and does
                                                // not run the removal branch for this question.
                                                if (isChecked && btncheckBox.isChecked()) {
                                                    hasAnswerText = true;
                                                    btncheckBox.setChecked(false);
                                                    hasAnswerText = false;
                                                }
                                                btncheckBox.setTextColor(getResources().getColor(R.color.black));
                                                btncheckBox.setBackground(getResources().getDrawable(R.drawable.nutral_button_selector));
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (snagQuestion.getQtype() != null && snagQuestion.getQtype().equalsIgnoreCase("inputbox")) {
                checklistAnswerLYT.setVisibility(View.VISIBLE);
                mCheckListAnswerEDTTXT.setVisibility(View.VISIBLE);
                try {
                    if (snagQuestion.getSnagAnswer() != null) {
                        mCheckListAnswerEDTTXT.setText(snagQuestion.getSnagAnswer().getAnsDescr());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The watcher is attached after the prefill, so setting the stored text does not
                // itself queue a pending answer. Every later edit passes the whole current text to
                // addAnswerJson.
                mCheckListAnswerEDTTXT.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        addAnswerJson(SnagDetailActivity.this, snagQuestion.getId(), "", s.toString(), "");
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Offline loader fed by the checklist LiveData. It parses the checklist JSON of every cached
     * row whose roomTypeId and unitId match this screen; two matching rows of three checklists
     * each add six checklists. It then appends the pending, WIP and complete questions of the
     * checklist at checklistIndex, in that order. Only JSONException is caught.
     */
    public void loadChecklists(List<DatasetSyncParams> params) {
        try {
            for (int i = 0; i < params.size(); i++) {
                if (Integer.parseInt(roomTypeId) == params.get(i).roomTypeId
                        && Integer.parseInt(mappingId) == params.get(i).unitId) {
                    JSONArray checklistArray = new JSONArray(params.get(i).checklistJson);
                    for (int j = 0; j < checklistArray.length(); j++) {
                        Gson gson = new Gson();
                        SnagChecklist checklist = gson.fromJson(checklistArray.getJSONObject(j).toString(), SnagChecklist.class);
                        checklists.add(checklist);

                    }
                }
            }
            if (!checklists.isEmpty()) {
                if (checklists.get(checklistIndex).getPendingQuestionList() != null) {
                    questions.addAll(checklists.get(checklistIndex).getPendingQuestionList());
                }
                if (checklists.get(checklistIndex).getWipQuestionsList() != null) {
                    questions.addAll(checklists.get(checklistIndex).getWipQuestionsList());
                }
                if (checklists.get(checklistIndex).getCompleteQuestionsList() != null) {
                    questions.addAll(checklists.get(checklistIndex).getCompleteQuestionsList());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Both ids are parsed before any request is sent, so a non-numeric value throws here. The
     * reply's checklists go into a local list that shadows the checklists field, so the screen's
     * own lists are not changed. Every question with a matching id in the matching checklist is
     * bound, and the progress dialog is closed whether the request succeeds or fails.
     */
    public final void fetchQuestion(String questionId, String checkListId) {
        int questionid = Integer.parseInt(questionId);
        int checklistId1 = Integer.parseInt(checkListId);
        if (!progressDialog.isShowing())
            progressDialog.show();
        String url = "https://api.inspections.example/assigned_tabular.json?" + "&q[mapping_id_eq]=" + mappingId
                + "&q[room_type_id_eq]=" + roomTypeId + "&q[checklist_id_eq]=" + checkListId;

        Log.e("getScreenDetail", "" + url);
        requestManager.sendRequest("GET_PROJECT_LIST1", Request.Method.GET, url, null, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                final JSONObject jsonObject = (JSONObject) response;

                List<SnagQuestion> snagQuestionsList = new ArrayList<>();
                try {

                    JSONArray checklistsArray = jsonObject.getJSONArray("snag_checklists");
                    List<SnagChecklist> checklists = new ArrayList<>();
                    for (int i = 0; i < checklistsArray.length(); i++) {
                        Gson gson = new Gson();
                        SnagChecklist checklist = gson.fromJson(checklistsArray.getJSONObject(i).toString(), SnagChecklist.class);
                        checklists.add(checklist);

                    }
                    // Pending, WIP and complete questions are all collected for the matching
                    // checklist, in that order, before the question id is searched for.
                    for (int i = 0; i < checklists.size(); i++) {
                        if (checklists.get(i).getId() == checklistId1) {
                            if (checklists.get(i).getPendingQuestionList() != null) {
                                snagQuestionsList.addAll(checklists.get(i).getPendingQuestionList());
                            }
                            if (checklists.get(i).getWipQuestionsList() != null) {
                                snagQuestionsList.addAll(checklists.get(i).getWipQuestionsList());
                            }
                            if (checklists.get(i).getCompleteQuestionsList() != null) {
                                snagQuestionsList.addAll(checklists.get(i).getCompleteQuestionsList());
                            }
                        }
                    }
                    if (!snagQuestionsList.isEmpty()) {
                        for (int j = 0; j < snagQuestionsList.size(); j++) {
                            SnagQuestion snagQuestion = snagQuestionsList.get(j);
                            if (snagQuestion.getId() == questionid) {
                                showQuestion(SnagDetailActivity.this, snagQuestion);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also runs after a JSONException has been logged, so a malformed reply still
                // closes the spinner.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }

        }, true);
    }


    /**
     * Error listener for submitAnswers' multipart request; it closes the progress dialog before
     * reporting.
     */
    public void handleSubmitError(VolleyError volleyError) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        NetworkUtils.showApiError(SnagDetailActivity.this, volleyError);
    }


    /**
     * Any non-null fromScreen, not only "NOTIFICATION", routes back through MainActivity.
     * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity in the task
     * before this screen finishes.
     */
    public final void exitScreen() {
        if (fromScreen != null) {
            Intent gotoScreen = new Intent(SnagDetailActivity.this, MainActivity.class);
            gotoScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SnagDetailActivity.this.startActivity(gotoScreen);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Sends one image answer for the bound question: the photo path, its comment, and "camera" as
     * its source. Online it posts a multipart request and, after a successful reply, shows the new
     * document and comment locally. Offline it saves the answer, the document and any comment
     * through local tasks instead. The answers array is captured by the request overrides and
     * built before either path runs.
     */
    public void submitImageAnswer(String comment, String filePath) {
        JSONObject myReqAnswerJson = new JSONObject();


        try {
            JSONArray answersArray = new JSONArray();
            myReqAnswerJson.put("question_id", question.getId());


            // Image answers have no option or text, but getParams reads these keys with getString,
            // which throws for a missing key, so they are present and empty.
            myReqAnswerJson.put("quest_option_id", "");

            myReqAnswerJson.put("imageComments", comment);

            myReqAnswerJson.put("ans_descr", "");

            // The file path is read back by getByteData to load the bytes; the added_from key
            // makes getParams send the image comment and source as document fields.
            myReqAnswerJson.put("file", filePath);
            myReqAnswerJson.put("added_from", "camera");

            myReqAnswerJson.put("quest_map_id", question.getQuestMapId());
            answersArray.put(myReqAnswerJson);
            Log.e("JSONArraySize", answersArray.toString());

            if (NetworkUtils.isNetworkAvailable(SnagDetailActivity.this)) {
                progressDialog.show();
                // The reply body is JSON. An "error" key is shown as a toast and nothing is added
                // locally; otherwise the submit dialog is shown and the local update waits one
                // second.
                MultipartRequest sr = new MultipartRequest(Request.Method.POST, "https://api.inspections.example/snag_answers_android.json",
                        response -> {
                            progressDialog.dismiss();
                            try {
                                JSONObject object = new JSONObject(new String(response.data));
                                Log.e("JSON Response ", "" + object);

                                if (object.has("error")) {
                                    AppUtils.showToast(SnagDetailActivity.this, object.getString("error"));
                                } else {

                                    submitDialog.show();
                                    progressDialog.dismiss();
                                    final Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Skips dismissing the dialog when the activity is
                                            // finishing or has been destroyed during the
                                            // one-second delay.
                                            if (isActivityAlive(SnagDetailActivity.this)) {
                                                submitDialog.dismiss();
                                            }

                                            currentPhotoPath = null;

                                            Document document = new Document();
                                            document.setAddedFrom("camera");
                                            document.setComments(comment);
                                            document.setDocument(filePath);
                                            // Only a non-empty comment gets a bubble. It uses the
                                            // session user's id so addCommentView places it on the
                                            // right, and a local time such as "05 Mar 24 02:30 PM"
                                            // for both timestamps.
                                            if (comment != null && !comment.equals("")) {
                                                SnagAnswers answer = new SnagAnswers();
                                                answer.setUserName(userSession.getUserName());
                                                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy hh:mm a", Locale.getDefault());
                                                String created_time = sdf.format(new Date());
                                                answer.setUpdatedAt(created_time);
                                                answer.setCreated_time(created_time);
                                                answer.setUserId(Integer.valueOf(userSession.getUserId()));
                                                answer.setComments(comment);
                                                addCommentView(answer);
                                            }

                                            // Network availability is checked again after the
                                            // delay; if the connection dropped, the document is
                                            // not added to the list.
                                            if (NetworkUtils.isNetworkAvailable(SnagDetailActivity.this)) {
                                                if (documents != null) {
                                                    // Inserting at index 0 keeps the newest upload
                                                    // first, matching the reversed order
                                                    // renderOnlineData produces, and keeps updatedDates
                                                    // aligned with documents.
                                                    documents.add(0, document);
                                                    String date = currentDate();
                                                    updatedDates.add(0, date);
                                                }

                                                commentAdapter.notifyDataSetChanged();


                                            }
                                        }
                                    }, 1000);


                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }, error -> {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    NetworkUtils.showApiError(SnagDetailActivity.this, error);
                }, userSession.getToken()) {
                    // Builds one file part per answer that has a file key, reading the whole file
                    // into memory. For index 0 the part name is "snag_answers[0]docs[0][file]".
                    @Override
                    public Map<String, FileUploadPart> getByteData() {
                        Map<String, FileUploadPart> params = new HashMap<>();
                        for (int i = 0; i < answersArray.length(); i++) {
                            try {
                                JSONObject obj = answersArray.getJSONObject(i);
                                if (obj.has("file")) {
                                    FileUploadPart filePart = new FileUploadPart(obj.getString("file"), readFileBytes(SnagDetailActivity.this, new File(obj.getString("file"))));
                                    Log.e("ByteSize", "" + readFileBytes(SnagDetailActivity.this, new File(obj.getString("file"))).length);
                                    params.put("snag_answers[" + i + "]" + "docs[" + i + "]" + "[file]", filePart);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return params;
                    }

                    // Flattens each answer into form fields named with the answer index, such as
                    // "snag_answers[0][question_id]". A JSONException from a missing key is logged
                    // and leaves out that answer's remaining fields.
                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        for (int i = 0; i < answersArray.length(); i++) {
                            try {
                                JSONObject answer = answersArray.getJSONObject(i);
                                params.put("snag_answers[" + i + "]" + "[question_id]", answer.getString("question_id"));
                                params.put("snag_answers[" + i + "]" + "[quest_map_id]", answer.getString("quest_map_id"));
                                params.put("snag_answers[" + i + "]" + "[quest_option_id]", answer.getString("quest_option_id"));
                                params.put("snag_answers[" + i + "]" + "[ans_descr]", answer.getString("ans_descr"));
                                if (answer.has("comments")) {
                                    params.put("snag_answers[" + i + "]" + "[comments]", answer.getString("comments"));
                                }

                                // Entries with an added_from key also send their image comment and
                                // source as fields of document 0 of that answer, and need an
                                // imageComments key for this.
                                if (answer.has("added_from")) {
                                    params.put("snag_answers[" + i + "]" + "docs[" + i + "]" + "[comments]", answer.getString("imageComments"));
                                    params.put("snag_answers[" + i + "]" + "docs[" + i + "]" + "[added_from]", answer.getString("added_from"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        return params;
                    }
                };
                // With Volley's DefaultRetryPolicy, the first attempt waits 500000 ms. The single
                // retry adds the timeout times the multiplier 1.0, so it waits 1000000 ms.
                sr.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0F));
                ApiManager.getInstance(SnagDetailActivity.this).getRequestQueue().add(sr);
            } else {
                // Offline, the answer is saved on a task executor while the submit dialog is shown
                // straight away. A second background task then builds the Document and queues the
                // local saves.
                TaskExecutor executor = TaskExecutors.getExecutor();
                executor.execute(() -> {
                    offlineLoadTask = new SnagOfflineSaveTask(SnagDetailActivity.this, answersArray, Integer.parseInt(roomTypeId), Integer.parseInt(mappingId));
                    offlineLoadTask.execute();
                });
                progressDialog.dismiss();
                submitDialog.show();
                // The Document is built in doInBackground and kept in a field of the task, so
                // onPostExecute can queue its save.
                new TaskExecutors.DefaultExecutor().execute(new BackgroundTask() {
                    Document document;

                    @Override
                    public Object doInBackground() {
                        currentPhotoPath = null;

                        document = new Document();
                        document.setAddedFrom("camera");
                        document.setComments(comment);
                        document.setDocument(filePath);
                        return null;
                    }

                    // A comment save is queued only for a non-empty comment, while the document
                    // save is always queued. The submit dialog closes here, not after a fixed
                    // delay.
                    @Override
                    public void onPostExecute(Object unit) {
                        if (comment != null && !comment.equals("")) {
                            TaskExecutor executor = TaskExecutors.getExecutor();
                            CommentSaveTask commentTask = new CommentSaveTask(SnagDetailActivity.this, comment);
                            executor.execute(commentTask);
                        }
                        TaskExecutor executor = TaskExecutors.getExecutor();
                        DocumentSaveTask documentSaveTask = new DocumentSaveTask(SnagDetailActivity.this, document);
                        executor.execute(documentSaveTask);

                        if (isActivityAlive(SnagDetailActivity.this)) {
                            submitDialog.dismiss();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Gives the preview both the online documents and the offline images together with the tapped
     * position, so the same preview works in either mode. putParcelableArrayList requires Document
     * and OfflineImage to be Parcelable.
     */
    @Override
    public void onAttachmentClick(View view, int pos) {
        final ShowImageDialogFragment dialog = new ShowImageDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("imageArrayList", documents);
        args.putParcelableArrayList("imageOfflineList", offlineAttachments);
        args.putInt("position", pos);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "PreviewDialog");
    }

    /**
     * Online, every pending answer is posted as one multipart request; handleAnswerResponse
     * handles the reply and handleSubmitError handles failures. Offline, the pending array is
     * handed to SnagOfflineSaveTask, the submit button is hidden and the confirmation closes after
     * one second.
     */
    public void submitAnswers() {
        if (NetworkUtils.isNetworkAvailable(SnagDetailActivity.this)) {
            progressDialog.show();
            MultipartRequest sr = new MultipartRequest(Request.Method.POST, "https://api.inspections.example/snag_answers_android.json", this::handleAnswerResponse, this::handleSubmitError,
                    userSession.getToken()) {
                // Same part naming as in submitImageAnswer, applied to every pending answer that
                // has a file key.
                @Override
                public Map<String, FileUploadPart> getByteData() {
                    Map<String, FileUploadPart> params = new HashMap<>();
                    for (int i = 0; i < pendingAnswersJson.length(); i++) {
                        try {
                            JSONObject obj = pendingAnswersJson.getJSONObject(i);
                            if (obj.has("file")) {
                                FileUploadPart filePart = new FileUploadPart(obj.getString("file"), readFileBytes(SnagDetailActivity.this, new File(obj.getString("file"))));
                                params.put("snag_answers[" + i + "]" + "docs[" + i + "]" + "[file]", filePart);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return params;
                }

                // Same field layout as in submitImageAnswer, built from pendingAnswersJson as it
                // stands when the request asks for its params.
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    for (int i = 0; i < pendingAnswersJson.length(); i++) {
                        try {
                            JSONObject answer = pendingAnswersJson.getJSONObject(i);

                            params.put("snag_answers[" + i + "]" + "[question_id]", answer.getString("question_id"));
                            params.put("snag_answers[" + i + "]" + "[quest_map_id]", answer.getString("quest_map_id"));
                            params.put("snag_answers[" + i + "]" + "[quest_option_id]", answer.getString("quest_option_id"));
                            params.put("snag_answers[" + i + "]" + "[ans_descr]", answer.getString("ans_descr"));
                            if (answer.has("comments")) {
                                params.put("snag_answers[" + i + "]" + "[comments]", answer.getString("comments"));

                            }
                            if (answer.has("added_from")) {
                                params.put("snag_answers[" + i + "]" + "docs[" + i + "]" + "[comments]", answer.getString("imageComments"));
                                params.put("snag_answers[" + i + "]" + "docs[" + i + "]" + "[added_from]", answer.getString("added_from"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    return params;
                }
            };
            // A 180000 ms first timeout with one retry. Volley's backoff multiplier of 1.0 gives
            // the retry 360000 ms.
            sr.setRetryPolicy(new DefaultRetryPolicy(180000, 1, 1.0F));
            ApiManager.getInstance(SnagDetailActivity.this).getRequestQueue().add(sr);
        } else {
            // The current array object is handed to the save task before the field is replaced
            // below.
            offlineLoadTask = new SnagOfflineSaveTask(SnagDetailActivity.this, pendingAnswersJson, Integer.parseInt(roomTypeId), Integer.parseInt(mappingId));
            offlineLoadTask.execute();
            submitDialog.show();
            // Hiding the submit button also clears the unsubmitted-changes prompt in
            // onBackPressed.
            if (mButtonSubmitAnswer.getVisibility() == View.VISIBLE) {
                mButtonSubmitAnswer.setVisibility(View.GONE);
            }

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isActivityAlive(SnagDetailActivity.this))
                        submitDialog.dismiss();
                }
            }, 1000);

            // A new array is assigned instead of emptying the old one, so the array already given
            // to the save task keeps its entries.
            pendingAnswersJson = new JSONArray();

        }

    }

    /**
     * True while the activity is neither finishing nor destroyed. The delayed and background
     * callbacks check it before dismissing dialogs.
     */
    public static boolean isActivityAlive(Activity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Single success listener for requests sent with this activity as listener. It routes each
     * reply by the tag of the request manager's current request: answers, SNAG_CHECKLIST,
     * SNAG_CHECKLIST1 or the quest-map details. Every branch parses with Gson, and any exception
     * in them is only logged.
     */
    @Override
    public void onResponse(Object response) {
        final JSONObject jsonObject = (JSONObject) response;
        Log.d("Response", jsonObject.toString());
        // In the notification flow the dialog shown by onCreate stays up. fetchQuestion, which the
        // details branch starts, closes it when its own request ends.
        if (fromScreen == null || !fromScreen.equalsIgnoreCase("NOTIFICATION")) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
        try {
            Gson gson = new Gson();

            // Answers reply: both keys are read only when "snag_answer" is present. Answers
            // replace answersList, requests are appended to requestsList, and renderOnlineData
            // draws the result.
            if (requestManager.currentRequest.getTag().equals(answersTag)) {
                if (jsonObject.has("snag_answer")) {
                    JSONArray answersArray = jsonObject.getJSONArray("snag_answer");
                    answersList.clear();
                    if (answersArray.length() > 0) {

                        for (int j = 0; j < answersArray.length(); j++) {
                            SnagAnswers snagAnswer = gson.fromJson(answersArray.getJSONObject(j).toString(), SnagAnswers.class);
                            answersList.add(snagAnswer);
                        }
                    }
                    if (jsonObject.has("snag_requests")) {
                        JSONArray requestArray = jsonObject.getJSONArray("snag_requests");
                        if (requestArray.length() > 0) {
                            for (int i = 0; i < requestArray.length(); i++) {
                                SnagRequest request = gson.fromJson(requestArray.getJSONObject(i).toString(), SnagRequest.class);
                                requestsList.add(request);
                            }

                        }
                    }
                    renderOnlineData();
                }
            } else if (requestManager.currentRequest.getTag().equals("SNAG_CHECKLIST")) {
                // Full checklist reply: the checklists are appended to the field and cached
                // locally through a forced DatasetSyncTask. The checklist with checklistId then
                // supplies its questions, and the question with questionId is bound.
                if (jsonObject.has("snag_checklists")) {
                    JSONArray checklistsArray = jsonObject.getJSONArray("snag_checklists");
                    for (int i = 0; i < checklistsArray.length(); i++) {

                        SnagChecklist checklist = new Gson().fromJson(checklistsArray.getJSONObject(i).toString(), SnagChecklist.class);
                        checklists.add(checklist);

                    }
                    // The cache row is keyed by room type, level, project and mapping ids, and
                    // stores the raw checklist array as text.
                    DatasetSyncParams params = new DatasetSyncParams(Integer.parseInt(roomTypeId), "",
                            Integer.parseInt(levelId), Integer.parseInt(projectId),
                            Integer.parseInt(mappingId), checklistsArray.toString());
                    DatasetSyncTask syncTask = new DatasetSyncTask(SnagDetailActivity.this, checklistsArray,
                            Integer.parseInt(projectId), Integer.parseInt(levelId),
                            Integer.parseInt(roomTypeId), Integer.parseInt(mappingId));
                    syncTask.forceSync = true;
                    syncTask.execute(params);
                    for (int j = 0; j < checklists.size(); j++) {
                        if (checklists.get(j).getId() == Integer.parseInt(checklistId)) {
                            checklistName = checklists.get(j).getName();
                            checklistIndex = j;
                            // Only the first non-null list is taken, in the order pending, WIP,
                            // complete. loadChecklists, by contrast, concatenates all three.
                            if (checklists.get(j).getPendingQuestionList() != null) {
                                questions.addAll(checklists.get(j).getPendingQuestionList());
                            } else if (checklists.get(j).getWipQuestionsList() != null) {
                                questions.addAll(checklists.get(j).getWipQuestionsList());
                            } else {
                                questions.addAll(checklists.get(j).getCompleteQuestionsList());
                            }
                        }
                    }
                    Log.d("SnagQuestions", "" + questions.size());
                    // Records where the question sits, so questionIndex points into questions for
                    // later offline writes.
                    for (int j = 0; j < questions.size(); j++) {
                        if (questions.get(j).getId() == Integer.parseInt(questionId)) {
                            questionIndex = j;
                            bindQuestion(questions.get(j));
                        }
                    }
                }
            } else if (requestManager.currentRequest.getTag().equals("SNAG_CHECKLIST1")) {
                // Checklist-list reply: a per-checklist request is sent for each entry. Every
                // ChecklistResponseListener gets the same cache id, computed once from the
                // project, mapping, room type, entity and level ids.
                if (jsonObject.has("checklists")) {
                    JSONArray checklistsArray = jsonObject.getJSONArray("checklists");
                    int generatedId = AppUtils.getChecklistCacheId(SnagDetailActivity.this, projectId, mappingId, roomTypeId, entityId, levelId);
                    for (int j = 0; j < checklistsArray.length(); j++) {
                        SnagChecklist checklist = gson.fromJson(checklistsArray.getJSONObject(j).toString(), SnagChecklist.class);
                        String url = "https://api.inspections.example/assigned_tabular.json?&q[mapping_id_eq]=" + mappingId + "&q[room_type_id_eq]=" + roomTypeId + "&q[checklist_id_eq]=" + checklist.getId();
                        Log.e("getScreenDetail", "" + url);
                        ChecklistResponseListener responseListener = new ChecklistResponseListener(SnagDetailActivity.this, gson, generatedId);
                        // Replies to these go to the dedicated listener, and only errors come back
                        // to this activity.
                        requestManager.sendRequest("GET_PROJECT_LIST1", Request.Method.GET, url, null, responseListener, this, true);
                    }
                }
            } else if (requestManager.currentRequest.getTag().equals(questionDetailsTag)) {
                // Notification flow: fetchQuestion loads and binds the question from the checklist
                // data, while this reply supplies its answers under "snag_answers" and its
                // requests under "requests".
                SnagQuestion snagQuestion = gson.fromJson(jsonObject.toString(), SnagQuestion.class);
                fetchQuestion(questionId, checklistId);
                if (jsonObject.has("snag_answers")) {
                    JSONArray answersArray = jsonObject.getJSONArray("snag_answers");
                    answersList.clear();
                    if (answersArray.length() > 0) {

                        for (int j = 0; j < answersArray.length(); j++) {
                            SnagAnswers snagAnswer = gson.fromJson(answersArray.getJSONObject(j).toString(), SnagAnswers.class);
                            answersList.add(snagAnswer);
                        }
                    }
                    if (jsonObject.has("requests")) {
                        JSONArray requestArray = jsonObject.getJSONArray("requests");
                        if (requestArray.length() > 0) {
                            for (int i = 0; i < requestArray.length(); i++) {
                                SnagRequest request = gson.fromJson(requestArray.getJSONObject(i).toString(), SnagRequest.class);
                                requestsList.add(request);
                            }

                        }
                    }
                    // Passing true leaves out the document-level comment bubbles, so only
                    // answer-level comments are shown.
                    renderOfflineData(true);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void handleAnswerResponse(NetworkResponse response) {
        // Called on the request's success path. A reply with an "error" key only shows a toast.
        // Any other reply shows the submit dialog and re-syncs the returned checklists to the
        // local cache. The sync uses a ChecklistSyncListener bound to this activity.
        progressDialog.dismiss();
        try {
            JSONObject object = new JSONObject(new String(response.data));
            Log.e("JSON Response ", "" + object);

            if (object.has("error")) {
                AppUtils.showToast(SnagDetailActivity.this, object.getString("error"));
            } else {
                submitDialog.show();
                progressDialog.dismiss();
                Gson gson = new Gson();
                SnagChecklist snagChecklist;
                DatasetSyncTask syncTask;
                JSONArray checklistsArray;
                try {
                    // A missing "snag_checklists" key throws and is logged. An empty array skips
                    // both the cache sync and the notification reload.
                    checklistsArray = object.getJSONArray("snag_checklists");
                    if (checklistsArray.length() > 0) {
                        snagChecklist = gson.fromJson(checklistsArray.getJSONObject(0).toString(), SnagChecklist.class);
                        DatasetSyncParams syncParams = new DatasetSyncParams(Integer.parseInt(roomTypeId), "",
                                Integer.parseInt(levelId), Integer.parseInt(projectId),
                                Integer.parseInt(mappingId), checklistsArray.toString());
                        syncTask = new DatasetSyncTask(SnagDetailActivity.this, checklistsArray,
                                Integer.parseInt(projectId), Integer.parseInt(levelId),
                                Integer.parseInt(roomTypeId), Integer.parseInt(mappingId), new ChecklistSyncListener(this));
                        // forceSync is set before execute so the sync task sees it when it runs.
                        syncTask.forceSync = true;
                        syncTask.execute(syncParams);
                        // Notifications are reloaded after each successful submit that returned
                        // checklists.
                        loadNotifications();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A body with code 404 shows its message, and closes the progress dialog only when no submit
     * dialog is up. Any other body is handled only while the submit dialog is hidden, so a second
     * reply during the one-second confirmation is ignored.
     */
    public void onSubmitResponse(JSONObject jsonObject) {
        try {
            Log.d("Response", jsonObject.toString());

            if (jsonObject.has("code") && jsonObject.getInt("code") == 404) {
                if (!submitDialog.isShowing())
                    progressDialog.dismiss();
                AppUtils.showToast(SnagDetailActivity.this, jsonObject.getString("message"));
            } else {
                if (!submitDialog.isShowing()) {
                    submitDialog.show();
                    progressDialog.dismiss();

                    final Handler handler = new Handler();
                    // DismissRunnable receives this activity and runs one second later.
                    handler.postDelayed(new DismissRunnable(this), 1000);

                    // Clears the request text and resets all three request buttons to white before
                    // the question details are reloaded from the server.
                    mSnaggingRequestEDT.getText().clear();
                    mLabourBTN.setBackgroundColor(getResources().getColor(R.color.white));
                    mMaterialBTN.setBackgroundColor(getResources().getColor(R.color.white));
                    mAssignBTN.setBackgroundColor(getResources().getColor(R.color.white));
                    loadQuestionDetails();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or review screen returns some other result code and is ignored.
        if (resultCode == RESULT_OK) {
            // 100: photo taken, 200: photo reviewed together with its comment
            if (requestCode == 100) {
                try {
                    // The photo path comes from ImagePicker for this request code. The review
                    // screen receives it and returns the processed path and comment under request
                    // code 200.
                    currentPhotoPath = ImagePicker.getPhotoPath(requestCode);

                    Intent showImageIntent = new Intent(SnagDetailActivity.this, ShowImageLayoutActivity.class);
                    showImageIntent.putExtra("current_photo_path", currentPhotoPath);
                    startActivityForResult(showImageIntent, 200);
                } catch (Exception e) {
                    AppUtils.showErrorToast(SnagDetailActivity.this, e.getMessage());
                }

            } else if (requestCode == 200) {
                try {
                    Log.e("Result", "OKK");
                    if (data != null) {
                        // The result extras "decodeImagePath" and "comment" must be named exactly
                        // as the review screen sets them. A null data intent is ignored.
                        String decodeImagePath = data.getStringExtra("decodeImagePath");
                        String comment = data.getStringExtra("comment");
                        submitImageAnswer(comment, decodeImagePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showErrorToast(SnagDetailActivity.this, e.getMessage());
                }

            }
        }
    }



    @Override
    public void onBackPressed() {
        // While the submit button is visible there are pending answers. Leaving then needs
        // confirmation in a dialog that cannot be cancelled by tapping outside it. YES leaves
        // through exitScreen and discards the pending answers; NO only closes the dialog.
        if (mButtonSubmitAnswer.getVisibility() == View.VISIBLE) {

            final DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    exitFromDialog(SnagDetailActivity.this);
                }
            };

            final DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };


            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);

            String exitMSG = "You have unsubmitted changes. Do you want to go back without submitting changes?" +
                    " Your unsubmitted changes will be discarded.";

            builder.setMessage(exitMSG);
            builder.setPositiveButton("YES", okListener);
            builder.setNegativeButton("NO", noListener);
            builder.create().show();
        } else
            exitScreen();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_snag_detail);
        // Binds the annotated views, which must come after setContentView and before any of those
        // fields is used below.
        ButterKnife.bind(this);
        Analytics.logEvent("Question Detail View");
        new ViewModelProvider(this).get(SnagDetailViewModel.class);
        Toolbar toolbar = this.toolbar;
        ButterKnife.bind(toolbar, toolbar);
        setSupportActionBar(this.toolbar);
        logoLayout.setVisibility(View.GONE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
            getSupportActionBar().setTitle(null);
        }
        // Every list and helper that the renderers and listeners use is created before the intent
        // is read, because binding may render at once.
        userSession = new UserSession(this);
        updatedDates = new ArrayList<>();
        offlineAttachments = new ArrayList<>();
        roomDatabase = SnagRoomDataBase.getDatabase(this);
        snagDao = roomDatabase.getDao();
        checklists = new ArrayList<>();
        questions = new ArrayList<>();
        documents = new ArrayList<>();
        pendingAnswersJson = new JSONArray();
        requestsList = new ArrayList<>();
        requestManager = ApiManager.getInstance(this);
        // Both dialogs are built once here and reused for every load and submit.
        progressDialog = AppUtils.createProgressDialog(this);
        submitDialog = AppUtils.createSubmitDialog(this);
        // The later setOrientation call overrides the vertical orientation given to the
        // constructor, so the attachment strip scrolls horizontally.
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        answersList = new ArrayList<>();
        materialRequests = new ArrayList<>();
        labourRequests = new ArrayList<>();
        connectivityHelper = ConnectivityHelper.getInstance();
        mMediaList.setLayoutManager(layoutManager);
        // The adapter receives the documents, offlineAttachments and updatedDates lists that the
        // renderers refill later.
        commentAdapter = new AttachmentAdapter(this, documents, offlineAttachments, updatedDates, this);
        mMediaList.setAdapter(commentAdapter);
        mSnaggingRequestEDT.addTextChangedListener(new SearchTextWatcher(this));
        if (getIntent().getExtras() != null) {
            // Extra keys must match the launching screen's spelling exactly, including
            // "selectedPOstion" and "entitiy_id".
            question = (SnagQuestion) getIntent().getExtras().getParcelable("snag_questions");
            roomTypeId = getIntent().getExtras().getString("room_type_id");
            checklistIndex = getIntent().getExtras().getInt("selectedPOstion");
            questionIndex = getIntent().getExtras().getInt("position");
            mappingId = getIntent().getExtras().getString("mapping_id");
            checklistName = getIntent().getExtras().getString("checklist_name");
            projectId = getIntent().getExtras().getString("project_id");
            entityId = getIntent().getExtras().getString("entitiy_id");
            levelId = getIntent().getExtras().getString("level_id");
            commentLayout.setVisibility(View.VISIBLE);
            String from = getIntent().getExtras().getString("from");
            // In the notification flow checklistId and questionId come from extras; in the other
            // flow bindQuestion sets them.
            fromScreen = from;
            if (from != null && from.equalsIgnoreCase("NOTIFICATION")) {
                checklistId = getIntent().getExtras().getString("checklist_id");
                questionId = getIntent().getExtras().getString("question_id");
                String questMapId = getIntent().getExtras().getString("quest_map_id");
                // The progress dialog is shown before the network check; without a connection only
                // the error toast follows.
                progressDialog.show();
                if (NetworkUtils.isNetworkAvailable(this)) {
                    String url = "https://api.inspections.example/snag_quest_maps/" + questMapId + ".json?";
                    Log.d("Url", url);
                    // The quest-map reply is routed by questionDetailsTag and leads to
                    // fetchQuestion and renderOfflineData(true).
                    requestManager.sendRequest(questionDetailsTag, Request.Method.GET, url, null, this, this, true);
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
                }
            } else {
                // The question from the intent is bound before connectivity is observed, so its
                // options appear without waiting for data.
                bindQuestion(question);
                // LiveData delivers the current state as soon as the activity is started and every
                // change after that. Each reconnect reloads the server answers, and each
                // disconnect switches the screen to the local tables.
                connectivityHelper.connectionStatus.observe(this, new Observer() {
                    @Override
                    public void onChanged(Object state) {
                        if (((ConnectionStatus) state).isConnected) {
                            offlineLayout.setVisibility(View.GONE);
                            loadQuestionDetails();
                        } else {
                            offlineLayout.setVisibility(View.VISIBLE);
                            try {
                                // Local checklists are looked up by room type and mapping id. The
                                // questions list is emptied first so that loadChecklists rebuilds
                                // it for each emission.
                                SimpleSQLiteQuery checklistQuery = new SimpleSQLiteQuery("SELECT * FROM snagchecklist where roomTypeId=" + Integer.parseInt(roomTypeId)
                                        + " and mappingId=" + Integer.parseInt(mappingId));
                                checklistLiveData = snagDao.getChecklists(checklistQuery);
                                if (!questions.isEmpty()) {
                                    questions.clear();
                                }
                                // When the DAO returns no LiveData, the checklist list is
                                // requested from the server instead and handled in the
                                // SNAG_CHECKLIST1 branch.
                                if (checklistLiveData != null) {
                                    checklistLiveData.observe(SnagDetailActivity.this, list -> loadChecklists(list));
                                } else {
                                    String url = "https://api.inspections.example/flat_room_checklists.json?&mapping_id="
                                            + mappingId + "&room_type_id=" + roomTypeId;
                                    Log.e("getScreenDetail", "" + url);
                                    requestManager.sendRequest("SNAG_CHECKLIST1", Request.Method.GET, url, null, SnagDetailActivity.this, SnagDetailActivity.this, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The answers query reads through the DAO implementation's database.
                            // Room's invalidation tracker re-runs it whenever the snaganswers
                            // table changes, so a local save redraws this screen through
                            // renderAnswers.
                            ChecklistDaoImpl daoImpl = (ChecklistDaoImpl) snagDao;
                            SimpleSQLiteQuery answersQuery = new SimpleSQLiteQuery("SELECT * from snaganswers WHERE roomTypeId =" + Integer.parseInt(roomTypeId)
                                    + " and mappingId=" + Integer.parseInt(mappingId) + " and questionId=" + question.getId());
                            answersLiveData = daoImpl.__db.getInvalidationTracker().createLiveData(new String[]{"snaganswers"}, false, new SnagAnswerQuery(daoImpl, answersQuery));
                            answersLiveData.observe(SnagDetailActivity.this, list -> renderAnswers(list));
                        }
                        // Logs the sizes of the three adapter lists after each connectivity
                        // change.
                        Log.d("OffLineKTag", "documentArrayList size : " + String.valueOf(documents.size())
                                + "\nofflineAttachmentDataList size : " + String.valueOf(offlineAttachments.size())
                                + "\nupdatedDateList size : " + String.valueOf(updatedDates.size()));
                    }
                });
            }
        }
        // Clears the saved-state bundle only after super.onCreate has already used it.
        if (bundle != null) {
            bundle.clear();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow goes through onBackPressed, so it gets the same
        // unsubmitted-changes prompt as the back key.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the progress dialog whenever the activity leaves the foreground.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Same as onPause, for when the activity stops being visible.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Offline renderer for the answer rows from Room. For each row it looks up the stored image by
     * the row's id and adds it with its uploader name and date. Non-empty comments, and the
     * comments of the first entry in the row's answers JSON, each become a bubble. The image and
     * date lists are then reversed together, and request controls are redrawn from requestsList.
     */
    public void renderAnswers(List<SnagAnswerEntity> answerEntities) {
        try {
            mSnagDetailView.setVisibility(View.VISIBLE);
            if (!offlineAttachments.isEmpty()) {
                offlineAttachments.clear();
            }
            if (!updatedDates.isEmpty()) {
                updatedDates.clear();
            }
            if (mCommentLYT.getChildCount() > 0) {
                mCommentLYT.removeAllViews();
            }
            if (!answerEntities.isEmpty()) {
                for (int i = 0; i < answerEntities.size(); i++) {
                    SnagAnswers answer = new SnagAnswers();
                    OfflineImage offlineImage;
                    // The image lookup runs synchronously for each row, and only rows that have an
                    // image add a date, keeping the two lists the same length.
                    offlineImage = snagDao.getOfflineImage(answerEntities.get(i).id);
                    if (offlineImage != null) {
                        offlineImage.userName = answerEntities.get(i).userName;
                        offlineAttachments.add(offlineImage);
                        updatedDates.add(answerEntities.get(i).updatedAt);
                    }
                    // The text "null" is treated like an empty comment, because comments stored as
                    // text can hold that word.
                    if (answerEntities.get(i).comments != null) {
                        String comment = answerEntities.get(i).comments.trim();
                        if (!comment.equalsIgnoreCase("") && !comment.equalsIgnoreCase("null")) {
                            answer.setComments(comment);
                            answer.setUserName(answerEntities.get(i).userName);
                            answer.setUpdatedAt(answerEntities.get(i).updatedAt);
                            answer.setCreated_time(answerEntities.get(i).createdTime);
                            answer.setUserId(answerEntities.get(i).userId);

                            addCommentView(answer);
                            Log.e("userId", "" + answerEntities.get(i).userId);
                        }
                        try {
                            // The second bubble reuses the same SnagAnswers object with the JSON
                            // comment. It is read only when the row's own comment is non-null, and
                            // any parse error is logged without stopping the loop.
                            JSONArray answersJsonArray = new JSONArray(answerEntities.get(i).answersJson);
                            if (answersJsonArray.length() > 0) {
                                comment = answersJsonArray.getJSONObject(0).getString("comments").trim();
                                if (!comment.equalsIgnoreCase("") && !comment.equalsIgnoreCase("null")) {
                                    answer.setComments(comment);
                                    answer.setUserName(answerEntities.get(i).userName);
                                    answer.setUpdatedAt(answerEntities.get(i).updatedAt);
                                    answer.setUserId(answerEntities.get(i).userId);
                                    answer.setCreated_time(answerEntities.get(i).createdTime);
                                    addCommentView(answer);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
            // Reversing both lists together keeps each image next to its date while flipping the
            // order of the query's rows.
            Collections.reverse(offlineAttachments);
            Collections.reverse(updatedDates);
            Log.e("OfflineAttcament", "" + offlineAttachments.size());
            // The view cache is sized to the number of items so each attachment view is kept.
            mMediaList.setItemViewCacheSize(offlineAttachments.size());
            commentAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The request controls are hidden before a stored request, if any, is shown below.
        mMaterialBTN.setVisibility(View.GONE);
        mLabourBTN.setVisibility(View.GONE);
        mSnaggingRequestEDT.setVisibility(View.GONE);

        try {
            if (!requestsList.isEmpty()) {
                for (int i = 0; i < requestsList.size(); i++) {
                    if (requestsList.get(i).getRequestType() != null) {
                        if (requestsList.get(i).getRequestType().equalsIgnoreCase("Material")) {
                            materialRequests.add(requestsList.get(i));
                        } else if (requestsList.get(i).getRequestType().equalsIgnoreCase("Labour")) {
                            labourRequests.add(requestsList.get(i));
                        }
                    }


                }
                // Material takes priority: if any material request exists, the latest one's
                // details are shown and the material button is highlighted. Otherwise the latest
                // labour request is used; for requests [Labour A, Material B], B is shown.
                if (!materialRequests.isEmpty()) {
                    mMaterialBTN.setBackgroundColor(getResources().getColor(R.color.reviewed));
                    mSnaggingRequestEDT.setText(materialRequests.get(materialRequests.size() - 1).getRequestDetails());
                } else {
                    mLabourBTN.setBackgroundColor(getResources().getColor(R.color.reviewed));
                    mSnaggingRequestEDT.setText(labourRequests.get(labourRequests.size() - 1).getRequestDetails());
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Online renderer: rebuilds the comment bubbles, documents and dates from answersList, then
     * reflects the material and labour requests. The progress dialog is closed here except in the
     * notification flow.
     */
    public final void renderOnlineData() {
        try {
            if (fromScreen == null || !fromScreen.equalsIgnoreCase("NOTIFICATION")) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            if (mCommentLYT.getChildCount() > 0) {
                mCommentLYT.removeAllViews();
            }
            documents.clear();
            updatedDates.clear();


            mSnagDetailView.setVisibility(View.VISIBLE);
            if (!answersList.isEmpty()) {
                for (int i = 0; i < answersList.size(); i++) {


                    if (answersList.get(i).getDocs() != null && !answersList.get(i).getDocs().isEmpty()) {
                        // Only the first document of each answer is listed, stamped with the
                        // answer's user name and paired with its updatedAt.
                        Document document = answersList.get(i).getDocs().get(0);
                        document.setUserName(answersList.get(i).getUserName());

                        updatedDates.add(answersList.get(i).getUpdatedAt());
                        documents.add(document);

                        // A document comment becomes its own bubble, timed with the answer's
                        // created and updated times. Blank comments and the text "null" are
                        // skipped.
                        if (document.getComments() != null) {
                            String comment = document.getComments().trim();
                            if (!comment.equalsIgnoreCase("") && !comment.equalsIgnoreCase("null")) {
                                SnagAnswers answer = new SnagAnswers();
                                answer.setComments(comment);
                                answer.setUserName(answersList.get(i).getUserName());
                                answer.setUpdatedAt(answersList.get(i).getUpdatedAt());
                                answer.setUserId(answersList.get(i).getUserId());
                                answer.setCreated_time(answersList.get(i).getCreated_time());
                                addCommentView(answer);
                            }
                        }
                    }

                    // The answer's own comment is added after its document comment, so an answer
                    // with both shows two bubbles in that order.
                    if (answersList.get(i).getComments() != null) {
                        if (!answersList.get(i).getComments().equalsIgnoreCase("")) {
                            addCommentView(answersList.get(i));
                        }
                    }


                }
            }


            // Answers are listed oldest first in the loop, so reversing both lists shows the
            // newest document first with its matching date.
            Collections.reverse(documents);
            Collections.reverse(updatedDates);
            mMediaList.setItemViewCacheSize(documents.size());
            commentAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Once any request exists, new requests are blocked by hiding the request button and
            // disabling the text field.
            if (!requestsList.isEmpty()) {
                materialRequestButton.setVisibility(View.GONE);
                mSnaggingRequestEDT.setEnabled(false);
                for (int i = 0; i < requestsList.size(); i++) {
                    if (requestsList.get(i).getRequestType() != null) {
                        if (requestsList.get(i).getRequestType().equalsIgnoreCase("Material")) {
                            materialRequests.add(requestsList.get(i));
                        }

                        if (requestsList.get(i).getRequestType().equalsIgnoreCase("Labour")) {
                            labourRequests.add(requestsList.get(i));
                        }
                    }


                }
                // If both kinds exist, the labour block below runs last and wins. For example, one
                // material and one labour request leaves the labour details shown, labour
                // highlighted and material reset to white.
                if (!materialRequests.isEmpty()) {
                    mSnaggingRequestEDT.setVisibility(View.VISIBLE);
                    mSnaggingRequestEDT.setEnabled(false);
                    mMaterialBTN.setBackgroundColor(getResources().getColor(R.color.reviewed));
                    mLabourBTN.setBackgroundColor(getResources().getColor(R.color.white));
                    materialDetails = materialRequests.get(materialRequests.size() - 1).getRequestDetails();
                    mSnaggingRequestEDT.setText(materialDetails);

                }
                if (!labourRequests.isEmpty()) {
                    mSnaggingRequestEDT.setVisibility(View.VISIBLE);
                    mSnaggingRequestEDT.setEnabled(false);
                    mLabourBTN.setBackgroundColor(getResources().getColor(R.color.reviewed));
                    mMaterialBTN.setBackgroundColor(getResources().getColor(R.color.white));
                    labourDetails = labourRequests.get(labourRequests.size() - 1).getRequestDetails();
                    mSnaggingRequestEDT.setText(labourDetails);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders answersList and requestsList like renderOnlineData. The only difference is that true
     * leaves out the bubbles built from document comments, while answer-level comments still
     * appear. The notification flow calls it with true.
     */
    public final void renderOfflineData(boolean skipDocumentComments) {
        try {
            if (fromScreen == null || !fromScreen.equalsIgnoreCase("NOTIFICATION")) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            if (mCommentLYT.getChildCount() > 0) {
                mCommentLYT.removeAllViews();
            }
            documents.clear();
            updatedDates.clear();


            mSnagDetailView.setVisibility(View.VISIBLE);
            if (!answersList.isEmpty()) {
                for (int i = 0; i < answersList.size(); i++) {


                    if (answersList.get(i).getDocs() != null && !answersList.get(i).getDocs().isEmpty()) {
                        Document document = answersList.get(i).getDocs().get(0);
                        document.setUserName(answersList.get(i).getUserName());

                        updatedDates.add(answersList.get(i).getUpdatedAt());
                        documents.add(document);

                        if (document.getComments() != null) {
                            String comment = document.getComments().trim();
                            if (!comment.equalsIgnoreCase("") && !comment.equalsIgnoreCase("null")) {
                                SnagAnswers answer = new SnagAnswers();
                                answer.setComments(comment);
                                answer.setUserName(answersList.get(i).getUserName());
                                answer.setUpdatedAt(answersList.get(i).getUpdatedAt());
                                answer.setCreated_time(answersList.get(i).getCreated_time());
                                answer.setUserId(answersList.get(i).getUserId());
                                // Only the document-comment bubble depends on the flag; the
                                // document and its date are listed either way.
                                if (!skipDocumentComments) {
                                    addCommentView(answer);
                                }
                            }
                        }
                    }

                    if (answersList.get(i).getComments() != null) {
                        if (!answersList.get(i).getComments().equalsIgnoreCase("")) {
                            addCommentView(answersList.get(i));
                        }
                    }


                }
            }


            Collections.reverse(documents);
            Collections.reverse(updatedDates);
            mMediaList.setItemViewCacheSize(documents.size());
            commentAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (!requestsList.isEmpty()) {
                materialRequestButton.setVisibility(View.GONE);
                mSnaggingRequestEDT.setEnabled(false);
                for (int i = 0; i < requestsList.size(); i++) {
                    if (requestsList.get(i).getRequestType() != null) {
                        if (requestsList.get(i).getRequestType().equalsIgnoreCase("Material")) {
                            materialRequests.add(requestsList.get(i));
                        }

                        if (requestsList.get(i).getRequestType().equalsIgnoreCase("Labour")) {
                            labourRequests.add(requestsList.get(i));
                        }
                    }


                }
                if (!materialRequests.isEmpty()) {
                    mSnaggingRequestEDT.setVisibility(View.VISIBLE);
                    mSnaggingRequestEDT.setEnabled(false);
                    mMaterialBTN.setBackgroundColor(getResources().getColor(R.color.reviewed));
                    mLabourBTN.setBackgroundColor(getResources().getColor(R.color.white));
                    materialDetails = materialRequests.get(materialRequests.size() - 1).getRequestDetails();
                    mSnaggingRequestEDT.setText(materialDetails);

                }
                if (!labourRequests.isEmpty()) {
                    mSnaggingRequestEDT.setVisibility(View.VISIBLE);
                    mSnaggingRequestEDT.setEnabled(false);
                    mLabourBTN.setBackgroundColor(getResources().getColor(R.color.reviewed));
                    mMaterialBTN.setBackgroundColor(getResources().getColor(R.color.white));
                    labourDetails = labourRequests.get(labourRequests.size() - 1).getRequestDetails();
                    mSnaggingRequestEDT.setText(labourDetails);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static entry point used by fetchQuestion's callback to bind a question on the given
     * activity.
     */
    public static void showQuestion(SnagDetailActivity detailActivity, SnagQuestion snagQuestion) {
        detailActivity.bindQuestion(snagQuestion);
    }

    public static void addAnswerComment(SnagDetailActivity detailActivity, SnagAnswers snagAnswers) {
        // Static entry point that adds one comment bubble to the given activity.
        detailActivity.addCommentView(snagAnswers);
    }

    public static void saveOptionAnswer(SnagDetailActivity answerDetailActivity, int questionId, String optionId, String optionText, String comments) {
        try {
            // Builds the pending entry for a chosen option: the option id as quest_option_id,
            // empty ans_descr and comments, and the quest_map_id of the activity's bound question.
            JSONObject selectedOptionJson = new JSONObject();
            // The pending array is replaced first, so after this call pendingAnswersJson holds
            // this option's entry and the submit button is shown.
            answerDetailActivity.pendingAnswersJson = new JSONArray();
            selectedOptionJson.put("question_id", questionId);
            selectedOptionJson.put("quest_option_id", optionId);
            selectedOptionJson.put("ans_descr", "");
            selectedOptionJson.put("comments", "");
            selectedOptionJson.put("quest_map_id", answerDetailActivity.question.getQuestMapId());
            if (answerDetailActivity.pendingAnswersJson.length() > 0) {
                for (int i = 0; i < answerDetailActivity.pendingAnswersJson.length(); i++) {
                    String addedQuestId = answerDetailActivity.pendingAnswersJson.getJSONObject(i).getString("question_id");
                    if (answerDetailActivity.pendingAnswersJson.getJSONObject(i).has("question_id") && addedQuestId.equalsIgnoreCase(selectedOptionJson.getString("question_id"))) {
                        answerDetailActivity.pendingAnswersJson.remove(i);
                    }
                }


                answerDetailActivity.pendingAnswersJson.put(selectedOptionJson);
            } else {
                answerDetailActivity.pendingAnswersJson.put(selectedOptionJson);
            }
            // Offline, the choice is also written into the in-memory model. The answer read here
            // is the SnagAnswer that the option listener has just set on the bound question. It
            // must be non-null and needs an option id that Integer.valueOf can parse.
            if (!NetworkUtils.isNetworkAvailable(answerDetailActivity)) {
                SnagAnswer snagAnswer = answerDetailActivity.question.getSnagAnswer();
                // Id 1 marks a locally saved answer; bindQuestion locks options only for ids above
                // 1, so this choice stays editable.
                snagAnswer.setId(1);
                snagAnswer.setComments(comments);
                snagAnswer.setQuestionId(questionId);
                snagAnswer.setAnswerType(snagAnswer.getAnswerType());
                snagAnswer.setQuestOptionId(Integer.valueOf(optionId));
                snagAnswer.setAnsDescr(optionText);
                // checklistIndex and questionIndex must be valid positions in checklists and
                // questions, which the offline loaders fill.
                SnagChecklist snagChecklist = answerDetailActivity.checklists.get(answerDetailActivity.checklistIndex);
                SnagQuestion snagQuestion = answerDetailActivity.questions.get(answerDetailActivity.questionIndex);
                snagQuestion.setSnagAnswer(snagAnswer);
                answerDetailActivity.questions.set(answerDetailActivity.questionIndex, snagQuestion);
                answerDetailActivity.checklists.set(answerDetailActivity.checklistIndex, snagChecklist);
                // Rebuilt from every checklist through AppUtils.toJsonObject after the question
                // has been updated.
                answerDetailActivity.answersJsonArray = new JSONArray();
                for (int i = 0; i < answerDetailActivity.checklists.size(); i++) {
                    answerDetailActivity.answersJsonArray.put(AppUtils.toJsonObject(answerDetailActivity.checklists.get(i)));
                }
            }
            if (answerDetailActivity.pendingAnswersJson.length() > 0) {
                answerDetailActivity.mButtonSubmitAnswer.setVisibility(View.VISIBLE);
            } else {
                answerDetailActivity.mButtonSubmitAnswer.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void addAnswerJson(SnagDetailActivity answerDetailActivity, int questionId, String optionId, String optionText, String comments) {
        try {
            JSONObject selectedOptionJson = new JSONObject();
            // Called from the text watcher on every edit with the full field text as optionText.
            // The pending array is replaced first, so it ends up holding the newest text for this
            // question.
            answerDetailActivity.pendingAnswersJson = new JSONArray();
            selectedOptionJson.put("question_id", questionId);
            selectedOptionJson.put("quest_option_id", optionId);
            selectedOptionJson.put("ans_descr", optionText);
            selectedOptionJson.put("comments", comments);
            // An empty added_from is still a present key, which the multipart getParams checks
            // with has().
            selectedOptionJson.put("added_from", "");

            selectedOptionJson.put("quest_map_id", answerDetailActivity.question.getQuestMapId());
            if (answerDetailActivity.pendingAnswersJson.length() > 0) {

                for (int i = 0; i < answerDetailActivity.pendingAnswersJson.length(); i++) {
                    String addedQuestId = answerDetailActivity.pendingAnswersJson.getJSONObject(i).getString("question_id");
                    if (answerDetailActivity.pendingAnswersJson.getJSONObject(i).has("question_id") && addedQuestId.equalsIgnoreCase(selectedOptionJson.getString("question_id"))) {
                        answerDetailActivity.pendingAnswersJson.remove(i);
                    }
                    if (selectedOptionJson.getString("ans_descr").length() == 0) {
                        answerDetailActivity.pendingAnswersJson.remove(i);
                    } else {
                        answerDetailActivity.pendingAnswersJson.put(selectedOptionJson);
                    }
                }

            } else {
                answerDetailActivity.pendingAnswersJson.put(selectedOptionJson);
            }
            if (answerDetailActivity.pendingAnswersJson.length() > 0) {
                answerDetailActivity.mButtonSubmitAnswer.setVisibility(View.VISIBLE);
            } else {
                answerDetailActivity.mButtonSubmitAnswer.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static byte[] readFileBytes(SnagDetailActivity answerDetailActivity, File file) {
        // The buffer is sized from File.length(). For a missing file that is 0, the stream then
        // throws FileNotFoundException, which is logged, and an empty array is returned.
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream stream;
        try {
            // Makes a single read call into the buffer and closes the stream when the read
            // returns.
            stream = new FileInputStream(file);
            stream.read(bytes);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }
public static void exitFromDialog(SnagDetailActivity answerDetailActivity){
        // Static bridge used by the back-press dialog's YES button to leave through exitScreen.
        answerDetailActivity.exitScreen();
}
}
