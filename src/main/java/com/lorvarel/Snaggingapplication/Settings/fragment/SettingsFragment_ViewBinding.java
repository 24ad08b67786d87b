/*
 * Connects SettingsFragment's bound fields to views in its layout and links the logout button to
 * onLogOutButtonClicked. unbind reverses this and can run only once per binding.
 */
package com.lorvarel.Snaggingapplication.Settings.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvarel.Snaggingapplication.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    public SettingsFragment target;

    /**
     * Kept so that unbind can remove the click listener from the logout button.
     */
    public View logoutView;

    public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
        this.target = target;

        View view;
        // The lookup is required and fails with an exception if the layout has no logoutBTN. The
        // error message names both the field and the click method.
        view = Utils.findRequiredView(source, R.id.logoutBTN, "field 'logoutBTN' and method 'onLogOutButtonClicked'");
        target.logoutBTN = Utils.castView(view, R.id.logoutBTN, "field 'logoutBTN'", Button.class);
        logoutView = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that come in quick succession, so a
        // burst of taps opens the logout dialog only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogOutButtonClicked();
            }
        });
        target.mLastSyncTime = Utils.findRequiredViewAsType(source, R.id.mLastSyncTime, "field 'mLastSyncTime'", TextView.class);
        target.mSyncDataOffline = Utils.findRequiredViewAsType(source, R.id.mSyncDataOffline, "field 'mSyncDataOffline'", TextView.class);
        target.devider4 = Utils.findRequiredView(source, R.id.devider4, "field 'devider4'");
        target.mDownloadOfflineImager = Utils.findRequiredViewAsType(source, R.id.mDownloadOfflineImager, "field 'mDownloadOfflineImager'", TextView.class);
        target.mDeliverySchedules = Utils.findRequiredViewAsType(source, R.id.mDeliverySchedules, "field 'mDeliverySchedules'", TextView.class);
        target.deviderDeliverySchedules = Utils.findRequiredView(source, R.id.devider3, "field 'deviderDeliverySchedules'");
    }

    @Override
    public void unbind() {
        SettingsFragment target = this.target;
        // A second call to unbind fails here, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // logoutBTN is cleared along with the other bound fields.
        target.logoutBTN = null;
        target.mLastSyncTime = null;
        target.mSyncDataOffline = null;
        target.devider4 = null;
        target.mDownloadOfflineImager = null;
        target.mDeliverySchedules = null;
        target.deviderDeliverySchedules = null;

        // The listener is removed so the button no longer refers to the fragment after unbinding.
        logoutView.setOnClickListener(null);
        logoutView = null;
    }
}
