/*
 * Parses the response as a DeepLink and, in the UserSession, saves its page total and clears the
 * saved filter lists. It then resets the fragment's paging and dataset list, passes the new first
 * page to onDeepLinkLoaded and hides the progress views. A response without deep_link is ignored
 * and leaves everything as it was, including the progress views.
 */
package snag.app.core.home.tasks;

import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Home.fragment.PendingFragment;
import com.lorvarel.Snaggingapplication.Model.deeplink.Dataset;
import com.lorvarel.Snaggingapplication.Model.deeplink.DeepLink;

import org.json.JSONObject;

import java.util.List;

import app.snag.core.data.UserSession;

/**
 * The unfiltered first page, fetched again once the filters are cleared: it replaces every item
 * loaded so far and the saved filter state, and starts paging again from page 1.
 */
public class DeepLinkFetchListener implements Response.Listener<JSONObject> {

    public final PendingFragment fragment;

    public DeepLinkFetchListener(PendingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (!response.has("deep_link")) {
            return;
        }
        DeepLink deepLink = new Gson().fromJson(response.toString(), DeepLink.class);
        UserSession session = new UserSession(fragment.activity);
        session.editor.putInt("DEEPLINK_PAGE_TOTAL", deepLink.getDeepLink().getPage_total()).commit();
        session.editor.putString("lDatasetFilteredTag", "").commit();
        session.editor.putString("datasetArrayListTag", "").commit();
        fragment.savedDatasets = null;
        fragment.savedFilteredDatasets = null;
        // Paging restarts at 1 and the static dataset list is emptied before onDeepLinkLoaded, so
        // the new page replaces the loaded items instead of being appended to them.
        PendingFragment.currentPage = 1;
        PendingFragment.datasets.clear();
        List<Dataset> dataset = deepLink.getDeepLink().getDataset();
        // Only the wip filter requests lock status for these items, and it does so before they are
        // handed on.
        if (PendingFragment.filterStatus.equalsIgnoreCase("wip")) {
            PendingFragment.fetchLockStatus(fragment, dataset, deepLink, false, false, false, true);
        }
        fragment.onDeepLinkLoaded(deepLink.getDeepLink(), dataset, false);
        fragment.mProgressBar.setVisibility(View.GONE);
        fragment.progressDialog.dismiss();
    }
}
