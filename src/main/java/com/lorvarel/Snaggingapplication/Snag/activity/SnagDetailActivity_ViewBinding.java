/*
 * Finds each required view of the snag detail screen, stores most of them on the activity, and
 * installs click handlers for attaching an image, submitting answers, toggling the app bar,
 * posting comments, and choosing and raising material or labour requests. The handlers read
 * activity state only when a click arrives (question, userSession, requestType, materialDetails,
 * labourDetails, roomTypeId, mappingId, projectId) and call back into the activity for submitting
 * answers, adding comment views and handling responses. A comment goes to the server through the
 * shared Volley queue when the network is available; otherwise it is passed to OfflineCommentTask.
 * A material or labour request is posted through the activity's requestManager while its progress
 * dialog shows. unbind() can run once: it clears the activity's view fields and detaches every
 * listener, and a second call throws.
 */
package com.lorvarel.Snaggingapplication.Snag.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagAnswers;
import com.lorvarel.Snaggingapplication.R;
import app.snag.core.network.ApiManager;
import com.snagging.app.database.local.tasks.OfflineCommentTask;
import com.snagging.app.network.requests.AuthJsonRequest;
import app.snag.core.util.ImagePicker;
import app.snag.core.util.AppUtils;

import com.android.volley.Request;
import app.common.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds the views of SnagDetailActivity into its fields and attaches the click handlers. unbind()
 * undoes all of it. The listeners are anonymous classes that hold target, so they keep the
 * activity reachable until unbind() removes them.
 */
public class SnagDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() uses null to detect that it has already
   * run.
   */
  public SnagDetailActivity target;

  /**
   * These eight fields keep the clickable views so unbind() can detach their listeners. For the
   * image card, the comment-toggle text and the comment button, they are the only references this
   * class keeps, because those views are never stored on the activity.
   */
  public View attachImageView;

  public View submitAnswerView;

  public View viewCommentView;

  public View submitCommentView;

  public View materialButtonView;

  public View assignButtonView;

  public View labourButtonView;

  public View materialRequestView;

  /**
   * source is the root of the inflated hierarchy. Each Utils.findRequired* call throws
   * IllegalStateException with the quoted description if the id is missing or the view has the
   * wrong type, so a layout mismatch fails here rather than at the first click.
   */
  public SnagDetailActivity_ViewBinding(final SnagDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mSnagRoomPathTXT = Utils.findRequiredViewAsType(source, R.id.mSnagRoomPathTXT, "field 'mSnagRoomPathTXT'", TextView.class);
    target.checklistQuestionsTXT = Utils.findRequiredViewAsType(source, R.id.checklistQuestionsTXT, "field 'checklistQuestionsTXT'", TextView.class);
    target.mMediaList = Utils.findRequiredViewAsType(source, R.id.mMediaListView, "field 'mMediaList'", RecyclerView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.checklistAnswerLYT = Utils.findRequiredViewAsType(source, R.id.checklistAnswerLYT, "field 'checklistAnswerLYT'", LinearLayout.class);
    target.mDetailNSCRl = Utils.findRequiredViewAsType(source, R.id.mDetailNSCRl, "field 'mDetailNSCRl'", NestedScrollView.class);
    target.mSnagDetailView = Utils.findRequiredViewAsType(source, R.id.mSnagDetailView, "field 'mSnagDetailView'", CoordinatorLayout.class);
    target.mCheckListAnswerEDTTXT = Utils.findRequiredViewAsType(source, R.id.mCheckListAnswerEDTTXT, "field 'mCheckListAnswerEDTTXT'", EditText.class);
    target.mCommentLYT = Utils.findRequiredViewAsType(source, R.id.mCommentLYT, "field 'mCommentLYT'", ViewGroup.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.commentLayout, "field 'commentLayout'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.offlineLayout = Utils.findRequiredViewAsType(source, R.id.offlineLyaout, "field 'offlineLayout'", LinearLayout.class);
    target.logoLayout = Utils.findRequiredViewAsType(source, R.id.logoLayout, "field 'logoLayout'", LinearLayout.class);
    target.checlistAnswerCHKBOX = Utils.findRequiredViewAsType(source, R.id.checlistAnswerCHKBOX, "field 'checlistAnswerCHKBOX'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.mAttachImageCRD, "field 'mAttachImageCRD' and method 'addImageInGallery'");
    Utils.castView(view, R.id.mAttachImageCRD, "field 'mAttachImageCRD'", CardView.class);
    attachImageView = view;
    // ButterKnife's DebouncingOnClickListener drops taps that arrive before it re-enables itself
    // on the next main-thread pass, so a quick double tap runs doClick only once. The same holds
    // for every handler below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The picker is opened with the activity as host and the title shown to the user. The
        // other arguments are passed through as they stand.
        ImagePicker.pick(target, "Pick Image From Camera", 100, false, false, false);
      }
    });
    view = Utils.findRequiredView(source, R.id.mButtonSubmitAnswer, "field 'mButtonSubmitAnswer' and method 'submitButton'");
    target.mButtonSubmitAnswer = Utils.castView(view, R.id.mButtonSubmitAnswer, "field 'mButtonSubmitAnswer'", Button.class);
    submitAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Any exception from submitAnswers() is printed and then swallowed, so a failed submit
        // leaves the screen as it was without telling the user.
        try {
          // Answers are queued in pendingAnswersJson as they are given (an option tap, each
          // edit of the text box); with none queued the tap sends nothing.
          if (target.pendingAnswersJson.length() > 0) {
            target.submitAnswers();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.mViewCommentTXT, "field 'mViewCommentTXT' and method 'appbarChanges'");
    Utils.castView(view, R.id.mViewCommentTXT, "field 'mViewCommentTXT'", TextView.class);
    viewCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // A top edge above zero means the app bar is partly or fully scrolled away, so the tap
        // expands it; otherwise it collapses it. Each tap therefore flips the state.
        if (target.appBarLayout.getTop() < 0) {
          target.appBarLayout.setExpanded(true);
        } else {
          target.appBarLayout.setExpanded(false);
        }
      }
    });
    target.checklistCommentEDTTEXT = Utils.findRequiredViewAsType(source, R.id.checklistCommentEDTTEXT, "field 'checklistCommentEDTTEXT'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submitComment, "field 'submitComment' and method 'onSubmitComment'");
    Utils.castView(view, R.id.submitComment, "field 'submitComment'", FloatingActionButton.class);
    submitCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        String comment = target.checklistCommentEDTTEXT.getText().toString();
        // An empty comment is only logged. Nothing is sent, stored or cleared.
        if (TextUtils.isEmpty(comment)) {
          Log.e("Empty Comment", "Yes");
        } else {
          JSONObject object = new JSONObject();
          try {
            object.put("question_id", target.question.getId());
            // The option id and the description are sent as empty strings because this payload
            // carries only the comment text.
            object.put("quest_option_id", "");
            object.put("ans_descr", "");
            object.put("comments", comment);
            object.put("quest_map_id", target.question.getQuestMapId());
            SnagAnswers answers = new SnagAnswers();
            answers.setComments(comment);
            answers.setUserName(target.userSession.getUserName());
            // The time is formatted as two-digit day, short month name, two-digit year and 12-hour
            // time with an AM/PM marker, in the device's default locale. The same string is used
            // for both the updated and created times of the local SnagAnswers.
            String time = new SimpleDateFormat("dd MMM yy hh:mm a", Locale.getDefault()).format(new Date());
            answers.setUpdatedAt(time);
            answers.setCreated_time(time);
            answers.setUserId(Integer.valueOf(target.userSession.getUserId()));
            // The text was already copied into comment and object, so collapsing the bar and
            // clearing the field here do not affect what is sent.
            target.appBarLayout.setExpanded(false, true);
            target.checklistCommentEDTTEXT.getText().clear();
            // Smooth-scrolls to x = 0 and y = the current number of comment views
            target.mDetailNSCRl.smoothScrollTo(0, target.mCommentLYT.getChildCount());
            // When online, the comment view is added at once, before the server replies, and the
            // upload's result goes to handleUploadResponse or handleRequestError. When offline, no
            // view is added here; the single payload is wrapped in a one-element array and stored
            // by OfflineCommentTask with the parsed room type and mapping ids.
            if (NetworkUtils.isNetworkAvailable(target)) {
              target.addCommentView(answers);
              Request request = new AuthJsonRequest(target, Request.Method.POST, "https://api.example/snag_answers_android.json",
                  response -> target.handleUploadResponse(response),
                  error -> target.handleRequestError(error),
                  target.userSession.getAuthToken(), object);
              // The request gets DefaultRetryPolicy(500000, 1, 1.0F) through setRetryPolicy before it
              // is queued.
              request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(500000, 1, 1.0F));
              // The request goes on the app-wide queue from ApiManager, which is obtained with the
              // activity as context.
              ApiManager.getInstance(target).getRequestQueue().add(request);
            } else {
              JSONArray array = new JSONArray();
              array.put(object);
              OfflineCommentTask saveCommentsTask = new OfflineCommentTask(target, array, Integer.parseInt(target.roomTypeId),
                  Integer.parseInt(target.mappingId));
              saveCommentsTask.execute(new Void[0]);
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
    });
    // Material, labour and assign act as one choice shown by colour: the tapped button gets the
    // reviewed colour and the other two go white.
    view = Utils.findRequiredView(source, R.id.mMaterialBTN, "field 'mMaterialBTN' and method 'materialBtnClicked'");
    target.mMaterialBTN = Utils.castView(view, R.id.mMaterialBTN, "field 'mMaterialBTN'", Button.class);
    materialButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // requestType holds the button's visible label, so the request_type sent later is exactly
        // that label text.
        target.requestType = target.mMaterialBTN.getText().toString();
        target.mMaterialBTN.setBackgroundColor(target.getResources().getColor(R.color.reviewed));
        target.mLabourBTN.setBackgroundColor(target.getResources().getColor(R.color.white));
        target.mAssignBTN.setBackgroundColor(target.getResources().getColor(R.color.white));
        String details = target.materialDetails;
        // If material details already exist, they are shown read-only and the create button is
        // hidden. Otherwise the field is made visible, editable, emptied and given the hint, and
        // the create button is shown. For example, null or an empty string takes the second
        // branch.
        if (details != null && !details.equals("")) {
          target.mSnaggingRequestEDT.setEnabled(false);
          target.mSnaggingRequestEDT.setText(target.materialDetails);
          target.materialRequestButton.setVisibility(View.GONE);
        } else {
          target.mSnaggingRequestEDT.setVisibility(View.VISIBLE);
          target.mSnaggingRequestEDT.setEnabled(true);
          target.mSnaggingRequestEDT.getText().clear();
          target.mSnaggingRequestEDT.setHint(target.getResources().getString(R.string.please_enter_your_request));
          target.materialRequestButton.setVisibility(View.VISIBLE);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.mAssignBTN, "field 'mAssignBTN' and method 'assignBtnClicked'");
    target.mAssignBTN = Utils.castView(view, R.id.mAssignBTN, "field 'mAssignBTN'", Button.class);
    assignButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This handler only changes the three button colours. It does not touch requestType or the
        // request field.
        target.mAssignBTN.setBackgroundColor(target.getResources().getColor(R.color.reviewed));
        target.mMaterialBTN.setBackgroundColor(target.getResources().getColor(R.color.white));
        target.mLabourBTN.setBackgroundColor(target.getResources().getColor(R.color.white));
      }
    });
    view = Utils.findRequiredView(source, R.id.mLabourBTN, "field 'mLabourBTN' and method 'labourBtnClicked'");
    target.mLabourBTN = Utils.castView(view, R.id.mLabourBTN, "field 'mLabourBTN'", Button.class);
    labourButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.requestType = target.mLabourBTN.getText().toString();
        target.mLabourBTN.setBackgroundColor(target.getResources().getColor(R.color.reviewed));
        target.mMaterialBTN.setBackgroundColor(target.getResources().getColor(R.color.white));
        target.mAssignBTN.setBackgroundColor(target.getResources().getColor(R.color.white));
        // This mirrors the material handler but shows labourDetails.
        if (target.labourDetails != null && !target.labourDetails.equals("")) {
          target.mSnaggingRequestEDT.setEnabled(false);
          target.mSnaggingRequestEDT.setText(target.labourDetails);
          target.materialRequestButton.setVisibility(View.GONE);
        } else {
          target.mSnaggingRequestEDT.setVisibility(View.VISIBLE);
          target.mSnaggingRequestEDT.setEnabled(true);
          target.mSnaggingRequestEDT.getText().clear();
          target.mSnaggingRequestEDT.setHint(target.getResources().getString(R.string.please_enter_your_request));
          target.materialRequestButton.setVisibility(View.VISIBLE);
        }
      }
    });
    // This field and materialRequestButton are bound after the handlers that use them. That works
    // because the handlers read target's fields only when clicked, which happens after this
    // constructor has returned.
    target.mSnaggingRequestEDT = Utils.findRequiredViewAsType(source, R.id.mSnaggingRequestEDT, "field 'mSnaggingRequestEDT'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mMaterialCreateRequest, "field 'materialRequestButton' and method 'addMaterialReques'");
    target.materialRequestButton = Utils.castView(view, R.id.mMaterialCreateRequest, "field 'materialRequestButton'", Button.class);
    materialRequestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // TextUtils.isEmpty treats null as empty, so a request type that was never chosen also
        // leads to the "Please Select Request Type" toast.
        if (!TextUtils.isEmpty(target.requestType)) {
          String details = target.mSnaggingRequestEDT.getText().toString();
          if (TextUtils.isEmpty(details)) {
            AppUtils.showToast(target, "Please Enter Request");
          } else {
            // The request fields go inside a "snag_request" object. Both approver lists are sent
            // as empty strings.
            JSONObject object = new JSONObject();
            JSONObject requestBody = new JSONObject();
            try {
              object.put("question_id", target.question.getId());
              object.put("stage_id", target.question.getStageId());
              object.put("room_type_id", target.roomTypeId);
              object.put("flat_id", target.mappingId);
              object.put("project_id", target.projectId);
              object.put("request_type", target.requestType);
              object.put("request_details", details);
              object.put("labour_approvers", "");
              object.put("material_approvers", "");
              object.put("user_id", target.userSession.getUserId());
              requestBody.put("snag_request", object);
              // The dialog is shown only if it is not already showing. Its closing is left to the
              // response and error handlers.
              if (!target.progressDialog.isShowing()) {
                target.progressDialog.show();
              }
              // The call is tagged with postRequestTag. The response is cast to JSONObject before
              // it reaches onSubmitResponse, and failures go to handleSubmitError.
              target.requestManager.sendJsonRequest(target.postRequestTag, Request.Method.POST, "https://api.example/snag_requests.json",
                  requestBody, response -> target.onSubmitResponse((JSONObject) response),
                  error -> target.handleSubmitError(error), true);
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        } else {
          Toast.makeText(target, "Please Select Request Type", Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  @Override
  public void unbind() {
    SnagDetailActivity target = this.target;
    // A second unbind() finds target already null and throws rather than failing on the view
    // fields that were nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so even if a later step throws, this binding no longer counts as
    // bound.
    this.target = null;

    // Nulling the activity's view fields stops it from holding the view hierarchy after unbinding.
    target.mSnagRoomPathTXT = null;
    target.checklistQuestionsTXT = null;
    target.mMediaList = null;
    target.appBarLayout = null;
    target.checklistAnswerLYT = null;
    target.mDetailNSCRl = null;
    target.mSnagDetailView = null;
    target.mCheckListAnswerEDTTXT = null;
    target.mCommentLYT = null;
    target.commentLayout = null;
    target.toolbar = null;
    target.offlineLayout = null;
    target.logoLayout = null;
    target.checlistAnswerCHKBOX = null;
    target.mButtonSubmitAnswer = null;
    target.checklistCommentEDTTEXT = null;
    target.mMaterialBTN = null;
    target.mAssignBTN = null;
    target.mLabourBTN = null;
    target.mSnaggingRequestEDT = null;
    target.materialRequestButton = null;

    // Removing each listener breaks the view-to-handler-to-activity chain. This assumes the
    // constructor completed, because all eight view fields are dereferenced without null checks.
    attachImageView.setOnClickListener(null);
    attachImageView = null;
    submitAnswerView.setOnClickListener(null);
    submitAnswerView = null;
    viewCommentView.setOnClickListener(null);
    viewCommentView = null;
    submitCommentView.setOnClickListener(null);
    submitCommentView = null;
    materialButtonView.setOnClickListener(null);
    materialButtonView = null;
    assignButtonView.setOnClickListener(null);
    assignButtonView = null;
    labourButtonView.setOnClickListener(null);
    labourButtonView = null;
    materialRequestView.setOnClickListener(null);
    materialRequestView = null;
  }
}
