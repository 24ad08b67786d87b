package com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.snag.core.data.offline.answers.SnagOfflineSaveTask;
import app.snag.core.ui.snag.question.SubmitAnswersRequest;
import app.snag.core.ui.snag.question.SubmitCompletedRunnable;

import b.b0.t;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.lorvarel.Snaggingapplication.R;

import d.a.b.f_2;
import d.a.b.l_2;
import d.a.b.o;
import d.a.b.q;
import d.h.a.b.d.q.e_2;

import org.json.JSONArray;

/**
 * Binds SnagQuestionFragment's views and the submit click handler. The submit view is also kept
 * here so unbind can detach its listener after the fragment's field is cleared.
 */
public class SnagQuestionFragment_ViewBinding implements Unbinder {
    public SnagQuestionFragment target;

    public View viewSubmitAnswer;

    public SnagQuestionFragment_ViewBinding(final SnagQuestionFragment target, View source) {
        this.target = target;

        View view;
        view = c.c.c_2.b(source, R.id.mButtunSubmitAnswer, "field 'mButtonSubmitAnswer' and method 'submitAnswerBUtton'");
        target.mButtonSubmitAnswer = c.c.c_2.a(view, R.id.mButtunSubmitAnswer, "field 'mButtonSubmitAnswer'", Button.class);
        viewSubmitAnswer = view;
        view.setOnClickListener(new c.c.b_2() {
            @Override
            public void a(View v) {
                // Two paths. When e_2.y0 is true for the context, the answers go to the server.
                // Otherwise they are stored on the device, and the screen is reset.
                if( e_2.y0(target.context) ){
                    target.progressDialog.show();
                    Log.e("AnswerSize", target.answersArray.length()+"");
                    // The body comes from target.answerRequest, not from answersArray. The log
                    // above only reports the array's size.
                    o MyReq = new SubmitAnswersRequest(target, 1, "https://app-server.example/snag_answers_android.json",
                            (q.b_2<l_2>) response -> target.handleChecklistResponse(response),
                            error -> target.showVolleyError(error), target.answerRequest.getBody());
                    MyReq.n = new f_2(500000, 1, 1.0f);
                    t
                    .v0(target.context).a(MyReq);
                }else {
                    // One try covers the whole offline path. A NumberFormatException from any
                    // parseInt on a non-numeric id skips all later steps: no dialog, no reset, and
                    // the button stays visible.
                    try {
                        // checklistId and stageId must be numeric strings. Otherwise this throws
                        // before the task is created.
                        target.offlineSaveTask=new SnagOfflineSaveTask(target.context,target.answersArray,Integer.parseInt(target.checklistId),Integer.parseInt(target.stageId));
                        target.offlineSaveTask.execute();
                        // Stored only when there is at least one offline answer. An empty or null
                        // array writes nothing.
                        if (target.offlineAnswersArray != null && target.offlineAnswersArray.length() > 0) {
                            Log.e("Id", target.projectId);
                            Log.e("Id", target.unitId);
                            Log.e("Id", target.checklistId);
                            Log.e("Id", target.stageId);
                           // The answers are saved as one JSON string keyed by four integer ids.
                           target.checklistDao.saveOfflineAnswers(target.offlineAnswersArray.toString(),
                                    Integer.parseInt(target.projectId), Integer.parseInt(target.unitId),
                                    Integer.parseInt(target.checklistId), Integer.parseInt(target.stageId));
                        }
                       target.savedOfflineDialog.show();

                        /**
                         * Clear all Data From The Array
                         */
                       target.answersArray = new JSONArray();
                       // A null offline array stays null. Only an existing one is replaced with an
                       // empty array.
                       if (target.offlineAnswersArray != null) {
                           target.offlineAnswersArray = new JSONArray();
                       }

                        /**
                         * Clearning Answer Arrays from Tabs
                         */
                        SnagPendingChecklistFragment.resetAnswerArrays();
                        SnagWipChecklistFrgament.resetArrays();
                        SnagCompleteChecklistFragment.initArrays();
                        SnagAllChecklistFragment.resetAnswers();

                        /**
                         * Hide Submit Button from the UI
                         */
                        if(target.mButtonSubmitAnswer.getVisibility()==View.VISIBLE){
                            target.mButtonSubmitAnswer.setVisibility(View.GONE);
                        }
                        // Handler() binds to the calling thread's Looper. SubmitCompletedRunnable
                        // runs one second later on that thread.
                        new Handler().postDelayed(new SubmitCompletedRunnable(target), 1000);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }


            }
        });
        target.tabLayout = c.c.c_2.c(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.mSnagStageList = c.c.c_2.c(source, R.id.mSnagStageList, "field 'mSnagStageList'", RecyclerView.class);
        target.mSnagFlowPathTXT = c.c.c_2.c(source, R.id.mSnagFlowPathTXT, "field 'mSnagFlowPathTXT'", TextView.class);
    }

    @Override
    public void unbind() {
        SnagQuestionFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.mSnagStageList = null;
        target.mSnagFlowPathTXT = null;
        target.mButtonSubmitAnswer = null;

        // The anonymous listener captures target. Removing it stops the button from holding the
        // fragment after unbind.
        viewSubmitAnswer.setOnClickListener(null);
        viewSubmitAnswer = null;
    }
}
