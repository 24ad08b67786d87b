package com.lorvarel.Snaggingapplication.Settings.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import app.snag.core.account.AccountHolder;
import app.snag.core.data.ChecklistDao;
import app.snag.core.data.UserSession;
import app.snag.core.data.state.DownloadState;
import app.snag.core.data.sync.SyncStatus;
import app.snag.core.data.sync.SyncStatusHolder;
import app.snag.core.network.ApiManager;
import app.snag.core.network.OfflineStatus;
import app.snag.core.network.OfflineViewModel;
import app.snag.core.settings.viewmodel.LocationViewModel;
import app.snag.core.util.AppUtils;

import b.g0.v.k_2;
import b.q.b0;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvarel.Snaggingapplication.IndexActivity;
import com.lorvarel.Snaggingapplication.OfflineServices.DownloadingServices.DownloadingProjectServices;
import com.lorvarel.Snaggingapplication.OfflineServices.OfflineSyncServices.OfflineProjectSynchServices;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;

import d.a.b.q;
import d.a.b.u;

/**
 * Settings screen for offline sync, navigation to the sub-screens, delivery schedules and logout.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener, q.a_2 {
    public Unbinder unbinder;
    public boolean isSyncing;
    public float syncProgress;
    @BindView(R.id.devider4)
    public View devider4;
    @BindView(R.id.devider3)
    public View deviderDeliverySchedules;
    @BindView(R.id.logoutBTN)
    public Button logoutBTN;
    public Activity activity;
    public Dialog progressDialog;
    public NavController navController;
    public UserSession preferences;
    public AccountHolder accountData;
    public SnagRoomDataBase database;
    public TextView personDetailsText;
    public TextView changePasswordText;
    @BindView(R.id.mSyncDataOffline)
    public TextView mSyncDataOffline;
    @BindView(R.id.mLastSyncTime)
    public TextView mLastSyncTime;

    @BindView(R.id.mDownloadOfflineImager)
    public TextView mDownloadOfflineImager;

    @BindView(R.id.mDeliverySchedules)
    public TextView mDeliverySchedules;
    public SyncStatusHolder syncStatus;
    /**
     * Receives the "cancel_synching" broadcast while the screen is resumed and resets the label so
     * a new sync can be started.
     */
    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mLastSyncTime.setText("Sync Data");
        }
    };
    public OfflineViewModel offlineViewModel;

    @Override
    public void T(Bundle savedInstanceState) {
        F = true;
        // The model is requested only so that it is created in this fragment's scope. The result
        // is not kept.
        LocationViewModel locationModel =
                new b0(this).a(LocationViewModel.class);
    }

    @Override
    public void W(Context context) {
        super.W(context);
        activity = (Activity) context;
    }

    @Override
    public void Z(Bundle savedInstanceState) {
        super.Z(savedInstanceState);
        d.e.a.b_2.b("Setting View");
    }

    @Override
    public View d0(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_fragment, container, false);
    }

    @Override
    public void w0(View view, Bundle savedInstanceState) {
        // Binding must come before any use of the annotated fields below.
        unbinder = ButterKnife.b(this, view);
        navController = a.a.b.b.a_2.B(view);
        preferences = new UserSession(activity);
        progressDialog = AppUtils.getProgressDialog(activity);
        database = SnagRoomDataBase.getDatabase(activity);
        accountData = AccountHolder.getInstance();

        personDetailsText = view.findViewById(R.id.mPersonDetailsTXT);
        changePasswordText = view.findViewById(R.id.mChnagePasswordTXT);
        personDetailsText.setOnClickListener(this);
        changePasswordText.setOnClickListener(this);
        mSyncDataOffline.setOnClickListener(this);
        mDownloadOfflineImager.setOnClickListener(this);
        mDeliverySchedules.setOnClickListener(this);

        syncStatus = SyncStatusHolder.getInstance();
        offlineViewModel = OfflineViewModel.getInstance();

        mLastSyncTime.setOnClickListener(v -> {
            // The label also acts as the state. Only the idle text "Sync Data" starts a service;
            // "Please Wait.." and percentages ignore taps.
            if (mLastSyncTime.getText().toString().equalsIgnoreCase("Sync Data")) {
                try {
                    OfflineProjectSynchServices.cancelled = false;
                    mLastSyncTime.setText("Please Wait..");
                    OfflineProjectSynchServices.cancelled = false;
                    Intent syncServiceIntent = new Intent(activity, OfflineProjectSynchServices.class);
                    activity.startService(syncServiceIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        if (offlineViewModel != null) {
            // Observed with the view lifecycle owner so that updates stop once the view is
            // destroyed.
            offlineViewModel.data.e(M(),
                    data -> {
                        if (((OfflineStatus) data).enabled) {
                            mSyncDataOffline.setVisibility(View.VISIBLE);
                            mLastSyncTime.setVisibility(View.VISIBLE);
                            devider4.setVisibility(View.VISIBLE);
                        } else {
                            // Hiding Offeline Project
                            mSyncDataOffline.setVisibility(View.GONE);
                            mLastSyncTime.setVisibility(View.GONE);
                            devider4.setVisibility(View.GONE);
                        }
                    });
        }


        // Observe synchronization status.
        if (syncStatus != null) {
            syncStatus.data.e(M(), data -> {
                SyncStatus status = (SyncStatus) data;
                // This switch depends on the declaration order of the state enum. Reordering its
                // constants silently changes which branch runs.
                switch (status.state.ordinal()) {
                    case 1: // RUNNING
                        Log.d("Status", "" + DownloadState.RUNNING);
                        isSyncing = true;
                        syncProgress = status.progress;
                        mLastSyncTime.setText(syncProgress + "%");
                        mSyncDataOffline.setEnabled(!isSyncing);
                        break;

                    case 2: // COMPLETED
                        Log.d("Status", "" + DownloadState.COMPLETED);
                        isSyncing = false;
                        syncProgress = 100;
                        // Shows the final progress briefly, then after 1 second resets the label
                        // to idle so sync can be tapped again.
                        mLastSyncTime.setText("" + (float) status.progress);
                        mSyncDataOffline.setEnabled(true);

                        new Handler().postDelayed(() -> {
                            mLastSyncTime.setText("Sync Data");
                        }, 1000);
                        break;

                    // A failure leaves the label as it was. Only the case-5 state or the cancel
                    // broadcast resets it.
                    case 0: // FAILED
                        isSyncing = false;
                        Log.d("Status", "" + DownloadState.FAILED);
                        break;

                    case 5:
                        mLastSyncTime.setText("Sync Data");
                        break;

                    default:
                        break;
                }
            });
        }


        mDeliverySchedules.setVisibility(View.VISIBLE);
        deviderDeliverySchedules.setVisibility(View.VISIBLE);


        // Uses its own dialog, separate from progressDialog, so onPause does not dismiss it. The
        // reply is only logged.
        Dialog dialog = AppUtils.getProgressDialog(A());
        ChecklistDao mCheckListRepository = SnagRoomDataBase.getDatabase(activity).getDao();

        if (d.h.a.b.d.q.e_2.y0(x())) {

            ApiManager instance = ApiManager.getInstance(x());
            String url = "https://backend.example/snag_unit_schedules.json?";
            Log.e("getDeliverySchedules", url);
            dialog.show();
            // true is passed as is. Errors go to g() through this fragment.
            instance.addToRequestQueue("DELIVERY_SCHEDULES", 0, url, null, response -> {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                Log.e("DELIVERY_SCHEDULES", String.valueOf(response));
            }, this, true);
        }

    }

    @Override
    public void f0() {
        // syncStatus is dropped along with the views, since its observer is tied to the view
        // lifecycle.
        F = true;
        unbinder.a();
        syncStatus = null;
    }

    @Override
    public void g(u error) {
        try {
            d.h.a.b.d.q.e_2.K0(x(), error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void o0() {
        F = true;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Unregistering here pairs with the registration in onResume, so the receiver is never
        // left registered after the screen is paused.
        if (A() != null) {
            A().unregisterReceiver(syncReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.mChnagePasswordTXT:
                Bundle bundle = new Bundle();
                bundle.putBoolean("change_password", true);
                // Navigates only while settings is the current destination, so a quick double tap
                // cannot push the same screen twice.
                if (navController.d().d_4 == R.id.settingsFragment) {
                    navController.i(R.id.action_settingFragment_to_chnagePasswordFragment, bundle, null);
                }
                break;
            case R.id.mPersonDetailsTXT:
                if (navController.d().d_4 == R.id.settingsFragment)
                navController.i(R.id.action_settingFragment_to_persoanlDetailFragment, null, null);
                break;
            case R.id.mDownloadOfflineImager:
                if (navController.d().d_4 == R.id.settingsFragment) {
                    navController.i(R.id.action_settingsFragment_to_snagImageDownloadingFragment, null, null);
                }
                break;
            case R.id.mDeliverySchedules:
                // Unlike the others, this checks only that delivery is not already shown.
                if (navController.d().d_4 != R.id.deliveryFragment)
                navController.i(R.id.action_settingsFragment_to_deliveryFragment, null, null);
                break;
        }
    }

    @OnClick(R.id.logoutBTN)
    public void onLogOutButtonClicked() {
        d.h.a.c.z.b_2 materialAlertDialogBuilder = new d.h.a.c.z.b_2(activity, R.style.DialogeTheme);
        AlertController.b_2 params = materialAlertDialogBuilder.a;
        params.h = params.a.getText(R.string.logout_dialog_message);
        params.i = params.a.getText(R.string.logout);
        // Clears the stored session and returns to the start screen.
        params.j = (dialog, which) -> {
            try {
                preferences.editor.putBoolean("isDashboardLoaded", false).commit();
                accountData.accounts.clear();
                database.clearTables();
                preferences.editor.remove("LORVAREL_PREFS").commit();
                preferences.editor.putString(preferences.adminTokenKey, "").commit();
                preferences.editor.putString(preferences.roleKey, "blank").commit();
                preferences.editor.putBoolean(preferences.loggedOutKey, true).commit();
                // Clearing cache
                try {
                    ApiManager.deleteDir(activity.getCacheDir());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The flags are set before stopService so a service that is still running sees
                // that it should stop.
                DownloadingProjectServices.isServiceStopped = true;
                Intent serviceIntent = new Intent(activity, DownloadingProjectServices.class);

                activity.stopService(serviceIntent);
                OfflineProjectSynchServices.cancelled = true;
                Intent syncServiceIntent = new Intent(activity, OfflineProjectSynchServices.class);
                activity.stopService(syncServiceIntent);

                // Cancels all scheduled background work.
                k_2 workManager = k_2.b(activity);
                // Cancels all scheduled work on the work manager's own executor instead of the UI
                // thread.
                b.g0.v.s.c_2 cancelAllWork = new b.g0.v.s.c_2(workManager);
                ((b.g0.v.s.s.b_2) workManager.d).a.execute(cancelAllWork);

                NotificationManager notificationManager = (NotificationManager)
                        activity.getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.cancelAll();

                Intent intents = new Intent(activity, IndexActivity.class);
                // Clears the back stack so the user cannot return to signed-in screens.
                intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Q0(intents);
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        params.k = params.a.getText(R.string.cancel);
        // Cancel only closes the dialog.
        params.l = (dialog, which) -> {

        };
        materialAlertDialogBuilder.a().show();
    }

    @Override
    public void s0() {
        F = true;
        // Registered on every resume and unregistered in onPause, so there is exactly one
        // registration at a time.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cancel_synching");
        if (A() != null) {
            A().registerReceiver(syncReceiver, intentFilter);
        }

        // Resets the label if sync was cancelled while the screen was not showing, because the
        // broadcast was missed then.
        if (OfflineProjectSynchServices.cancelled)
            mLastSyncTime.setText("Sync Data");
    }


}
