package app.snag.core.data.download;

/** Where a project download stands. */
public enum DownloadState {
    RUNNING, COMPLETED, FAILED, CANCELLED
}
