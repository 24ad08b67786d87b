package app.snagging.core.filters.screen.model;

import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagProjects;

/**
 * The project the filter screen offers towers, levels and flats of, kept for the run. Null until
 * loaded; the dashboard clears it so the next pending list loads its own project.
 */
public class ProjectCache {

    /**
     * Created when the class loads, so every screen shares this one holder.
     */
    public static final ProjectCache INSTANCE = new ProjectCache();

    public SnagProjects snagProjects;

    public static ProjectCache getInstance() {
        return INSTANCE;
    }
}
