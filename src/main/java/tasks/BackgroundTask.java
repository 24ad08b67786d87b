package tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Work handed to a TaskExecutor: doInBackground runs on the executor's thread, then
 * onPostExecute gets its result on the main thread.
 */
public abstract class BackgroundTask implements Runnable {

    public abstract Object doInBackground();

    public void onPostExecute(Object result) {
    }

    @Override
    public void run() {
        final Object result = doInBackground();
        // The result is captured before posting, so onPostExecute gets it on the main thread. By
        // default that does nothing.
        new Handler(Looper.getMainLooper()).post(() -> onPostExecute(result));
    }
}
