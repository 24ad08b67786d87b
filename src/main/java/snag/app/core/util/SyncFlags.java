package snag.app.core.util;

/**
 * Flags shared by the screens while the app runs.
 */
public class SyncFlags {
    /** Set when the stored snag checklists changed, so my snags reload them when resumed. */
    public static boolean checklistChanged;
}
