package app.shared.core.base;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities: initialize() runs once the subclass's onCreate has set up its
 * views, and onPermissionGranted() once every permission asked for was granted.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate follows onCreate and onStart, so the subclass's views exist. It runs again
        // whenever the activity is recreated.
        initialize();
    }

    public void initialize() {
    }

    public void onPermissionGranted() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as from a cancelled request, counts as refused.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onPermissionGranted();
        }
    }
}
