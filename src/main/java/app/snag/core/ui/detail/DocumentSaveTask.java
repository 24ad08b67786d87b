package app.snag.core.ui.detail;

import com.lorvarel.Snaggingapplication.Model.SnagQuestion.Document;
import com.lorvarel.Snaggingapplication.Snag.activity.SnagDetailActivity;

import tasks.BackgroundTask;

/**
 * Keeps a photo taken offline first in the screen's list of documents (the stored copy, saved by
 * the offline answer task, is what the offline screen draws).
 */
public class DocumentSaveTask extends BackgroundTask {

    public final SnagDetailActivity activity;
    public final Document document;

    public DocumentSaveTask(SnagDetailActivity activity, Document document) {
        this.activity = activity;
        this.document = document;
    }

    @Override
    public Object doInBackground() {
        // The given Document is changed in place and handed back, so the caller's object carries
        // the user name too.
        document.setUserName(activity.userSession.getUserName());
        return document;
    }

    @Override
    public void onPostExecute(Object document) {
        // Index 0 keeps the newest photo at the top.
        activity.documents.add(0, (Document) document);
    }
}
