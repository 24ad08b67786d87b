/*
 * Callbacks for starting a scheduled job, stopping one by id, and handling an Intent.
 */
package app.engine;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobCallbacks {
    
    void startJob(JobParameters params);
    boolean stopJob(int jobId);
    void handleIntent(Intent intent);
}
