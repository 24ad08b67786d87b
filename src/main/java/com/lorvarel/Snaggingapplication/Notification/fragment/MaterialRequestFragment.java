/*
 * Loads a list of material requests from the server and sends approve or reject updates for single
 * requests. onResume calls fetchMaterialRequests, which shows the progress bar and sends a GET
 * tagged materialRequestTag. A button tap on a row calls updateRequest, which shows the progress
 * dialog and sends a PUT tagged updateRequestTag. onResponse hides both indicators, then checks
 * the tag of networkHelper.currentRequest: for a list response it rebuilds materialRequests from
 * the "requests" array, and after a successful update it clears the list and fetches again. The
 * fragment owns the list and shares it with the adapter, so every change is made in place.
 */
package com.lorvarel.Snaggingapplication.Notification.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.snag.core.data.UserSession;
import app.snag.core.network.ApiManager;
import app.snag.core.notification.adapter.MaterialRequestAdapter;
import app.snag.core.ui.listener.OnSnagActionListener;
import app.snag.core.util.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Model.Material.MRequest;
import com.lorvarel.Snaggingapplication.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.common.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists material requests and lets the user approve or reject each one; it is both the success and
 * error listener for its own requests, so every response arrives in onResponse or onErrorResponse.
 */
public class MaterialRequestFragment extends Fragment implements Response.ErrorListener, Response.Listener, OnSnagActionListener {
    public Unbinder unbinder;
    @BindView(R.id.mMaterialRequestList)
    public RecyclerView mMaterialRequestList;
    @BindView(R.id.mProgressBarView)
    public ProgressBar progressBar;
    @BindView(R.id.noDataError)
    public TextView noDataError;

    public LinearLayoutManager layoutManager;
    public ApiManager networkHelper;

    public Activity activity;
    public MaterialRequestAdapter adapter;
    /**
     * onResponse compares these two tags with the tag of networkHelper.currentRequest to tell a
     * list fetch from an update, so they must stay different.
     */
    public String materialRequestTag = "MATERIAL REQUEST";
    public String updateRequestTag = "UPDATE REQUEST";
    public Dialog progressDialog;

    /**
     * The adapter made in onViewCreated holds this same list instance, so the list is changed in
     * place with clear and add and the adapter is then notified; assigning a new list would leave
     * the adapter showing the old one.
     */
    public List<MRequest> materialRequests;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException here.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_material_request, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields bound in onViewCreated; after this, progressBar and the others are null,
        // which is why onResponse checks progressBar before touching it.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        materialRequests = new ArrayList<>();
        networkHelper = ApiManager.getInstance(activity);
        new UserSession(activity);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mMaterialRequestList.setLayoutManager(layoutManager);
        progressDialog = AppUtils.createProgressDialog(activity);

        // Passing this as the listener routes the approve and reject taps on each row back to
        // onItemClick.
        adapter = new MaterialRequestAdapter(materialRequests, activity, this);
        mMaterialRequestList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on each resume reloads the list whenever the screen comes back into view, not
        // only when it is first shown.
        fetchMaterialRequests();
    }

    public final void fetchMaterialRequests() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // The null check covers a call made after onDestroyView has cleared the bound views,
            // such as the refetch from onResponse.
            if (progressBar != null && progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            String snagRequestsUrl = "https://inspections.example/snag_requests.json";
            Log.e("getSnagNotifyDetail", "" + snagRequestsUrl);
            networkHelper.sendRequest(materialRequestTag, Request.Method.GET, snagRequestsUrl, null, this, this, true);
        } else {
            // When there is no network, only a message is shown and the list keeps its current
            // rows.
            AppUtils.showMessage(activity, activity.getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Either the list progress bar or the update dialog may be showing, so both are hidden
            // whichever request failed.
            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            NetworkUtils.showApiError(activity, error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        switch (v.getId()) {
            case R.id.mApprovebuttons:
                // position indexes materialRequests, the list the adapter draws, so it names the
                // row whose button was tapped; the status text goes into the update URL unchanged.
                updateRequest(materialRequests.get(position).id, "Approve");
                break;
            case R.id.mRejectsbuttons:
                updateRequest(materialRequests.get(position).id, "Reject");
                break;
        }
    }

    public final void updateRequest(int mRequestId, String requestStatus) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (progressDialog != null) {
                progressDialog.show();
            }
            // For id 42 and "Reject" this gives
            // .../snag_requests/42.json?rtype=true&status=Reject.
            String snagRequestsUrl = "https://inspections.example/snag_requests/" + mRequestId + ".json?rtype=true&status=" + requestStatus;
            Log.e("getSnagNotifyDetail", "" + snagRequestsUrl);
            networkHelper.sendRequest(updateRequestTag, Request.Method.PUT, snagRequestsUrl, null, this, this, true);
        } else {
            AppUtils.showMessage(activity, activity.getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onResponse(Object result) {
        // The cast sits outside the try, so a result that is not a JSONObject throws instead of
        // being caught below.
        JSONObject response = (JSONObject) result;
        Log.e("Response", response.toString());
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            Gson gson = new Gson();

            if (networkHelper.currentRequest.getTag().equals(materialRequestTag)) {
                // An empty or missing "requests" array clears the earlier rows and shows the
                // empty message; a non-empty array hides the message again.
                if (response.has("requests") && response.getJSONArray("requests").length() > 0) {
                    JSONArray requestArray = response.getJSONArray("requests");
                    noDataError.setVisibility(View.GONE);
                    MRequest mRequest;
                    if (!materialRequests.isEmpty()) {
                        materialRequests.clear();
                    }
                    for (int i = 0; i < requestArray.length(); i++) {
                        // Each array element is turned back into a string and mapped by Gson onto
                        // MRequest.
                        mRequest = gson.fromJson(requestArray.getJSONObject(i).toString(), MRequest.class);
                        materialRequests.add(mRequest);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    materialRequests.clear();
                    adapter.notifyDataSetChanged();
                    noDataError.setVisibility(View.VISIBLE);
                }
            }

            if (networkHelper.currentRequest.getTag().equals(updateRequestTag)) {
                // Only a body whose "success" value is 200 counts; any other update response
                // leaves the list unchanged and does not refetch.
                if (response.has("success") && response.getInt("success") == 200) {
                    // Clearing first empties the screen at once, and the GET started by
                    // fetchMaterialRequests refills it when its response returns here under the
                    // list tag.
                    materialRequests.clear();
                    adapter.notifyDataSetChanged();
                    fetchMaterialRequests();
                }
            }
        } catch (Exception e) {
            // JSON and Gson errors are only printed, so the views keep whatever state they had
            // reached.
            e.printStackTrace();
        }
    }
}
