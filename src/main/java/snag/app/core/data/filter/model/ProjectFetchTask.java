package snag.app.core.data.filter.model;

import android.content.Context;

import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagProjects;

import app.snag.core.data.local.entity.DownloadStatusItem;
import app.snag.core.util.AppUtils;
import app.snagging.core.config.AppConstants;
import app.snagging.core.filters.screen.model.ProjectCache;

/**
 * Loads the selected project (AppConstants.selectedProjectId) from its stored row into
 * ProjectCache, so the filter screen offers that project's towers, levels and flats. Runs on the
 * calling thread; a project not stored leaves the cache as it is.
 */
public class ProjectFetchTask {

    public final Context context;

    public ProjectFetchTask(Context context) {
        this.context = context;
    }

    public void execute() {
        // A null context or no selected project leaves the cache unchanged.
        if (context == null || AppConstants.selectedProjectId == null) {
            return;
        }
        // selectedProjectId must be numeric or Integer.parseInt throws.
        DownloadStatusItem item = AppUtils.getDownloadStatus(context, Integer.parseInt(AppConstants.selectedProjectId));
        // Without stored project JSON the cache keeps whatever project it held before.
        if (item != null && item.projectJson != null) {
            ProjectCache.getInstance().snagProjects = new Gson().fromJson(item.projectJson, SnagProjects.class);
        }
    }
}
