package app.snagging.core.config;

/**
 * Values the screens share while the app runs.
 */
public class AppConstants {

    /** The id of the project whose pending lists are open; empty when none is. */
    public static String selectedProjectId = "";
}
