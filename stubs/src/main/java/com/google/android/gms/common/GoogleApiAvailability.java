// Stand-in for Play services' GoogleApiAvailability (play-services-base): the real check asks
// Google's Play services app on the phone, which no host here has. It answers as a phone with
// Play services does (SUCCESS); a test sets another status with setStatus. Only the members the
// program calls.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    private int status = ConnectionResult.SUCCESS;

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    /** Sets the status later checks report, e.g. ConnectionResult.SERVICE_MISSING. */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The context and minimum version are ignored, and the set status always comes back; the real
     * check inspects Play services on the device.
     */
    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return status;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
    }

    public final boolean isUserResolvableError(int errorCode) {
        return GooglePlayServicesUtil.isUserRecoverableError(errorCode);
    }

    /** A dialog telling the user what is wrong with Play services, as the real one shows. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode,
                                 DialogInterface.OnCancelListener cancelListener) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services is not available: " + new ConnectionResult(errorCode).toString())
                .setPositiveButton(android.R.string.ok, null)
                .setOnCancelListener(cancelListener)
                .create();
    }
}
