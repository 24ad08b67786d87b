package app.snag.core.ui.detail;

import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagAnswers;
import com.lorvarel.Snaggingapplication.Snag.activity.SnagDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tasks.BackgroundTask;

/**
 * Keeps a comment given offline with a photo in the screen's list of answers (the stored copy,
 * saved by the offline answer task, is what the offline screen draws).
 */
public class CommentSaveTask extends BackgroundTask {

    public final SnagDetailActivity activity;
    public final String comment;

    public CommentSaveTask(SnagDetailActivity activity, String comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public Object doInBackground() {
        SnagAnswers answer = new SnagAnswers();
        answer.setComments(comment);
        answer.setUserName(activity.userSession.getUserName());
        // Updated and created times share one value. Month names follow the device locale, and
        // "hh" with "a" gives a 12-hour clock.
        String time = new SimpleDateFormat("dd MMM yy hh:mm a", Locale.getDefault()).format(new Date());
        answer.setUpdatedAt(time);
        answer.setCreated_time(time);
        // The session keeps the id as text, so it must be numeric or this throws.
        answer.setUserId(Integer.valueOf(activity.userSession.getUserId()));
        return answer;
    }

    @Override
    public void onPostExecute(Object answer) {
        // Appended last, whereas DocumentSaveTask puts a photo first.
        activity.answersList.add((SnagAnswers) answer);
    }
}
