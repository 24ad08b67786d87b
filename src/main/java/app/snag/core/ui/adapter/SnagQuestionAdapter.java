/*
 * Binds each SnagQuestion to a card showing its text, one RadioButton per option, and its saved
 * comment. Each button's view id is the option id. Listeners are attached once per holder in
 * onCreateViewHolder and read the row's position when they fire. onBindViewHolder sets the
 * holder's binding flag while it fills the views, so the checks and text it sets are not reported
 * as user edits. Each report builds a fresh SnagAnswer with answerOf and its JSON form with
 * attributes.
 */
package app.snag.core.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagAnswer;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagQuestOption;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagQuestion;
import com.lorvarel.Snaggingapplication.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.snag.core.listener.OnAnswerRemoveListener;
import app.snag.core.listener.OnAnswerSubmitListener;
import app.snag.core.listener.OnAnswerTextChangeListener;
import app.snag.core.listener.OnOptionSelectListener;
import app.snag.core.ui.listener.OnSnagActionListener;
import app.snag.core.util.AppUtils;

/**
 * The questions of a checklist, one card each: the question, its options, a comment box with a
 * send button and a camera button. Choosing an option, typing a comment, sending it or taking the
 * answer back is reported to the listeners with the answer's fields ("question_id",
 * "quest_option_id", "ans_descr", "comments"). A "not done" ("n") option of a question whose
 * comment is mandatory (quest_mandatory) needs a comment first, and one whose photo is mandatory
 * (img_mandatory) needs a photo of the question first; otherwise the choice is refused.
 */
public class SnagQuestionAdapter extends RecyclerView.Adapter<SnagQuestionAdapter.QuestionHolder> {

    public final Context context;
    public final List<SnagQuestion> questions;
    public final OnSnagActionListener clickListener;
    public final OnAnswerSubmitListener submitListener;
    public final OnAnswerTextChangeListener textListener;
    public final OnOptionSelectListener optionListener;
    public final OnAnswerRemoveListener removeListener;

    public SnagQuestionAdapter(Context context, List<SnagQuestion> questions, OnSnagActionListener clickListener,
                               OnAnswerSubmitListener submitListener, OnAnswerTextChangeListener textListener,
                               OnOptionSelectListener optionListener, OnAnswerRemoveListener removeListener) {
        this.context = context;
        this.questions = questions;
        this.clickListener = clickListener;
        this.submitListener = submitListener;
        this.textListener = textListener;
        this.optionListener = optionListener;
        this.removeListener = removeListener;
    }

    public static class QuestionHolder extends RecyclerView.ViewHolder {
        public final TextView questionText;
        public final RadioGroup options;
        public final EditText comment;
        public final ImageView send;
        public final ImageView camera;
        /**
         * True while the adapter itself changes the options or the comment; the check and text
         * listeners ignore events while it is set.
         */
        public boolean binding;

        public QuestionHolder(View view) {
            super(view);
            questionText = view.findViewById(R.id.mQuestionTXT);
            options = view.findViewById(R.id.mQuestionOptions);
            comment = view.findViewById(R.id.mQuestionCommentEDT);
            send = view.findViewById(R.id.mSendCommentIMG);
            camera = view.findViewById(R.id.mTakePhotoFromCamera);
        }
    }

    @NonNull
    @Override
    public QuestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final QuestionHolder holder = new QuestionHolder(LayoutInflater.from(context).inflate(R.layout.snag_question_item, parent, false));
        // The row and the camera button both reach clickListener.onItemClick, and the listener
        // tells them apart by the view passed.
        holder.itemView.setOnClickListener(v -> clickListener.onItemClick(v, holder.getAdapterPosition()));
        holder.camera.setOnClickListener(v -> clickListener.onItemClick(v, holder.getAdapterPosition()));
        holder.options.setOnCheckedChangeListener((group, checkedId) -> {
            // Skips checks made by onBindViewHolder or by the refusal path in optionChosen, since
            // both set binding first.
            if (!holder.binding) {
                optionChosen(holder, checkedId);
            }
        });
        holder.comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int position = holder.getAdapterPosition();
                // Text changes made during binding are ignored, and so are changes to a row that
                // RecyclerView no longer places at an adapter position.
                if (!holder.binding && position != RecyclerView.NO_POSITION) {
                    // Each keystroke sends an answer with the currently checked option (or none)
                    // and the full comment text, untrimmed.
                    SnagAnswer answer = answerOf(position, holder.options.getCheckedRadioButtonId(), s.toString());
                    textListener.onAnswerTextChanged(attributes(answer), position, answer);
                }
            }
        });
        holder.send.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            String comment = holder.comment.getText().toString().trim();
            // A blank or whitespace-only comment is refused with a message, and nothing is sent.
            if (comment.isEmpty()) {
                AppUtils.showMessage(context, "Please enter a comment");
                return;
            }
            // The trimmed comment is sent together with whatever option is checked at that moment.
            SnagAnswer answer = answerOf(position, holder.options.getCheckedRadioButtonId(), comment);
            submitListener.onAnswerSubmit(position, attributes(answer), answer);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionHolder holder, int position) {
        SnagQuestion question = questions.get(position);
        holder.binding = true;
        holder.questionText.setText(question.getDescr());
        // Old buttons are removed because the holder may be recycled from a question with other
        // options.
        holder.options.removeAllViews();
        SnagAnswer answer = question.getSnagAnswer();
        List<SnagQuestOption> options = question.getSnagQuestOptions();
        for (int i = 0; options != null && i < options.size(); i++) {
            RadioButton button = new RadioButton(context);
            // Using the option id as the view id makes the checkedId passed to the RadioGroup
            // listener the option id itself, which optionChosen and answerOf then look up.
            button.setId(options.get(i).getId());
            button.setText(options.get(i).getQname());
            holder.options.addView(button);
            // equals compares the Integer ids by value. The saved option is checked while binding
            // is true, so no answer is reported.
            if (answer != null && options.get(i).getId().equals(answer.getQuestOptionId())) {
                button.setChecked(true);
            }
        }
        // An answer without comments, or no answer at all, leaves the box empty rather than
        // showing an old row's text.
        holder.comment.setText(answer != null && answer.getComments() != null ? answer.getComments() : "");
        holder.binding = false;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /** An option was chosen (or, with checkedId -1, the choice was cleared). */
    public void optionChosen(QuestionHolder holder, int checkedId) {
        int position = holder.getAdapterPosition();
        SnagQuestion question = questions.get(position);
        // RadioGroup reports -1 when the check is cleared, and that takes the answer back instead
        // of building a new one.
        if (checkedId == -1) {
            removeListener.onAnswerRemoved(question.getId(), position);
            return;
        }
        String comment = holder.comment.getText().toString().trim();
        SnagQuestOption option = optionOf(question, checkedId);
        if (option != null && "n".equalsIgnoreCase(option.getOptionType())) {
            String refusal = null;
            // The comment rule is tested first: when both comment and photo are mandatory and both
            // are missing, only the comment message shows.
            if (Boolean.TRUE.equals(question.getQuestMandatory()) && comment.isEmpty()) {
                refusal = "Please add a comment to this answer first";
            } else if (Boolean.TRUE.equals(question.getImgMandatory()) && !hasPhoto(question)) {
                refusal = "Please add a photo to this question first";
            }
            if (refusal != null) {
                AppUtils.showMessage(context, refusal);
                SnagAnswer previous = question.getSnagAnswer();
                // The rejected check is undone under the binding flag, putting back the saved
                // option or clearing the group, so the undo does not call this method again.
                holder.binding = true;
                if (previous != null && previous.getQuestOptionId() != null) {
                    holder.options.check(previous.getQuestOptionId());
                } else {
                    holder.options.clearCheck();
                }
                holder.binding = false;
                return;
            }
        }
        SnagAnswer answer = answerOf(position, checkedId, comment);
        optionListener.onOptionSelected(position, attributes(answer), answer);
    }

    public static boolean hasPhoto(SnagQuestion question) {
        try {
            // imgCount is a string: "2" counts as a photo, while "0", null or a non-numeric value
            // does not.
            return question.getImgCount() != null && Integer.parseInt(question.getImgCount()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static SnagQuestOption optionOf(SnagQuestion question, int optionId) {
        for (int i = 0; question.getSnagQuestOptions() != null && i < question.getSnagQuestOptions().size(); i++) {
            // getId() is unboxed for the int comparison. With no match, or no option list, null is
            // returned.
            if (question.getSnagQuestOptions().get(i).getId() == optionId) {
                return question.getSnagQuestOptions().get(i);
            }
        }
        return null;
    }

    /** The answer the row shows: its chosen option (if any) and its comment. */
    public SnagAnswer answerOf(int position, int optionId, String comment) {
        SnagQuestion question = questions.get(position);
        SnagQuestOption option = optionOf(question, optionId);
        SnagAnswer answer = new SnagAnswer();
        // The answer is always new, with id 0, and is built from the question and the row's
        // current state, not from the saved answer.
        answer.setId(0);
        answer.setQuestionId(question.getId());
        answer.setComments(comment);
        if (option != null) {
            answer.setQuestOptionId(option.getId());
            answer.setAnsDescr(option.getQname());
            answer.setAnswerType(option.getOptionType());
        } else {
            // With no option checked (an optionId of -1 matches none), the comment doubles as the
            // answer's description, and no option id or answer type is set.
            answer.setAnsDescr(comment);
        }
        return answer;
    }

    public static JSONObject attributes(SnagAnswer answer) {
        JSONObject attributes = new JSONObject();
        try {
            attributes.put("question_id", answer.getQuestionId());
            // With no option, the id is sent as an empty string; otherwise it is sent as the
            // option id in text, so 17 becomes "17".
            attributes.put("quest_option_id", answer.getQuestOptionId() != null ? String.valueOf(answer.getQuestOptionId()) : "");
            attributes.put("ans_descr", answer.getAnsDescr());
            attributes.put("comments", answer.getComments());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return attributes;
    }
}
