/*
 * Handles a tap on a pending item in two steps. doInBackground copies the tapped dataset's
 * identifiers into PendingFragment's fields and, when offline outside the flat movement, reads the
 * matching stored checklists. onPostExecute then picks the next screen. In the flat movement it
 * loads the project list (from cache or network when online, or from downloaded project data
 * offline) and opens the snag room. Otherwise it requests the assigned checklist online, or
 * offline uses the stored checklists or opens the checklist screen. onPostExecute reads what
 * doInBackground wrote, so it must run after it.
 */
package com.lorvarel.Snaggingapplication.Home.fragment;

import android.os.Bundle;
import android.util.Log;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagProjects;
import com.lorvarel.Snaggingapplication.Model.deeplink.Dataset;
import com.lorvarel.Snaggingapplication.R;

import androidx.sqlite.db.SimpleSQLiteQuery;

import app.snag.core.data.local.entity.DatasetSyncParams;
import app.snag.core.util.AppUtils;
import app.snag.core.data.UserSession;
import core.snagging.app.ui.callbacks.ProjectListCallback;

import tasks.BackgroundTask;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectSelectionTask extends BackgroundTask {

    /**
     * Gives access to the fragment, the tapped view and its position; both steps read and write
     * the fragment's fields through it.
     */
    public final ProjectClickRunnable runnable;
    /** The stored checklists of the chosen item's room, read when offline. */
    public List<DatasetSyncParams> storedChecklists;

    public ProjectSelectionTask(ProjectClickRunnable runnable) {
        this.runnable = runnable;
    }

    /**
     * Always returns null; its results are the id fields it sets on the fragment and
     * storedChecklists.
     */
    @Override
    public Object doInBackground() {
        List<Dataset> datasetsFiltered = null;
        // Only taps on the card or on the asset-name text copy new ids; any other view leaves the
        // fragment's previous ids, which the query below and onPostExecute then reuse.
        if(runnable.view.getId() == R.id.snagCardView
                || runnable.view.getId() == R.id.mAssetNameTxt){
            // A filtered list takes precedence when it exists, so the position is read against the
            // rows currently shown; otherwise the static PendingFragment.datasets is used.
            if (runnable.fragment.filteredDatasets!=null){
                datasetsFiltered = runnable.fragment.filteredDatasets;
            }
            else {
                datasetsFiltered = PendingFragment.datasets;
            }
            // A position of -1 means no row, so nothing is copied. Numeric ids are turned into
            // strings, e.g. a unit id of 42 becomes "42", because the query, URL and bundles below
            // use them as text.
            if (runnable.position > -1 && !datasetsFiltered.isEmpty() && datasetsFiltered.size() > 0) {
                runnable.fragment.mappingId = String.valueOf(datasetsFiltered.get(runnable.position).getDataUnitId());
                runnable.fragment.checklistPath = datasetsFiltered.get(runnable.position).getDataPathName();
                runnable.fragment.roomTypeId = datasetsFiltered.get(runnable.position).getDataRoomTypeId();
                runnable.fragment.entityId = String.valueOf(datasetsFiltered.get(runnable.position).getDataEntityId());
                runnable.fragment.levelId = String.valueOf(datasetsFiltered.get(runnable.position).getDataLevelId());
                runnable.fragment.checklistId = datasetsFiltered.get(runnable.position).getDataChecklistId();
                runnable.fragment.questionId = String.valueOf(datasetsFiltered.get(runnable.position).getDataQuestionId());
            }
        }


        // Offline, a checklist or question is opened from its room's stored checklists.
        if (!AppUtils.isOnline(runnable.fragment.activity) && !"flat".equalsIgnoreCase(PendingFragment.movementOn)) {
            // The query binds the unit and room-type ids set above. onPostExecute takes the local
            // path whenever this result is non-null, even if the list is empty.
            storedChecklists = runnable.fragment.checklistDao.getChecklistsByQuery(new SimpleSQLiteQuery(
                    "SELECT * FROM snagchecklist WHERE mappingId = ? AND roomTypeId = ?",
                    new Object[]{runnable.fragment.mappingId, runnable.fragment.roomTypeId}));
        }
        return null;
    }

    /**
     * The argument is ignored. Nothing happens at position -1; otherwise movementOn and
     * connectivity choose the branch.
     */
    @Override
    public void onPostExecute(Object unimportant) {

        if (runnable.position > -1) {
            // Flat movement: the project's entity, level and unit tree is needed to open the snag
            // room.
            if (PendingFragment.movementOn!=null && PendingFragment.movementOn.equalsIgnoreCase("flat")) {
                if (AppUtils.isOnline(runnable.fragment.activity)) {
                    // A cached project list response stored under PROJECT_LIST_Tag saves a network
                    // call; an empty string, which is also the default when nothing is stored,
                    // triggers the request instead.
                    String response = new UserSession(runnable.fragment.getContext().getApplicationContext()).preferences.getString("PROJECT_LIST_Tag", "");
                    if (response!=null && response.equalsIgnoreCase("")) {
                        runnable.fragment.progressDialog.show();
                        Log.e("getScreenDetail", "" + "https://app.example/snag_projects.json");
                        // The fragment serves as both the success and the error listener for the
                        // snagProjectsTag request.
                        runnable.fragment.apiManager.request(runnable.fragment.snagProjectsTag, Request.Method.GET, "https://app.example/snag_projects.json", null, runnable.fragment, runnable.fragment, true);

                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A cached response that isn't valid JSON is only logged, and no
                            // navigation follows.
                            runnable.fragment.handleProjectList(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else {
                    // projectId must be a numeric string here, since parseInt runs before the try
                    // below.
                    runnable.fragment.downloadStatusItem = AppUtils.getDownloadStatus(runnable.fragment.getContext(), Integer.parseInt(PendingFragment.projectId));
                    try {
                        // Any failure while parsing or walking the downloaded data is caught at
                        // the end, and navigation is skipped.
                        JSONObject jsonObject = new JSONObject(runnable.fragment.downloadStatusItem.data);
                        Gson gson = new Gson();
                        SnagProjects snagProjects = gson.fromJson(jsonObject.toString(), SnagProjects.class);
                        String projectId = String.valueOf(snagProjects.getId());
                        String projectName = null;
                        String towerName = null;
                        String blockName = null;
                        String currentStageId = null;
                        runnable.fragment.snagUnits.clear();

                        // Names and units are filled only when the stored project's id matches
                        // projectId, ignoring case. Otherwise the bundle still goes out, with null
                        // names, an empty unit list and a null currentStageId.
                        if (PendingFragment.projectId != null && PendingFragment.projectId.equalsIgnoreCase(projectId)) {
                            projectName = snagProjects.getName();
                            currentStageId = String.valueOf(snagProjects.getUserSnag().id);
                            // Entities, then levels, are matched by string id. For example,
                            // entityId "7" selects the entity whose getId() is 7, and levelId
                            // picks the level under it. If several levels match, all their units
                            // are added and blockName comes from the last.
                            for (int i = 0; i < snagProjects.getSnagEntities().size(); i++) {
                                String entityId = String.valueOf(snagProjects.getSnagEntities().get(i).getId());
                                if (runnable.fragment.entityId != null && runnable.fragment.entityId.equalsIgnoreCase(entityId)) {
                                    towerName = snagProjects.getSnagEntities().get(i).getName();
                                    for (int j = 0; j < snagProjects.getSnagEntities().get(i).getSnagLevels().size(); j++) {
                                        String levelId = String.valueOf(snagProjects.getSnagEntities().get(i).getSnagLevels().get(j).getId());
                                        if (runnable.fragment.levelId != null && runnable.fragment.levelId.equalsIgnoreCase(levelId)) {
                                            blockName = snagProjects.getSnagEntities().get(i).getSnagLevels().get(j).getName();
                                            // snagUnits is cleared before the lookup, so only the
                                            // chosen level's units are passed on.
                                            runnable.fragment.snagUnits.addAll(snagProjects.getSnagEntities().get(i).getSnagLevels().get(j).getSnagUnits());
                                        }
                                    }
                                }
                            }
                        }


                        // unit_id carries mappingId. project_id and entityId go through
                        // String.valueOf, so a null value is sent as the text "null".
                        Bundle bundle = new Bundle();
                        bundle.putString("project_name", projectName);
                        bundle.putString("tower_name", towerName);
                        bundle.putString("block_name", blockName);
                        bundle.putParcelableArrayList("snag_units", runnable.fragment.snagUnits);
                        bundle.putString("unit_id", runnable.fragment.mappingId);
                        bundle.putString("movement", "Dashboard");
                        bundle.putString("project_id", String.valueOf(PendingFragment.projectId));
                        bundle.putString("entityId", String.valueOf(runnable.fragment.entityId));
                        bundle.putString("level_id", runnable.fragment.levelId);
                        bundle.putString("currentStageId", currentStageId);
                        // Navigates only while the pending checklist screen is still current, so a
                        // late result after the user has left doesn't fire an action that isn't
                        // defined from another destination.
                        if (runnable.fragment.navController.getCurrentDestination() != null && runnable.fragment.navController.getCurrentDestination().getId() == R.id.pendingCheckListFragment) {
                            runnable.fragment.navController.navigate(R.id.action_pendingCheckListFragment_to_snagRoomFragment, bundle, null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // Any movement other than flat lands here, including a null movementOn.
                if (AppUtils.isOnline(runnable.fragment.getContext())) {
                    String checklistId = runnable.fragment.checklistId;

                    Gson gson = new Gson();
                    // The three filters come from the ids set in doInBackground, e.g. mapping 12,
                    // room type 3 and checklist 5 give
                    // q[mapping_id_eq]=12&q[room_type_id_eq]=3&q[checklist_id_eq]=5 after "?&".
                    String url = "https://app.example/assigned_tabular.json?" + "&q[mapping_id_eq]=" + runnable.fragment.mappingId + "&q[room_type_id_eq]=" + runnable.fragment.roomTypeId + "&q[checklist_id_eq]=" + checklistId ;
                    Log.e("getScreenDetail", "" + url);
                    // ProjectListCallback gets the fragment and a fresh Gson to handle the
                    // response; the fragment itself handles errors.
                    runnable.fragment.apiManager.request("GET_PROJECT_LIST2", Request.Method.GET,
                            url, null, new ProjectListCallback(runnable.fragment, gson), runnable.fragment, true);

                } else {
                    // Stored checklists read in doInBackground take precedence over the
                    // checklist-movement lookup below.
                    if (storedChecklists != null) {
                        runnable.fragment.onLocalChecklistsLoaded(storedChecklists);
                        return;
                    }

                    // Offline and without stored checklists, only the checklist movement
                    // navigates; any other movementOn does nothing.
                    if (PendingFragment.movementOn!=null && PendingFragment.movementOn.equalsIgnoreCase("checklist")) {
                        int index = 0;
                        int stageID = 0;
                        // Looks up checklistId in snagChecklists. If nothing matches, index and
                        // stageID stay 0, so position 0 and stage "0" are sent. checklistId must
                        // parse as an integer, or parseInt throws out of this method.
                        for (int i = 0; i < runnable.fragment.snagChecklists.size(); i++) {
                            if (runnable.fragment.snagChecklists.get(i).getId() == Integer.parseInt(runnable.fragment.checklistId)) {
                                index = i;
                                stageID = runnable.fragment.snagChecklists.get(i).getStageId();
                                break;
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("checklist_path", runnable.fragment.checklistPath);
                        bundle.putInt("selected_position", index);
                        bundle.putString("mapping_id", runnable.fragment.mappingId);
                        bundle.putString("room_type_id", runnable.fragment.roomTypeId);
                        bundle.putString("project_id", PendingFragment.projectId);
                        bundle.putString("entityId", String.valueOf(runnable.fragment.entityId));
                        bundle.putString("level_id", runnable.fragment.levelId);
                        bundle.putInt("current_checklist_id", Integer.parseInt(runnable.fragment.checklistId));
                        bundle.putString("currentStageId", String.valueOf(stageID));
                        /*0 is PENDING, 1 is WIP, 2 for any other status*/
                        if (PendingFragment.filterStatus!=null && PendingFragment.filterStatus.equalsIgnoreCase("pending")) {
                            bundle.putInt("questionOption_Stage", 0);
                        } else if (PendingFragment.filterStatus!=null && PendingFragment.filterStatus.equalsIgnoreCase("wip")) {
                            bundle.putInt("questionOption_Stage", 1);
                        } else {
                            bundle.putInt("questionOption_Stage", 2);
                        }
                        // Same guard as in the flat branch: navigate only while the pending
                        // checklist screen is current.
                        if (runnable.fragment.navController.getCurrentDestination() != null && runnable.fragment.navController.getCurrentDestination().getId() == R.id.pendingCheckListFragment) {
                            runnable.fragment.navController.navigate(R.id.action_pendingFragment_to_snagCheckListFragment, bundle, null);

                        }
                    }
                }
            }
        }
    }
}
