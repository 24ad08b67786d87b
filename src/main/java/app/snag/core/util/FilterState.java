package app.snag.core.util;

/** Filter state shared by the screens for the current run. */
public class FilterState {

    /** The filter chosen last; empty when none. */
    public static String selectedFilter = "";

    /** Set when the question screen must fetch its room's checklists again when it resumes. */
    public static boolean shouldRefresh;
}
