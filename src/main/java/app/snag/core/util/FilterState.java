package app.snag.core.util;

/**
 * Flags shared by the screens while the app runs.
 */
public class FilterState {
    /** Set when the question screen must fetch its room's checklists again when it resumes. */
    public static boolean shouldRefresh;
}
