package app.snag.core.listener;

import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagAnswer;

import org.json.JSONObject;

/** The comment of a question row changed; an empty "ans_descr" withdraws the answer. */
public interface OnAnswerTextChangeListener {
    /**
     * The new comment arrives under "ans_descr" in attributes, with the row's position.
     */
    void onAnswerTextChanged(JSONObject attributes, int position, SnagAnswer answer);
}
