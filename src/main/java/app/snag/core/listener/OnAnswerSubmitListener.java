package app.snag.core.listener;

import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagAnswer;

import org.json.JSONObject;

/** An answer of a question row to send at once (its comment was confirmed). */
public interface OnAnswerSubmitListener {
    /**
     * attributes holds the fields to send; position is the row that answered.
     */
    void onAnswerSubmit(int position, JSONObject attributes, SnagAnswer answer);
}
