package app.snagging.core.filters.screen.model;

import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagProjects;

/**
 * The project the filter screen last loaded, kept so it is parsed once.
 */
public class ProjectCache {

    private static final ProjectCache INSTANCE = new ProjectCache();

    public SnagProjects snagProjects;

    public static ProjectCache getInstance() {
        return INSTANCE;
    }
}
