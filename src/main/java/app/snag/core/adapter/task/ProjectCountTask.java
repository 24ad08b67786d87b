package app.snag.core.adapter.task;

import com.android.volley.Request;
import com.lorvarel.Snaggingapplication.Home.fragment.HomeFragment;

/**
 * Refreshes the stored notifications (the red dots of the project counts) after a pull to
 * refresh. The dashboard gets the reply in onResponse, which replaces the stored rows.
 */
public class ProjectCountTask implements Runnable {

    public final HomeFragment fragment;

    public ProjectCountTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The fragment is both the reply listener and the error listener; the tag marks this reply
        // for its onResponse.
        fragment.requestManager.sendRequest("SNAG_NOTIFICATIONS", Request.Method.GET,
                "https://api.example/snag_notifications.json?", null, fragment, fragment, true);
    }
}
