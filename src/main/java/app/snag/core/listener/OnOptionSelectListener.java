package app.snag.core.listener;

import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagAnswer;

import org.json.JSONObject;

/** An option of a question row was chosen. */
public interface OnOptionSelectListener {
    /**
     * position is the row whose option changed; attributes holds its answer fields.
     */
    void onOptionSelected(int position, JSONObject attributes, SnagAnswer answer);
}
