/*
 * Binds the submit button, tab layout, stage list and path text of SnagQuestionFragment to views
 * found in the given root, and gives the submit button a click handler. With a network, a click
 * shows the loading dialog and queues a POST built from the pending answers, with the fragment's
 * onResponse and showVolleyError as callbacks. Without one, it starts an offline save task, may
 * store the saved answers through the checklist DAO, then shows the content dialog and empties the
 * answer arrays of the fragment and of the four tab fragments. It also hides the button and posts
 * a completion runnable. unbind undoes the bindings and may run only once.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.snag.core.data.local.task.SnagOfflineSaveTask;
import app.snag.core.ui.snag.question.SubmitAnswersRequest;
import app.snag.core.ui.snag.question.SubmitCompletedRunnable;

import app.common.util.NetworkUtils;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.lorvarel.Snaggingapplication.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;

import app.snag.core.network.ApiManager;

import org.json.JSONArray;

public class SnagQuestionFragment_ViewBinding implements Unbinder {
    public SnagQuestionFragment target;

    public View viewSubmitAnswer;

    /**
     * Each required lookup throws if source has no view with that id or the view is not of the
     * requested class, so a layout missing one of these ids fails here, not later on click.
     */
    public SnagQuestionFragment_ViewBinding(final SnagQuestionFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.mButtunSubmitAnswer, "field 'mButtonSubmitAnswer' and method 'submitAnswerBUtton'");
        target.mButtonSubmitAnswer = Utils.castView(view, R.id.mButtunSubmitAnswer, "field 'mButtonSubmitAnswer'", Button.class);
        // The button view is kept here as well as on the fragment, because unbind nulls the
        // fragment field before it removes the listener from this reference.
        viewSubmitAnswer = view;
        // The debouncing listener turns rapid repeat taps into one doClick call, so one tap does
        // not queue two requests or two offline saves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Two paths. When NetworkUtils.isNetworkAvailable is true for the context, the answers go to the server.
                // Otherwise they are stored on the device, and the screen is reset.
                if( NetworkUtils.isNetworkAvailable(target.activity) ){
                    target.loadingDialog.show();
                    Log.e("AnswerSize", target.pendingAnswers.length()+"");
                    // The body is built from the pending answers.
                    Request<NetworkResponse> MyReq = new SubmitAnswersRequest(target, Request.Method.POST, "https://app-server.example/snag_answers_android.json",
                            response -> target.onResponse(response),
                            error -> target.showVolleyError(error), target.pendingAnswers);
                    // 500000 ms is a 500 second timeout with one retry; with a multiplier of 1.0
                    // the retry keeps the same 500 second timeout.
                    MyReq.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
                    ApiManager.getInstance(target.activity)
                    .getRequestQueue().add(MyReq);
                }else {
                    try {
                        // roomTypeId and mappingId must be numeric strings. Otherwise this throws
                        // before the task is created.
                        target.pageAdapter=new SnagOfflineSaveTask(target.activity,target.pendingAnswers,Integer.parseInt(target.roomTypeId),Integer.parseInt(target.mappingId));
                        target.pageAdapter.execute();
                        // When savedAnswers is null or empty the DAO call is skipped. Otherwise
                        // four ids are parsed, and a non-numeric one throws after the offline task
                        // has already started, so the dialog, the clearing and the button hiding
                        // below do not run.
                        if (target.savedAnswers != null && target.savedAnswers.length() > 0) {
                            Log.e("Id", target.projectId);
                            Log.e("Id", target.mappingId);
                            Log.e("Id", target.roomTypeId);
                            Log.e("Id", target.levelId);
                           target.checklistDao.saveOfflineAnswers(target.savedAnswers.toString(),
                                    Integer.parseInt(target.projectId), Integer.parseInt(target.mappingId),
                                    Integer.parseInt(target.roomTypeId), Integer.parseInt(target.levelId));
                        }
                       target.contentDialog.show();

                        /**
                         * Clear all Data From The Array
                         */
                       target.pendingAnswers = new JSONArray();
                       // A null savedAnswers stays null; only an existing array is replaced with
                       // an empty one.
                       if (target.savedAnswers != null) {
                           target.savedAnswers = new JSONArray();
                       }

                        /**
                         * Clearning Answer Arrays from Tabs
                         */
                        SnagPendingChecklistFragment.clearSnagArrays();
                        SnagWipChecklistFrgament.resetArrays();
                        SnagCompleteChecklistFragment.initArrays();
                        SnagAllChecklistFragment.resetAnswers();

                        /**
                         * Hide Submit Button from the UI
                         */
                        if(target.mButtonSubmitAnswer.getVisibility()==View.VISIBLE){
                            target.mButtonSubmitAnswer.setVisibility(View.GONE);
                        }
                        // Handler() uses the looper of the calling thread, which is the UI thread
                        // for a click, so the runnable gets the fragment about 1000 ms later on
                        // that thread.
                        new Handler().postDelayed(new SubmitCompletedRunnable(target), 1000);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }


            }
        });
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.mSnagStageList = Utils.findRequiredViewAsType(source, R.id.mSnagStageList, "field 'mSnagStageList'", RecyclerView.class);
        target.mSnagFlowPathTXT = Utils.findRequiredViewAsType(source, R.id.mSnagFlowPathTXT, "field 'mSnagFlowPathTXT'", TextView.class);
    }

    @Override
    public void unbind() {
        SnagQuestionFragment target = this.target;
        // A second unbind call finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.mSnagStageList = null;
        target.mSnagFlowPathTXT = null;
        target.mButtonSubmitAnswer = null;

        // Clearing the listener stops clicks on the button from reaching the fragment after
        // unbind.
        viewSubmitAnswer.setOnClickListener(null);
        viewSubmitAnswer = null;
    }
}
