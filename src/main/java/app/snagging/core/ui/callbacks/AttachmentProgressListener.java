package app.snagging.core.ui.callbacks;

/**
 * Progress of marking a flat's attachments for download: a percentage, and whether the download
 * work is still to be scheduled.
 */
public interface AttachmentProgressListener {

    /**
     * value is a percentage up to 100. downloadPending is true once marking has ended.
     */
    void onDownloadProgress(int value, boolean downloadPending);
}
