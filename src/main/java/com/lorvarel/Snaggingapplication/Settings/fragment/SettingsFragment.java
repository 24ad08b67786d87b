/*
 * Builds the settings screen. From here the user can open personal details, change password, image
 * download and delivery schedules, start the offline download and sync services, and log out. The
 * mLastSyncTime label works both as a button and as sync state: a tap starts a sync only while the
 * label reads "Sync Data". The label changes as updates arrive from the shared ProgressRepository,
 * or when a "cancel_synching" broadcast is received. The receiver is registered in onResume and
 * unregistered in onPause. Static flags on the two service classes are read and written here to
 * start and stop them.
 */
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

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import app.snag.core.account.AccountHolder;
import app.snag.core.data.ChecklistDao;
import app.snag.core.data.UserSession;
import app.snag.core.data.download.DownloadState;
import app.snag.core.data.sync.ProgressUpdate;
import app.snag.core.data.sync.ProgressRepository;
import app.snag.core.network.ApiManager;
import app.snag.core.network.OfflineStatus;
import app.snag.core.network.OfflineViewModel;
import app.snag.core.settings.viewmodel.LocationViewModel;
import app.snag.core.util.AppUtils;

import androidx.work.WorkManager;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvarel.Snaggingapplication.IndexActivity;
import com.lorvarel.Snaggingapplication.OfflineServices.DownloadingServices.DownloadingProjectServices;
import com.lorvarel.Snaggingapplication.OfflineServices.OfflineSyncServices.OfflineProjectSynchServices;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SettingsFragment extends Fragment implements View.OnClickListener, Response.ErrorListener {
    public Unbinder unbinder;
    /**
     * Set only by the sync-progress observer. While a sync is running, isSyncing disables the
     * offline-download row.
     */
    public boolean isSyncing;
    public float syncProgress;
    @BindView(R.id.devider4)
    public View devider4;
    @BindView(R.id.devider3)
    public View deviderDeliverySchedules;
    @BindView(R.id.logoutBTN)
    public Button logoutBTN;
    public Activity activity;
    /**
     * Created in onViewCreated. onPause dismisses it if it is showing.
     */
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
    /**
     * A shared singleton. It is set to null in onDestroyView, after its observer has already
     * stopped with the view lifecycle.
     */
    public ProgressRepository syncStatus;
    /**
     * Holds the delayed label reset posted when a sync completes. onDestroyView removes any reset
     * still pending.
     */
    public Handler resetHandler = new Handler();
    /**
     * Receives the "cancel_synching" broadcast (see the filter in onResume) and puts the label
     * back to its tappable "Sync Data" state.
     */
    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mLastSyncTime.setText("Sync Data");
        }
    };
    public OfflineViewModel offlineViewModel;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LocationViewModel locationModel =
                new ViewModelProvider(this).get(LocationViewModel.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity. This reference is used for services, dialogs,
        // the database and the session.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.analytics.Analytics.logEvent("Setting View");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        // The view must sit inside a navigation host. Otherwise Navigation.findNavController
        // throws an IllegalStateException.
        navController = androidx.navigation.Navigation.findNavController(view);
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

        syncStatus = ProgressRepository.getInstance();
        offlineViewModel = OfflineViewModel.getInstance();

        mLastSyncTime.setOnClickListener(v -> {
            // The label text is compared ignoring case. While it reads "Please Wait..", a
            // percentage or a completed value, taps do nothing, so a second sync cannot start.
            if (mLastSyncTime.getText().toString().equalsIgnoreCase("Sync Data")) {
                try {
                    // The cancelled flag is cleared before the service starts, so a cancel from an
                    // earlier sync does not carry over.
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
            // The observer is tied to the view lifecycle. Its enabled flag shows or hides the sync
            // row, the label and the divider together.
            offlineViewModel.data.observe(getViewLifecycleOwner(),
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
            syncStatus.updates.observe(getViewLifecycleOwner(), data -> {
                ProgressUpdate status = (ProgressUpdate) data;
                switch (status.state) {
                    case RUNNING:
                        Log.d("Status", "" + DownloadState.RUNNING);
                        isSyncing = true;
                        syncProgress = status.progress;
                        // The progress is stored as a float before it goes into the label, so a
                        // progress of 42 shows as "42.0%".
                        mLastSyncTime.setText(syncProgress + "%");
                        mSyncDataOffline.setEnabled(!isSyncing);
                        break;

                    case COMPLETED:
                        Log.d("Status", "" + DownloadState.COMPLETED);
                        isSyncing = false;
                        syncProgress = 100;
                        // On completion the label shows the progress without a "%", for example
                        // "100.0" for a progress of 100.
                        mLastSyncTime.setText("" + (float) status.progress);
                        mSyncDataOffline.setEnabled(true);

                        // After 1000 ms the label goes back to "Sync Data", which makes it
                        // tappable again.
                        resetHandler.postDelayed(() -> {
                            mLastSyncTime.setText("Sync Data");
                        }, 1000);
                        break;

                    // A failure leaves the label as it was. Only the CANCELLED state or the cancel
                    // broadcast resets it.
                    case FAILED:
                        isSyncing = false;
                        Log.d("Status", "" + DownloadState.FAILED);
                        break;

                    case CANCELLED:
                        // A cancel resets the label right away, with no delay.
                        mLastSyncTime.setText("Sync Data");
                        break;

                    default:
                        break;
                }
            });
        }


        // The delivery-schedules row and its divider are always shown.
        mDeliverySchedules.setVisibility(View.VISIBLE);
        deviderDeliverySchedules.setVisibility(View.VISIBLE);


        // This request uses its own dialog, separate from progressDialog. Both the success path
        // and the error path dismiss it.
        Dialog dialog = AppUtils.getProgressDialog(getActivity());
        ChecklistDao mCheckListRepository = SnagRoomDataBase.getDatabase(activity).getDao();

        // When there is no network, nothing is requested and no message is shown.
        if (app.common.util.NetworkUtils.isNetworkAvailable(getContext())) {

            ApiManager instance = ApiManager.getInstance(getContext());
            String url = "https://backend.example/snag_unit_schedules.json?";
            Log.e("getDeliverySchedules", url);
            dialog.show();
            // true is passed as is. Errors go to onErrorResponse() through this fragment.
            instance.addToRequestQueue("DELIVERY_SCHEDULES", Request.Method.GET, url, null, response -> {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                // The schedules reply is only logged and does not change the screen.
                Log.e("DELIVERY_SCHEDULES", String.valueOf(response));
            }, error -> {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                // Errors also go to the fragment's shared handler, which shows the API error.
                onErrorResponse(error);
            }, true);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending reset is removed before unbinding, so the delayed task cannot write to the
        // label after it is set to null.
        resetHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        syncStatus = null;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Any exception raised while showing the error is caught and only logged.
            app.common.util.NetworkUtils.showApiError(getContext(), error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (getActivity() != null) {
            // Pairs with the registration in onResume. Both are skipped when the fragment has no
            // activity.
            getActivity().unregisterReceiver(syncReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.mChnagePasswordTXT:
                Bundle bundle = new Bundle();
                // The change-password screen receives change_password set to true.
                bundle.putBoolean("change_password", true);
                // Each action here navigates only while the current destination is the settings
                // screen. The navigation component rejects an action that is not defined for the
                // current destination.
                if (navController.getCurrentDestination().getId() == R.id.settingsFragment) {
                    navController.navigate(R.id.action_settingFragment_to_chnagePasswordFragment, bundle, null);
                }
                break;
            case R.id.mPersonDetailsTXT:
                if (navController.getCurrentDestination().getId() == R.id.settingsFragment)
                navController.navigate(R.id.action_settingFragment_to_persoanlDetailFragment, null, null);
                break;
            case R.id.mDownloadOfflineImager:
                if (navController.getCurrentDestination().getId() == R.id.settingsFragment) {
                    navController.navigate(R.id.action_settingsFragment_to_snagImageDownloadingFragment, null, null);
                }
                break;
            case R.id.mSyncDataOffline:
                // Starts the download of the projects queued for offline use, if any are queued.
                if (preferences.getDownloadArray() != null && !preferences.getDownloadArray().equals("")) {
                    DownloadingProjectServices.isServiceStopped = false;
                    activity.startService(new Intent(activity, DownloadingProjectServices.class));
                }
                break;
            case R.id.mDeliverySchedules:
                // This check is inverted: it navigates unless the current destination is already
                // deliveryFragment.
                if (navController.getCurrentDestination().getId() != R.id.deliveryFragment)
                navController.navigate(R.id.action_settingsFragment_to_deliveryFragment, null, null);
                break;
        }
    }

    @OnClick(R.id.logoutBTN)
    public void onLogOutButtonClicked() {
        // Asks for confirmation first. Only the positive button logs the user out.
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.DialogeTheme);
        materialAlertDialogBuilder.setMessage(R.string.logout_dialog_message);
        // Clears the stored session and returns to the start screen.
        materialAlertDialogBuilder.setPositiveButton(R.string.logout, (dialog, which) -> {
            try {
                // The teardown runs in this order: session flags, account list, database tables,
                // cache, services, background work, notifications, and finally the start screen.
                // An exception at any step skips the steps after it and is only logged.
                preferences.editor.putBoolean("isDashboardLoaded", false).commit();
                accountData.accounts.clear();
                database.clearAllTables();
                preferences.editor.remove("LORVAREL_PREFS").commit();
                // The admin token is set to "" and the role to "blank", and the logged-out flag is
                // turned on.
                preferences.editor.putString(preferences.adminTokenKey, "").commit();
                preferences.editor.putString(preferences.roleKey, "blank").commit();
                preferences.editor.putBoolean(preferences.loggedOutKey, true).commit();
                // Clearing cache
                try {
                    ApiManager.deleteDir(activity.getCacheDir());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each service has its static flag set as well as being stopped.
                DownloadingProjectServices.isServiceStopped = true;
                Intent serviceIntent = new Intent(activity, DownloadingProjectServices.class);

                activity.stopService(serviceIntent);
                OfflineProjectSynchServices.cancelled = true;
                Intent syncServiceIntent = new Intent(activity, OfflineProjectSynchServices.class);
                activity.stopService(syncServiceIntent);

                // Cancels all scheduled background work.
                WorkManager workManager = WorkManager.getInstance(activity);
                workManager.cancelAllWork();

                NotificationManager notificationManager = (NotificationManager)
                        activity.getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.cancelAll();

                Intent intents = new Intent(activity, IndexActivity.class);
                // CLEAR_TASK together with NEW_TASK starts IndexActivity in a new, empty task, so
                // Back cannot return to this screen.
                intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intents);
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The cancel button does nothing beyond closing the dialog.
        materialAlertDialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> {

        });
        materialAlertDialogBuilder.create().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        // Matches the action that syncReceiver handles. onPause removes this registration again.
        intentFilter.addAction("cancel_synching");
        if (getActivity() != null) {
            getActivity().registerReceiver(syncReceiver, intentFilter);
        }

        // A cancel made while the screen was paused is reflected here when the screen returns.
        if (OfflineProjectSynchServices.cancelled)
            mLastSyncTime.setText("Sync Data");
    }


}
