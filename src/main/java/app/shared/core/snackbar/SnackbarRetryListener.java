/*
 * Click handler for the launch screen's Retry action: each tap calls
 * SplashActivity.retryFetchAccount with the activity given when the handler was built.
 */
package app.shared.core.snackbar;

import android.view.View;

import com.lorvarel.Snaggingapplication.Splash.SplashActivity;

/**
 * The launch screen's Retry action: fetches the account again.
 */
public class SnackbarRetryListener implements View.OnClickListener {

    public SplashActivity activity;

    public SnackbarRetryListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SplashActivity.retryFetchAccount(activity);
    }
}
