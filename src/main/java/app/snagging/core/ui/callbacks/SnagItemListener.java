package app.snagging.core.ui.callbacks;

/**
 * Progress of loading a flat's stored files: a percentage, and whether its attachments still
 * have to be downloaded once it ends.
 */
public interface SnagItemListener {

    /**
     * FileLoadTask reports each room with false, and its end with 100 and true.
     */
    void updateProgress(int value, boolean downloadPending);
}
