package app.snagging.core.config;

/** Values the screens share for the run. */
public class AppConstants {

    /** The project the pending list shows; the filter screen offers its towers and levels. */
    public static String selectedProjectId = "";
}
