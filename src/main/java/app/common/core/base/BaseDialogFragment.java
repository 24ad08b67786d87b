package app.common.core.base;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialog screens: onPermissionGranted() runs once every permission the dialog
 * asked for was granted.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public abstract void onPermissionGranted();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts false on an empty result, as when the request is cancelled, so
        // onPermissionGranted() does not run.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == android.content.pm.PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onPermissionGranted();
        }
    }
}
