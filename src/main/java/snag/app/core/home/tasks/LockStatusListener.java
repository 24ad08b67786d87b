/*
 * Handles the lock_units reply. Each unit is parsed into a SnagUnitLock tagged with the current
 * project id. The locks are queued for database insertion on a background executor, and the same
 * in-memory list is applied to every dataset of the link's page. When fragment.filteredDatasets is
 * non-null, the page first goes to onDeepLinkLoaded. After the lock update, the filtered list is
 * rebuilt through addIfMatches and shown, and the progress dialog is dismissed. Otherwise only the
 * page's items are updated.
 */
package snag.app.core.home.tasks;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Home.fragment.PendingFragment;
import com.lorvarel.Snaggingapplication.Model.Lock.SnagUnitLock;
import com.lorvarel.Snaggingapplication.Model.deeplink.Dataset;
import com.lorvarel.Snaggingapplication.Model.deeplink.DeepLink;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.snag.core.data.ChecklistDao;
import snag.app.core.storage.local.deeplink.DatasetRecord;
import tasks.TaskExecutors;

/**
 * The project's lock state ("lock_units"): stored for offline use, then copied onto the page's
 * items. When the page was fetched for the filters (filteredDatasets set), the items passing the
 * lock and action-needed flags become the filtered list and are shown.
 */
public class LockStatusListener implements Response.Listener<JSONObject> {

    public final PendingFragment fragment;
    public final DeepLink link;
    /**
     * showLock and showRedDot are the filter flags handed to addIfMatches for each dataset.
     */
    public final boolean showLock;
    public final boolean showRedDot;
    public final boolean scrollToPage;
    public final boolean isRefresh;

    public LockStatusListener(PendingFragment fragment, DeepLink link, boolean showLock, boolean showRedDot,
                              boolean scrollToPage, boolean isRefresh) {
        this.fragment = fragment;
        this.link = link;
        this.showLock = showLock;
        this.showRedDot = showRedDot;
        this.scrollToPage = scrollToPage;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onResponse(JSONObject response) {
        final List<SnagUnitLock> locks = new ArrayList<>();
        try {
            // A missing lock_units array or a malformed entry throws JSONException. The method
            // then returns before anything is stored or applied, and locks parsed so far are
            // dropped.
            JSONArray units = response.getJSONArray("lock_units");
            for (int i = 0; i < units.length(); i++) {
                SnagUnitLock lock = new Gson().fromJson(units.getJSONObject(i).toString(), SnagUnitLock.class);
                // PendingFragment.projectId is a string and is parsed for each lock.
                lock.setProjectId(Integer.parseInt(PendingFragment.projectId));
                locks.add(lock);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        final ChecklistDao dao = SnagRoomDataBase.getDatabase(fragment.activity).getDao();
        // The inserts run later on the executor. The page update below uses the in-memory locks
        // list, not the database, so it does not wait for them.
        TaskExecutors.getInstance().execute(() -> {
            for (SnagUnitLock lock : locks) {
                dao.insertLockUnit(lock);
            }
        });
        List<Dataset> page = link.getDeepLink().getDataset();
        // This is computed once so both later branches agree on whether the page was fetched for
        // the filters.
        boolean forFilters = fragment.filteredDatasets != null;
        if (forFilters) {
            fragment.onDeepLinkLoaded(link.getDeepLink(), page, scrollToPage);
        }
        // A single record is reused for every dataset. Its movementOn comes from the deep link,
        // and updateLockState receives it with each dataset and the full lock list.
        DatasetRecord record = new DatasetRecord();
        record.movementOn = link.getDeepLink().getMovementOn();
        for (Dataset dataset : page) {
            PendingFragment.updateLockState(record, dataset, locks);
        }
        if (forFilters) {
            // The list is cleared before refilling, so it ends up holding only this page's
            // matches. That same list object is then passed to showDatasets.
            fragment.filteredDatasets.clear();
            for (Dataset dataset : page) {
                PendingFragment.addIfMatches(showLock, dataset.isIs_locked(), showRedDot, dataset.getNeedAction(),
                        fragment.filteredDatasets, dataset);
            }
            PendingFragment.showDatasets(fragment.filteredDatasets);
            fragment.progressDialog.dismiss();
        }
    }
}
