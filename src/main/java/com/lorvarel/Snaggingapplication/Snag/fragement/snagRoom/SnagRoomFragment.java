/*
 * Shows a level's flats (units) in one list and the rooms of the selected flat in a second list,
 * and sends a tap on a room to the checklist screen with the fragment's identifiers as arguments.
 * onCreate fills the identifiers and units from saved state or arguments. onViewCreated binds the
 * views and then applies cached level JSON, fetches it through loadLevelDetails, or applies only
 * the lock overlay. Each of these paths ends in loadLockUnits, whose LiveData observer runs
 * applyLockStatus and then setupFlatList, so the lists are always rebuilt at the end of that
 * chain. Attachment progress callbacks can enqueue a background worker and observe its state,
 * which updates a status text and a shared download state; onResume's observer turns that state
 * into the visibility of the downloading bar.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement.snagRoom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.work.Logger;
import androidx.work.NetworkType;
import androidx.work.WorkRequest;
import androidx.arch.core.util.Function;
import androidx.work.impl.model.WorkSpec;
import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkSpecDao_Impl;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Model.Lock.SnagUnitLock;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.PendingActionsLevel;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.RoomType;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagUnit;
import com.lorvarel.Snaggingapplication.OfflineServices.AttachmentServices.AttachmentDownloadingWorker;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.snag.core.ui.listener.OnSnagActionListener;
import app.snagging.core.ui.callbacks.SnagItemListener;
import app.snagging.core.ui.callbacks.AttachmentProgressListener;
import app.snag.core.network.ApiManager;
import app.snagging.core.network.DownloadStateHolder;
import app.snag.core.data.download.DownloadState;
import app.snag.core.data.ChecklistDao;
import app.snag.core.data.UserSession;
import app.snagging.core.data.tasks.FileLoadTask;
import app.snagging.core.data.download.AttachmentDownloadTask;
import app.snag.core.database.level.entity.LevelDetailsResult;
import app.snag.core.view.adapter.SnagFlatAdapter;
import app.snag.core.ui.adapter.SnagRoomAdapter;
import app.snag.core.util.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its adapters (onItemClick) and for attachment progress
 * (onDownloadProgress). Almost all state lives in public fields that the lifecycle methods,
 * network callbacks and LiveData observers read and write in turn.
 */
public class SnagRoomFragment  extends Fragment implements OnSnagActionListener, SnagItemListener, AttachmentProgressListener {

    public UserSession userSession;
    /**
     * Units of the level, taken from the arguments or saved state. applyLevelJson overwrites their
     * counts in place, applyLockStatus sets their lock flags, and they are written back to saved
     * state.
     */
    public ArrayList<SnagUnit> snagUnits;
    /**
     * Rooms of the currently opened unit: the list returned by that unit's getRoomTypeList, cast
     * to ArrayList. It is passed on as "room_list" when a room is tapped.
     */
    public ArrayList<RoomType> roomTypes;

    /**
     * Set in onViewCreated and released in onDestroyView.
     */
    public Unbinder unbinder;

    /**
     * DAO for cached level JSON and lock rows. It is assigned in both onCreate and onViewCreated,
     * from the same database.
     */
    public ChecklistDao snagRepository;

    public SnagRoomDataBase database;

    @BindView(R.id.mAddChecklistBTN)
    public FloatingActionButton mAddChecklistBTN;

    @BindView(R.id.mProjectName)
    public TextView mProjectNameTXT;

    @BindView(R.id.mProjectTowerWithFlat)
    public TextView mProjectTowerWithFlatTXT;

    @BindView(R.id.mProjectTowerWithFloor)
    public TextView mProjectTowerWithFloorTXT;

    @BindView(R.id.mSnagFlatList)
    public RecyclerView mSnagFlatList;

    @BindView(R.id.mSnagRoomList)
    public RecyclerView mSnagRoomList;

    @BindView(R.id.mTextDownloadingImages)
    public TextView mTextDownloadingImages;

    public LinearLayout roomLayout;

    public SnagRoomAdapter roomAdapter;
    public LinearLayoutManager flatLayoutManager;
    public LinearLayoutManager roomLayoutManager;
    public JSONArray pendingJsonArray;
    public ApiManager requestManager;
    public Dialog progressDialog;
    public NavController navController;
    public Transition sceneTransition;
    /**
     * Kept as a string, but parsed with Integer.parseInt in onViewCreated and updateProgress, so
     * it must hold a decimal integer.
     */
    public String levelId;
    public String towerName;
    public String blockName;
    public String projectName;
    /**
     * Id of the unit whose rooms are shown. It is set only by openFloor or setupFlatList, and the
     * download paths parse it as an int, so a unit must be opened before those callbacks arrive.
     */
    public String selectedUnitId;
    public String projectId;
    public String entityId;
    public String floorName;
    /**
     * When this equals "Dashboard", setupFlatList selects the unit whose id matches unitId; any
     * other value, or null, selects by levelPosition.
     */
    public String movement;
    /**
     * Read only in the Dashboard branch of setupFlatList.
     */
    public String unitId;
    public String currentStageId;
    public Activity activity;
    public FileLoadTask fileLoadTask;
    /**
     * Key under which the worker's progress percentage is read while it is RUNNING.
     */
    public String progressTag ="PROGRESS";
    public TextView progressText,downloadProgressText;
    public androidx.appcompat.app.AlertDialog workProgressDialog;
    public TextView statusText,workStatusText;
    public Dialog loadingDialog;
    /**
     * Starts true, but onCreate overwrites it with getBoolean, which yields false when the bundle
     * lacks "userSnagAllowed".
     */
    public boolean userSnagAllowed = true;
    public SnagFlatAdapter flatAdapter;
    /**
     * Index in snagUnits of the opened unit. It is saved as "level_position" and used by
     * setupFlatList outside Dashboard mode.
     */
    public int levelPosition;

    /**
     * Replaced on every loadLockUnits call.
     */
    public   LiveData<List<SnagUnitLock>> lockUnitsLiveData;
    public  AttachmentDownloadTask attachmentDownloadTask;
    public Activity hostActivity;
    public JSONArray downloadParams = new JSONArray();
    public LinearLayout flatLevelDownloadingLayout;
    public TextView imageProgressCountText, downloadingCountText, syncingCountText, attachmentDownloadingText;
    public androidx.appcompat.app.AlertDialog syncDialog;
    public app.snag.core.data.download.ImageDownloadTask imageDownloadTask;
    public app.snag.core.data.sync.ImageSyncTask imageSyncTask;

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity. Both activity
        // and hostActivity refer to the same object, and onCreate needs it for the database and
        // the dialog.
        this.activity = (Activity) context;
        this.hostActivity = activity;

    }




    /**
     * Builds a new flat adapter from snagUnits on every call, so fresh counts and lock flags are
     * shown. It then opens one unit: the one matching unitId in Dashboard mode, otherwise the one
     * at levelPosition.
     */
    public final void setupFlatList(){


        flatAdapter = new SnagFlatAdapter(activity, snagUnits, this,true);
        mSnagFlatList.setAdapter(flatAdapter);

        // The null check comes first because movement is absent after a restore;
        // onSaveInstanceState never writes it.
        if (movement != null && movement.equals("Dashboard")) {


           for(int i =0 ; i< snagUnits.size(); i++){

             // This parse sits outside the try, so a non-numeric unitId throws out of
             // setupFlatList instead of clearing the room list.
             int flatID =  Integer.parseInt(unitId);
             int unitID =  snagUnits.get(i).getId();
             // For example, with unitId "42" and unit ids 40, 41, 42, the match is at i = 2, which
             // becomes the selected position and levelPosition.
             if(flatID == unitID){

                 try {
                     // The cast throws if the model holds a list that is not an ArrayList; the
                     // catch below then empties the room list.
                     roomTypes = (ArrayList<RoomType>) snagUnits.get(i).getRoomTypeList();
                     // The cache size matches the room count, so every room row keeps its view
                     // while scrolling.
                     mSnagRoomList.setItemViewCacheSize(roomTypes.size());

                     selectedUnitId =  String.valueOf(snagUnits.get(i).getId());

                    floorName = snagUnits.get(i).getName();

                     Log.e("FloorName",floorName);
                     // With no rooms, the previous room adapter and header stay as they were.
                     if (!roomTypes.isEmpty()) {
                         roomAdapter = new SnagRoomAdapter(projectId,entityId,String.valueOf(levelId),selectedUnitId,activity,roomTypes, this);
                         mSnagRoomList.setAdapter(roomAdapter);



                         // After a unit opens, the flat list turns into a horizontal strip above
                         // the rooms.
                         flatLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                         // selectedPosition is set before notifyDataSetChanged, so the redraw
                         // shows the highlight on this unit.
                         flatAdapter.selectedPosition =   i;
                         levelPosition = i;
                         flatAdapter.notifyDataSetChanged();

                         final LinearInterpolator mLinearInterpolator = new LinearInterpolator();
                         final DecelerateInterpolator mDecelerateInterpolator = new DecelerateInterpolator();
                         final DisplayMetrics mDisplayMetrics = activity.getResources().getDisplayMetrics();

                         mProjectTowerWithFloorTXT.setVisibility(View.VISIBLE);
                         String text = "> " + snagUnits.get(i).getName();
                         mProjectTowerWithFloorTXT.setText(text);




                         // Brings the selected flat into view in the horizontal strip.
                         flatLayoutManager.scrollToPosition(i);
                         flatAdapter.showSelection = true;
                         flatAdapter.notifyDataSetChanged();

                         Animation animation= AnimationUtils.loadAnimation(activity, R.anim.slide_down);
                         mSnagRoomList.setAnimation(animation);
                         // The 500 ms set here overrides whatever duration the slide_down resource
                         // declares.
                         animation.setDuration(500);
                         animation.start();

                     }

                 } catch (Exception e) {

                        e.printStackTrace();
                     // Any failure while opening the unit leaves the room list empty instead of
                     // showing rooms from another unit.
                     mSnagRoomList.setAdapter(null);

                 }
                // Stops at the first unit with a matching id, so if ids are duplicated the
                // earliest one is opened.
                break;
             }
         }


        }else {
            // levelPosition defaults to 0 from getInt. If snagUnits is empty, openFloor's lookup
            // throws and is caught, which clears the room list.
            openFloor(levelPosition);
        }

    }




    /**
     * Static entry used by the swipe-refresh listener.
     */
    public static void reloadLevel(SnagRoomFragment snagRoomFragment) {
        snagRoomFragment.loadLevelDetails();
    }




    /**
     * Online, this fetches the level and then both applies and caches the response. Offline, it
     * falls back to the lock overlay on the units already held. The loading dialog is dismissed
     * by applyLevelJson, by the offline branch or by the error callback.
     */
    public final void loadLevelDetails() {


        // The network check alone decides between fetching and reusing the units already held.
        if (app.common.util.NetworkUtils.isNetworkAvailable(activity)) {

            loadingDialog.show();
            // The level id goes into the URL path as it stands.
            String url = "https://api.example/snag_levels/"+levelId+".json";

            requestManager.sendRequest("GET_LEVEL_DETAILS", Request.Method.GET, url,null, new Response.Listener() {
                @Override
                public void onResponse(Object response) {

                    JSONObject jsonObject = (JSONObject) response;
                    // The response is applied to the screen before it is cached. Both steps take
                    // the same JSONObject.
                    applyLevelJsonTo(SnagRoomFragment.this,jsonObject);

                    // Stores the raw response so that a later onViewCreated can read it back from
                    // the database instead of fetching again.
                    saveToDataBase(jsonObject);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingDialog.dismiss();
                    try {
                         // Any exception raised while showing the error is only logged, so the
                         // error callback always finishes.
                         app.common.util.NetworkUtils.showApiError(activity,error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            },true);

        }else {
            loadingDialog.dismiss();



            loadLockUnits(projectId,snagUnits);
        }
    }


    /**
     * Static forwarder to applyLevelJson on the given fragment.
     */
    public static void applyLevelJsonTo(SnagRoomFragment snagRoomFragment, JSONObject jsonObject) {

        snagRoomFragment.applyLevelJson(jsonObject);

    }


    /**
     * Copies lock flags from database rows onto the units and their room types, matching by id. A
     * unit or room with no matching row keeps its current flag. Only the exact string "true"
     * counts as locked, and any other value unlocks. The work is skipped once getView() returns null.
     * The list is then rebuilt, so this runs again whenever the observed lock rows change.
     */
    public void applyLockStatus(ArrayList<SnagUnit> arrayListUnits, List<SnagUnitLock> listLockUnits) {

        // The null check also covers calls that arrive after the view has been destroyed.
        if(getView() != null) {
            for (int i = 0; i < arrayListUnits.size(); i++) {

                SnagUnit unit = arrayListUnits.get(i);
                List<RoomType> roomTypeList = unit.getRoomTypeList();

                // Every lock row is checked against every unit. If two rows share an id, the later
                // row's flag wins, because the loop does not stop at a match.
                for (int j = 0; j < listLockUnits.size(); j++) {

                    SnagUnitLock lockUnit = listLockUnits.get(j);
                    int lockID = lockUnit.getId();

                    if (unit.getId() == lockID) {

                        if (lockUnit.getIsLocked().equals("true")) {
                            arrayListUnits.get(i).setLocked(true);
                        } else {
                            arrayListUnits.get(i).setLocked(false);
                        }

                        // These lock room types are a separate class from the model's RoomType and
                        // are matched on their public id field.
                        List<com.lorvarel.Snaggingapplication.Model.Lock.RoomType> lockRoomTypeList = lockUnit.getRoomTypes();

                        for (int k = 0; k < roomTypeList.size(); k++) {

                            int id = roomTypeList.get(k).getId();

                            for (int l = 0; l < lockRoomTypeList.size(); l++) {

                                // There is no break here either, so with duplicate lock room ids
                                // the last one sets the flag.
                                if (id == lockRoomTypeList.get(l).id) {

                                    if (lockRoomTypeList.get(l).isLocked.equals("true")) {
                                        arrayListUnits.get(i).getRoomTypeList().get(k).setLocked(true);

                                    } else {
                                        arrayListUnits.get(i).getRoomTypeList().get(k).setLocked(false);

                                    }
                                }

                            }
                        }
                    }
                }
            }


            // Rebuilds both lists so the new flags are drawn.
            setupFlatList();

        }


    }

    /**
     * Merges counts from a level response into the existing snagUnits, matching units and then
     * rooms by id. Only the pending, WIP, completed and total counts are copied; units or rooms
     * that exist only in the response are ignored. For example, response unit 7, room 3, with
     * pending 5, sets pending to 5 on the held unit 7, room 3. A response without "snag_units"
     * still reaches the lock load and the dismissal.
     */
    public final void applyLevelJson(JSONObject response) {

        Gson gson = new Gson();
        if (response.has("snag_units")) {
            // The whole response is read by Gson as a PendingActionsLevel, and its snag_units list
            // is what is merged.
            PendingActionsLevel level = gson.fromJson(response.toString(), PendingActionsLevel.class);
            List<SnagUnit> units = level.snag_units;

            if (!units.isEmpty()) {
                for (int i = 0; i < units.size(); i++) {

                    SnagUnit unit = units.get(i);
                    if (snagUnits != null && !snagUnits.isEmpty()){

                        for (int j = 0; j < snagUnits.size(); j++) {
                            // intValue() compares the numbers. Comparing the Integer objects with
                            // == would test identity, which can fail for values outside the
                            // small-integer cache.
                            if (snagUnits.get(j).getId().intValue() == unit.getId().intValue()) {

                                List<RoomType> roomList = unit.getRoomTypeList();
                                if (roomList != null && !roomList.isEmpty()) {

                                    for (int k = 0; k < roomList.size(); k++) {
                                        RoomType roomType = roomList.get(k);

                                        if (snagUnits.get(j).getRoomTypeList() != null && !snagUnits.get(j).getRoomTypeList().isEmpty()) {

                                            for (int l = 0; l < snagUnits.get(j).getRoomTypeList().size(); l++) {
                                                RoomType roomType1 = snagUnits.get(j).getRoomTypeList().get(l);

                                                if (roomType.getId().intValue() == roomType1.getId().intValue()) {

                                                    snagUnits.get(j).getRoomTypeList().get(l).setPending_count(roomType.getPending_count());
                                                    snagUnits.get(j).getRoomTypeList().get(l).setWip_count(roomType.getWip_count());
                                                    snagUnits.get(j).getRoomTypeList().get(l).setCompleted_question_count(roomType.getCompleted_question_count());
                                                    snagUnits.get(j).getRoomTypeList().get(l).setTotal_question_count(roomType.getTotal_question_count());

                                                    // Only the first held room with a matching id
                                                    // receives the counts.
                                                    break;
                                                }

                                            }
                                        }

                                    }
                                }


                                // Only the first held unit with a matching id is updated.
                                break;
                            }
                        }


                    }

                }
            }
        }


        // The merge happens first, so the lock observer then rebuilds the lists with the new
        // counts.
        loadLockUnits(projectId,snagUnits);
        loadingDialog.dismiss();

    }

    /**
     * Caches the entire response string under the id parsed from the response itself; the local
     * levelId here hides the field. Nothing is stored unless the response has "snag_units".
     */
    private void saveToDataBase(JSONObject dataJson) {


        Gson gson = new Gson();
        if (dataJson.has("snag_units")) {
            int levelId = gson.fromJson(dataJson.toString(), PendingActionsLevel.class).id;
            String json = dataJson.toString();
            LevelDetailsResult result = new LevelDetailsResult(levelId, json);
            snagRepository.insertLevelDetails(result);
        }
    }

    /**
     * Saved state takes priority over the arguments, and both are read under the same keys.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle g = getArguments();

        app.analytics.Analytics.logEvent("Room View");
        if (savedInstanceState != null) {
            // The options menu is enabled only when one of the two bundles is present.
            setHasOptionsMenu(true);
            currentStageId = savedInstanceState.getString("currentStageId");
            projectName =  savedInstanceState.getString("project_name");
            towerName = savedInstanceState.getString("tower_name");
            blockName =   savedInstanceState.getString("block_name");

            // If neither bundle is present, snagUnits stays null, and onViewCreated's isEmpty()
            // call then throws. The arguments must therefore carry "snag_units".
            snagUnits = savedInstanceState.getParcelableArrayList("snag_units");
            // onSaveInstanceState does not write "movement", so after a restore this is null and
            // setupFlatList selects by levelPosition.
            movement =  savedInstanceState.getString("movement");
            // After a restore, "unit_id" holds the last selectedUnitId, because that is what
            // onSaveInstanceState writes under this key.
            unitId =  savedInstanceState.getString("unit_id");
            levelId =  savedInstanceState.getString("level_id");
            projectId =  savedInstanceState.getString("project_id");
            entityId =  savedInstanceState.getString("entityId");
            levelPosition =  savedInstanceState.getInt("level_position");
            userSnagAllowed =  savedInstanceState.getBoolean("userSnagAllowed");


        } else if (g != null) {
            setHasOptionsMenu(true);
            currentStageId = g.getString("currentStageId");
            projectName =  g.getString("project_name");
            towerName = g.getString("tower_name");
            blockName =   g.getString("block_name");

            snagUnits = g.getParcelableArrayList("snag_units");
            movement =  g.getString("movement");
            unitId =  g.getString("unit_id");
            levelId =  g.getString("level_id");
            projectId =  g.getString("project_id");
            entityId =  g.getString("entityId");
            levelPosition =  g.getInt("level_position");
            userSnagAllowed =  g.getBoolean("userSnagAllowed");

        }

        // Uses the activity captured in onAttach, which runs before onCreate.
        database = SnagRoomDataBase.getDatabase(activity);
        snagRepository = database.getDao();

       // Created here and used as the spinner for every level load.
       loadingDialog = DialogUtils.createLoadingDialog(activity);

    }

    /**
     * fileLoadTask must be non-null. The percentage is shown only while that task runs. When
     * downloadPending is set, an attachment download starts for the opened unit and reports back
     * to this fragment.
     */
    public  void updateProgress(int value, boolean downloadPending) {


        if (fileLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            String text = value + "%";
            progressText.setText(text);
        }

        if (downloadPending) {
            // All three ids are parsed, so projectId, levelId and selectedUnitId must all be
            // numeric by this point.
            attachmentDownloadTask = new AttachmentDownloadTask(activity, Integer.parseInt(projectId), Integer.parseInt(levelId),
                    Integer.parseInt(selectedUnitId),this);
            attachmentDownloadTask.execute();
        }

    }



    /**
     * Opens the unit at the given index into snagUnits. Unlike the Dashboard branch, it records
     * levelPosition before the empty-room check, so a unit with no rooms still becomes the saved
     * position.
     */
    public final void openFloor(int unitPosition){
        try {


            // An out-of-range position throws here and is caught below, which clears the room
            // list.
            roomTypes = (ArrayList<RoomType>) snagUnits.get(unitPosition).getRoomTypeList();
            levelPosition = unitPosition;
            mSnagRoomList.setItemViewCacheSize(roomTypes.size());

            selectedUnitId =  String.valueOf(snagUnits.get(unitPosition).getId());

            floorName = snagUnits.get(unitPosition).getName();

            Log.e("FloorName",floorName);
            if (!roomTypes.isEmpty()) {
                roomAdapter = new SnagRoomAdapter(projectId,entityId,String.valueOf(levelId),selectedUnitId,activity,roomTypes, this);
                mSnagRoomList.setAdapter(roomAdapter);



                flatLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                flatAdapter.selectedPosition =   unitPosition;
                flatAdapter.notifyDataSetChanged();


                final LinearInterpolator mLinearInterpolator = new LinearInterpolator();
                final DecelerateInterpolator mDecelerateInterpolator = new DecelerateInterpolator();
                final DisplayMetrics mDisplayMetrics = activity.getResources().getDisplayMetrics();

                mProjectTowerWithFloorTXT.setVisibility(View.VISIBLE);
                // The header shows the unit's name after a ">" so it reads as the next step after
                // the tower and block line.
                String text = ">" + snagUnits.get(unitPosition).getName();
                mProjectTowerWithFloorTXT.setText(text);

                flatLayoutManager.scrollToPosition(unitPosition);
                flatAdapter.showSelection = true;
                flatAdapter.notifyDataSetChanged();

                Animation animation= AnimationUtils.loadAnimation(activity, R.anim.slide_down);
                mSnagRoomList.setAnimation(animation);
                animation.setDuration(500);
                animation.start();

            }

        } catch (Exception e) {

            e.printStackTrace();
            mSnagRoomList.setAdapter(null);

        }
    }


    /**
     * Observes lock rows for the project, scoped to the fragment lifecycle of getViewLifecycleOwner(). Every
     * emission reapplies the lock flags and rebuilds the lists. Each call registers one more
     * observer on a fresh LiveData. projectId is concatenated into the SQL unquoted, so it must be
     * numeric for the query to mean what it says.
     */
    public final void loadLockUnits(String projectId,ArrayList<SnagUnit> snagUnits) {

        // offline, the rooms show the counts of their stored checklists
        if (!app.common.util.NetworkUtils.isNetworkAvailable(activity)) app.snag.core.view.flat.task.SnagFlatLoadTask.storedCounts(activity, snagUnits);
        // A new LiveData is created for each call, and each observe below adds one more observer.
        lockUnitsLiveData = snagRepository.getLockUnits(new androidx.sqlite.db.SimpleSQLiteQuery("Select * from lockunits where projectId="+projectId));
        Log.d("LOckUits","Select * from lockunits where projectId="+projectId);
      try {
          if(lockUnitsLiveData !=null){

              // Each emission reapplies locks to the list passed in as an argument, not
              // necessarily the current snagUnits field. getViewLifecycleOwner() throws
              // IllegalStateException when there is no view, and that exception is caught below.
              lockUnitsLiveData.observe(getViewLifecycleOwner(), lockUnitsFromDb -> applyLockStatus(snagUnits,lockUnitsFromDb));

          }
      }catch (IllegalStateException e){
          // When there is no view, no observer is registered and the lists are not rebuilt.
          e.printStackTrace();
      }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_snag_room, container, false);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Shown only because onCreate enabled the options menu.
        inflater.inflate(R.menu.flat_downloading_menu, menu);
    }

    /** "Download flat" runs the flat's image download, as a tap on the downloading bar does. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mDownloadFlat) {
            // performClick returns true only if a click listener is set on the downloading bar, so
            // the menu item counts as handled only then.
            return mTextDownloadingImages.performClick();
        }
        // Other menu items go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public  void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned in onViewCreated, so the view must have been created before this
        // runs.
        unbinder.unbind();
        System.gc();
    }

    /**
     * attachmentDownloadTask must be non-null here. When both the worker's static syncPending flag
     * and downloadPending are set, it enqueues a one-time AttachmentDownloadingWorker for the
     * opened unit, observes that work's state to update workStatusText and DownloadStateHolder,
     * and then reloads the level.
     */
    @Override
    public void onDownloadProgress(int value, boolean downloadPending) {

        // The percentage is shown only while the task is RUNNING.
        if (attachmentDownloadTask.getStatus() == AsyncTask.Status.RUNNING) {
            String text = value + "%";
            downloadProgressText.setText(text);
        }
        if (AttachmentDownloadingWorker.syncPending && downloadPending) {
            androidx.work.Constraints.Builder constraintsBuilder = new androidx.work.Constraints.Builder();
            // The worker waits until a network connection is available.
            constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
            androidx.work.Constraints aConstraints = constraintsBuilder.build();

            HashMap<String, Object> properties = new HashMap<>();
            // Both values go into the worker's input as ints: the project id and the opened unit's
            // id, under "mappingId".
            properties.put("projectId", Integer.parseInt(projectId));
            properties.put("mappingId", Integer.parseInt(selectedUnitId));
            androidx.work.Data inputData = new androidx.work.Data(properties);
            androidx.work.Data.toByteArrayInternal(inputData);

            androidx.work.OneTimeWorkRequest.Builder builder =
                    new androidx.work.OneTimeWorkRequest.Builder(AttachmentDownloadingWorker.class);

            androidx.work.OneTimeWorkRequest.Builder workSpec = builder;
            workSpec.setConstraints(
                    aConstraints);

            workSpec.setInputData(
                    inputData);

            // The first run starts no earlier than 2 seconds (2000 ms) after enqueueing.
            workSpec.setInitialDelay(
                    TimeUnit.SECONDS.toMillis(2), TimeUnit.MILLISECONDS);

            // exponential backoff, delay clamped to the allowed range
            androidx.work.BackoffPolicy backoffPolicy = androidx.work.BackoffPolicy.EXPONENTIAL;
            TimeUnit backoffUnit = TimeUnit.MILLISECONDS;
            // Converting 30000 from milliseconds to milliseconds leaves 30000. That value lies
            // between 10000 and 18000000, so neither clamp below changes it, and the backoff
            // starts at 30 s.
            long backoffDelay = backoffUnit.toMillis(30000L);
            if (backoffDelay > 18000000L) {
                Logger.get().warning("WorkSpec", "Backoff delay duration exceeds maximum value");
                backoffDelay = 18000000L;
            }
            if (backoffDelay < 10000L) {
                Logger.get().warning("WorkSpec", "Backoff delay duration less than minimum value");
                backoffDelay = 10000L;
            }
            // builder and workSpec are the same object, so the constraints, input and delay set
            // above are all part of this request.
            builder.setBackoffCriteria(backoffPolicy, backoffDelay, backoffUnit);

            WorkRequest work = builder.build();

            androidx.work.impl.WorkManagerImpl enqueueManager = androidx.work.impl.WorkManagerImpl.getInstance(activity);
            List workRequests = Collections.singletonList(work);
            // singletonList always holds one request, so this check passes.
            if (workRequests.isEmpty()) {
                throw new IllegalArgumentException("enqueue needs at least one WorkRequest.");
            }
            // The continuation has no name, so KEEP never applies: each call enqueues its own job,
            // as WorkManager.enqueue does.
            new androidx.work.impl.WorkContinuationImpl(enqueueManager, null, androidx.work.ExistingWorkPolicy.KEEP, workRequests, null).enqueue();

            // Fetches the WorkManager instance again to reach its database and task executor.
            androidx.work.impl.WorkManagerImpl mWorkManager = androidx.work.impl.WorkManagerImpl.getInstance(activity);
            UUID workerId = work.getId();
            androidx.work.impl.model.WorkSpecDao workSpecDao = mWorkManager.getWorkDatabase().workSpecDao();

            List<String> ids = Collections.singletonList(workerId.toString());

            WorkSpecDao_Impl workSpecDao_Impl =(WorkSpecDao_Impl) workSpecDao;
            StringBuilder builder1 = new StringBuilder("SELECT id, state, output, run_attempt_count FROM workspec WHERE id IN (");
            int size = ids.size();
            // appendPlaceholders writes one "?" per id, so with the single id the SQL ends "IN
            // (?)".
            androidx.room.util.StringUtil.appendPlaceholders(builder1, size);
            builder1.append(")");
            int _argCount = 0 + size;
            final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(builder1.toString(), _argCount);
            int _argIndex = 1;
            for (String _item: ids) {
                // Null ids are bound as SQL NULL; every other id is bound as a string.
                if (_item == null) {
                    _statement.bindNull(_argIndex);
                } else {
                    _statement.bindString(_argIndex, _item);
                }
                _argIndex ++;
            }
            // LiveData over the work's rows in WorkManager's own database, looked up by this
            // request's id.
            final LiveData workInfoLiveData= workSpecDao_Impl.getWorkStatusPojoLiveDataForIds(ids);

            // Turns the row list into the first row's WorkInfo, or null when the list is null or
            // empty.
            Function<List<WorkSpec.WorkInfoPojo>, WorkInfo> mOutputSupplier = input -> input == null || input.isEmpty() ? null : input.get(0).toWorkInfo();
            androidx.work.impl.utils.taskexecutor.TaskExecutor mWorkTaskExecutor = mWorkManager.getWorkTaskExecutor();


            Object mCurrentOutputLock = new Object();
            // Runs the mapping on WorkManager's task executor and emits only when the mapped value
            // differs from the one before.
            LiveData mOutputLiveData = androidx.work.impl.utils.LiveDataUtils.dedupedMappedLiveDataFor(workInfoLiveData, mOutputSupplier, mWorkTaskExecutor);


            // Scoped to the view lifecycle, so updates stop once the view is destroyed. Every case
            // except BLOCKED writes to workStatusText or the dialog, so workStatusText must be
            // non-null before the first such update.
            mOutputLiveData.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer() {

                @Override
                public void onChanged(Object wrappedListValue) {
                    WorkInfo workInfo_status = (WorkInfo) wrappedListValue;
                    if (workInfo_status != null) {
                        switch (workInfo_status.getState()) {
                            case CANCELLED:
                                // DownloadStateHolder is shared, and onResume's observer hides the
                                // downloading bar for any state other than RUNNING.
                                DownloadStateHolder.getInstance().state.setValue(DownloadState.CANCELLED);
                                if (workProgressDialog != null && workProgressDialog.isShowing()) {
                                    workProgressDialog.dismiss();

                                }
                                break;
                            case ENQUEUED:
                                workStatusText.setText("Please Wait ....");

                                break;
                            case FAILED:
                                DownloadStateHolder.getInstance().state.setValue(DownloadState.FAILED);
                                workStatusText.setTextColor(activity.getResources().getColor(R.color.red));
                                workStatusText.setText("Failed");

                                if (workProgressDialog != null && workProgressDialog.isShowing()) {
                                    workProgressDialog.dismiss();

                                }
                                break;
                            case RUNNING:

                                // Reads the worker's progress under progressTag, treating a
                                // missing value as 0.
                                int value = workInfo_status.getProgress().getInt(progressTag, 0);
                                String text = value + "%";
                                workStatusText.setText(text);
                                break;
                            case SUCCEEDED:
                                // On success the shared state becomes COMPLETED, which also hides
                                // the downloading bar.
                                DownloadStateHolder.getInstance().state.setValue(DownloadState.COMPLETED);
                                workStatusText.setText("100 %");

                                if (workProgressDialog != null && workProgressDialog.isShowing()) {
                                    workProgressDialog.dismiss();

                                }
                                break;
                            case BLOCKED:

                                break;
                        }
                    }
                }
            });

            // Reloads the level after enqueueing, so the counts are refreshed.
            loadLevelDetails();

        }

    }



    @Override
    public void onItemClick(View v, int position) {
        // A tap on a flat name opens that unit; a tap on a room name opens the checklist for it.
        switch (v.getId()) {
            case R.id.mFlatName:
                openFloor(position);
                break;
            case R.id.mRoomName:

                // The arguments come from the opened unit: unit_id is selectedUnitId and room_list
                // is its roomTypes, so the tap refers to a room of the unit shown at that moment.
                Bundle bundle = new Bundle();
                bundle.putString("currentStageId",currentStageId);
                bundle.putString("project_name",projectName);
                bundle.putString("tower_name",towerName);
                bundle.putString("block_name",blockName);
                bundle.putString("floor_name",floorName);
                bundle.putBoolean("userSnagAllowed",userSnagAllowed);
                bundle.putParcelableArrayList("room_list",roomTypes);
                bundle.putString("unit_id",selectedUnitId);
                bundle.putString("level_id",String.valueOf(levelId));
                bundle.putString("project_id",projectId);
                bundle.putString("entityId",entityId);
                // Index of the tapped room within room_list.
                bundle.putInt("room_position",position);
                Log.e("BlockName",blockName);

                if(navController.getCurrentDestination() !=null) {
                    // Navigation happens only while this fragment is the current destination. A
                    // second tap that arrives after navigation has already moved on does nothing.
                    if (navController.getCurrentDestination().getId() == R.id.snagRoomFragment) {
                        navController.navigate(R.id.action_snagRoomFragment_to_snagChecklistFragment, bundle,null);


                    }
                }

                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed when the fragment pauses, so it does not stay over another
        // screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();

        }
    }




    @Override
    public void onResume() {
        super.onResume();
        // Each resume registers a new anonymous observer for the current view, so repeated resumes
        // add observers that all set the same visibility.
        DownloadStateHolder.getInstance().state.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer() {
            @Override
            public void onChanged(Object downloadState) {

                // The downloading bar is visible only while the shared state is RUNNING.
                if (downloadState == DownloadState.RUNNING) {
                    mTextDownloadingImages.setVisibility(View.VISIBLE);
                } else {
                    mTextDownloadingImages.setVisibility(View.GONE);
                }


            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // These keys mirror the ones onCreate reads. "movement" is not written, and "unit_id"
        // stores selectedUnitId.
        outState.putString("project_name",projectName);
        outState.putString("tower_name",towerName);
        outState.putString("block_name",blockName);
        outState.putBoolean("userSnagAllowed",userSnagAllowed);
        outState.putParcelableArrayList("snag_units",snagUnits);
        outState.putString("unit_id",selectedUnitId);
        outState.putString("level_id",String.valueOf(levelId));
        outState.putString("project_id",projectId);
        outState.putString("entityId",entityId);
        outState.putString("currentStageId",currentStageId);
        outState.putInt("level_position",levelPosition);


    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {


        // Binding must come first, because the lines below use the bound views.
        unbinder = ButterKnife.bind(this, view);

        progressDialog = DialogUtils.createLoadingDialog(activity);
        userSession = new UserSession(activity);
        // The NavController is found from this view and later used by onItemClick.
        navController = androidx.navigation.Navigation.findNavController(view);
        new androidx.constraintlayout.widget.ConstraintSet();

        sceneTransition = new AutoTransition();
        sceneTransition.setDuration(3000);
        sceneTransition.setInterpolator(new BounceInterpolator());
        pendingJsonArray = new JSONArray();

        mProjectNameTXT.setText(projectName);
        // Header shows tower and block. The floor header stays hidden until a unit is opened.
        mProjectTowerWithFlatTXT.setText(towerName + ">" + blockName);
        mProjectTowerWithFloorTXT.setVisibility(View.GONE);

        requestManager = ApiManager.getInstance(activity);
        // The database and DAO are fetched again, the same way onCreate fetches them.
        database = SnagRoomDataBase.getDatabase(activity);
        snagRepository = database.getDao();

        // Starts with an empty room list until a unit is opened.
        roomTypes = new ArrayList<>();
        flatLayoutManager = new LinearLayoutManager(activity);
        // Both lists start vertical. Opening a unit switches the flat list to horizontal.
        flatLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        roomLayoutManager = new LinearLayoutManager(activity);
        roomLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mSnagFlatList.setLayoutManager(flatLayoutManager);
        mSnagRoomList.setLayoutManager(roomLayoutManager);

        SwipeRefreshLayout swipeRefresh =   view.findViewById(R.id.swipeRefreshSnagActivty);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped immediately; loadLevelDetails shows its own loading
                // dialog.
                swipeRefresh.setRefreshing(false);

                reloadLevel(SnagRoomFragment.this);


            }
        });

        String userRole = userSession.getRole();
        // The add-checklist button is visible only for the role "Inspector", compared without
        // regard to case.
        if(userRole.equalsIgnoreCase("Inspector")){
            mAddChecklistBTN.setVisibility(View.VISIBLE);

        }
        else {
            mAddChecklistBTN.setVisibility(View.GONE);

        }

        // snagUnits must be non-null here, or this call throws.
        if(!snagUnits.isEmpty()){
            // The first unit's total question count acts as a marker. Zero means the units carry
            // no counts yet, so the level is loaded from the cache or the network. Any other value
            // means the counts are present and only locks are applied.
            int total_question = snagUnits.get(0).getTotal_question_count();


            if(total_question == 0) {

                // load level from database if applicable

                int levelIdForGetDetails = Integer.parseInt(levelId);
                // Reads the cached JSON stored by saveToDataBase. A null result means nothing is
                // cached for this level.
                String json = snagRepository.getLevelDetails(levelIdForGetDetails);
                // The dialog is dismissed by applyLevelJson, or on the loadLevelDetails paths.
                loadingDialog.show();


                try {
                    if (json != null) {
                        JSONObject roomIdObj = new JSONObject(json);
                        // Cached data is applied without contacting the network.
                        applyLevelJson(roomIdObj);

                    } else {
                        loadLevelDetails();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A cached string that cannot be parsed falls back to a fresh fetch.
                    loadLevelDetails();
                }
            }else{

                // The units already carry counts, so only the lock overlay is observed and the
                // lists are rebuilt from it.
                loadLockUnits(projectId,snagUnits);

            }
        }else{


            // With no units, the lock observer still runs setupFlatList. Outside Dashboard mode it
            // tries to open levelPosition, fails, and leaves the room list empty.
            loadLockUnits(projectId,snagUnits);
        }


    }
}
