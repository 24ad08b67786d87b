/*
 * Builds a filter screen for snags. Towers come from the synced project, and checking entries
 * cascades down the hierarchy: tower to level to unit ("flat") to room type. Action needed and
 * lock are simple Yes/No flags. The four item lists and two booleans are the shared state that
 * every tab, checkbox listener and underline method reads and writes. Setup runs one second after
 * onCreate, behind a progress dialog. It then restores the last saved selection through
 * loadFilterTags. Apply and clear hand work to an executor, and saveFilterTags persists the lists
 * as JSON in the session preferences.
 */
package com.lorvarel.Snaggingapplication.IndividualActivities.filters.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Home.fragment.PendingFragment;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.RoomType;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagEntity;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagLevel;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagProjects;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagUnit;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;

import snag.app.core.filters.list.items.LevelListItem;
import snag.app.core.filters.list.items.RoomTypeListItem;
import snag.app.core.filters.list.items.SnagProjectCache;
import snag.app.core.filters.list.items.TowerListItem;
import snag.app.core.filters.list.items.UnitListItem;
import snag.app.core.filters.list.listeners.ActionNeededNoListener;
import snag.app.core.filters.list.listeners.ActionNeededYesListener;
import snag.app.core.filters.list.listeners.ApplyFiltersTask;
import snag.app.core.filters.list.listeners.FlatItemsToken;
import snag.app.core.filters.list.listeners.LevelItemsToken;
import snag.app.core.filters.list.listeners.LockNoListener;
import snag.app.core.filters.list.listeners.LockYesListener;
import snag.app.core.filters.list.listeners.RoomTypeItemsToken;
import snag.app.core.filters.list.listeners.TowerItemsToken;
import snag.app.core.storage.UserSession;
import snag.app.core.storage.local.sync.SyncEntity;
import snag.app.core.util.ProjectSelection;

import j.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the tower list is filled from project data. The level, flat and room type lists grow and
 * shrink only as entries one step up the hierarchy are checked or unchecked.
 */
public class FilterActivityBackUp18June2020 extends AppCompatActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;

    @BindView(R.id.tv_action_needed)
    public TextView tvActionNeeded;

    @BindView(R.id.tv_tower)
    public TextView tvTower;

    @BindView(R.id.tv_level)
    public TextView tvLevel;

    @BindView(R.id.tv_flat)
    public TextView tvFlat;

    @BindView(R.id.tv_room_type)
    public TextView tvRoomType;

    @BindView(R.id.tv_lock)
    public TextView tvLock;

    @BindView(R.id.ll_action_needed_underline)
    public LinearLayout llActionNeededUnderLine;

    @BindView(R.id.ll_lock_underline)
    public LinearLayout llLockUnderLine;

    @BindView(R.id.m_btn_clear_filters)
    public MaterialButton mBtnClearFilters;

    @BindView(R.id.m_btn_apply)
    public MaterialButton mBtnApply;

    @BindView(R.id.ll_tower_underline)
    public LinearLayout llTowerUnderLine;

    @BindView(R.id.ll_level_underline)
    public LinearLayout llLevelUnderLine;

    @BindView(R.id.ll_flat_underline)
    public LinearLayout llFlatUnderLine;

    @BindView(R.id.ll_room_type_underline)
    public LinearLayout llRoomTypeUnderLine;

    /**
     * Shared container that every tab clears and refills with one inflated filter_checkable_item
     * row per entry, so only one tab's rows exist at a time.
     */
    @BindView(R.id.ll_checkable_items_holder)
    public LinearLayout llCheckableItemsHolder;

    /**
     * Each list holds the entries currently offered in its tab, not just the checked ones; an
     * entry counts as chosen only when its selected flag is true. The lists are replaced wholesale
     * when loadFilterTags restores saved JSON.
     */
    public List<TowerListItem> towerItems;
    public List<LevelListItem> levelItems;
    public List<UnitListItem> flatItems;
    public List<RoomTypeListItem> roomTypeItems;

    /**
     * Result of loadSnagProjects. snagEntities is its entity list, or an empty list when no
     * project was found, so the tower loop simply adds nothing.
     */
    public SnagProjects snagProjects;
    public List<SnagEntity> snagEntities;

    /**
     * Initial tab flags: the tower tab starts enabled and the other three start disabled.
     */
    public boolean towerListEnabled = true;
    public boolean levelListEnabled = false;
    public boolean flatListEnabled = false;
    public boolean roomTypeListEnabled = false;
    /**
     * Backing state for the Yes/No rows. Yes is shown checked when the flag is true and No when it
     * is false; both values are written by saveFilterTags and read back by loadFilterTags.
     */
    public boolean actionNeeded = false;
    public boolean locked = false;

    public SnagRoomDataBase roomDataBase;

    /**
     * The dialog is shown in onCreate and dismissed at the end of the delayed setup.
     * postDelayMillis is the delay in milliseconds before that setup runs (1000 = one second).
     */
    public Dialog progressDialog;
    public long postDelayMillis = 1000;

    /**
     * Binds the views immediately, then defers all data loading and listener wiring to a Handler
     * callback, so none of the tabs respond until that callback has run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        ButterKnife.bind(this);

        d.e.a.b_2.b("Filter View");

        // The returned Dialog stays on screen through the one-second delay and is reused by the
        // clear and apply actions.
        progressDialog = d.h.a.b.d.q.e_2.E(this, "Loading...");
        progressDialog.show();

        /*---------------------- Delay ---------------*/
        Handler handler = new Handler();
        // The Handler is created on the UI thread, so this Runnable also runs there. That makes it
        // safe to touch the bound views and the database handle directly inside it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                roomDataBase = SnagRoomDataBase.getDatabase(FilterActivityBackUp18June2020.this);
                roomDataBase.getDao();

                // Must run after ButterKnife.bind, because it changes the visibility of the bound
                // room type views.
                checkSnaggingTypeByd();

                ivBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

                // Clear action: shows the progress dialog, then runs a task whose a step passes
                // this activity to e_2.x. Its b step calls PendingFragment.applyFilters and then
                // closes this screen.
                mBtnClearFilters.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!FilterActivityBackUp18June2020.this.isFinishing() || !FilterActivityBackUp18June2020.this.isDestroyed()) {
                            progressDialog.show();
                        }
                        j.b_2 executor = c_2.a();
                        j.d_2 task = new j.d_2() {
                            @Override
                            public Object a() {
                                d.h.a.b.d.q.e_2.x(FilterActivityBackUp18June2020.this);
                                return null;
                            }

                            @Override
                            public void b(Object result) {
                                PendingFragment.applyFilters();
                                FilterActivityBackUp18June2020.this.finish();
                            }
                        };
                        ((c_2.c_3) executor).execute(task);
                    }
                });

                // An empty project id means nothing can be filtered. The non-cancelable dialog
                // forces the user to close the screen, and no tab listeners are attached in this
                // branch.
                if (ProjectSelection.projectId.equalsIgnoreCase("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FilterActivityBackUp18June2020.this);
                    builder.setCancelable(false);
                    builder.setMessage("Please select a project first.");
                    builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    builder.create().show();
                } else {
                    // loadSnagProjects returns null when no synced project matches, which leaves
                    // the tower list empty. A non-numeric project id makes parseInt throw; that is
                    // caught here and printed, which leaves the tab and apply listeners unset.
                    try {
                        snagProjects = loadSnagProjects(FilterActivityBackUp18June2020.this);
                        // The ternary keeps the tower loop below working when loadSnagProjects
                        // returns null, by substituting an empty list.
                        snagEntities = snagProjects != null ? snagProjects.getSnagEntities() : new ArrayList<SnagEntity>();

                        towerItems = new ArrayList<>();
                        levelItems = new ArrayList<>();
                        flatItems = new ArrayList<>();
                        roomTypeItems = new ArrayList<>();

                        // Builds one tower entry per project entity. Levels, flats and room types
                        // start empty and are filled only as higher entries are checked.
                        for (int i = 0; i < snagEntities.size(); i++) {
                            TowerListItem item = new TowerListItem();
                            item.entity = snagEntities.get(i);
                            towerItems.add(item);
                        }


                        // Opens on the Tower tab by default. loadFilterTags may later switch to
                        // another tab if a saved tab flag is set.
                        selectFilterTab(tvTower);
                        showTowerItems();


                    /*------------------------------- Tower list------------------*/
                        tvTower.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selectFilterTab(tvTower);
                                showTowerItems();
                            }
                        });

                        // The Level, Flat and Room Type tabs each re-render from their current
                        // list, so they show whatever earlier tower, level or unit checks have
                        // added.
                        tvLevel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selectFilterTab(tvLevel);
                                showLevelItems();

                            }
                        });

                        tvFlat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selectFilterTab(tvFlat);
                                showFlatItems();

                            }
                        });

                        tvRoomType.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selectFilterTab(tvRoomType);
                                showRoomTypeItems();

                            }
                        });

                        // Builds the two Yes/No rows on the fly rather than from a list. Both rows
                        // come from the same layout and are told apart only by their text.
                        tvActionNeeded.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final FilterActivityBackUp18June2020 activity = FilterActivityBackUp18June2020.this;

                                highlightFilterLabel(activity, tvActionNeeded);

                                llCheckableItemsHolder.removeAllViews();

                                // Each row gets a fresh inflation with a null parent, so the two
                                // CheckBoxes are separate views even though both carry the id
                                // chkBx.
                                LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.filter_checkable_item, null);
                                CheckBox chkBxYes = layout.findViewById(R.id.chkBx);
                                chkBxYes.setText("Yes");
                                // Both boxes are set before any listener is attached, so the
                                // initial setChecked calls do not reach the listeners. For
                                // example, with actionNeeded false, No starts checked and Yes
                                // unchecked.
                                chkBxYes.setChecked(activity.actionNeeded);
                                activity.llCheckableItemsHolder.addView(layout);

                                LayoutInflater inflater1 = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                LinearLayout layout1 = (LinearLayout) inflater1.inflate(R.layout.filter_checkable_item, null);
                                CheckBox chkBxNo = layout1.findViewById(R.id.chkBx);
                                chkBxNo.setText("No");
                                chkBxNo.setChecked(!activity.actionNeeded);

                                // Each listener receives both boxes so it can see and change its
                                // partner; they are attached only after both checked states are in
                                // place.
                                chkBxNo.setOnCheckedChangeListener(new ActionNeededNoListener(activity, chkBxYes, chkBxNo));
                                chkBxYes.setOnCheckedChangeListener(new ActionNeededYesListener(activity, chkBxYes, chkBxNo));


                                activity.llCheckableItemsHolder.addView(layout1);

                            }
                        });

                        // Same Yes/No construction as the action-needed tab, driven by the locked
                        // flag and the lock listeners instead.
                        tvLock.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                final FilterActivityBackUp18June2020 activity = FilterActivityBackUp18June2020.this;

                                highlightFilterLabel(activity, tvLock);

                                llCheckableItemsHolder.removeAllViews();
                                llCheckableItemsHolder.removeAllViews();

                                LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.filter_checkable_item, null);
                                CheckBox chkBxYes = layout.findViewById(R.id.chkBx);
                                chkBxYes.setText("Yes");
                                // With locked true, Yes starts checked and No unchecked, set
                                // before the listeners are attached.
                                chkBxYes.setChecked(activity.locked);
                                activity.llCheckableItemsHolder.addView(layout);

                                LayoutInflater inflater1 = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                LinearLayout layout1 = (LinearLayout) inflater1.inflate(R.layout.filter_checkable_item, null);
                                CheckBox chkBxNo = layout1.findViewById(R.id.chkBx);
                                chkBxNo.setText("No");
                                chkBxNo.setChecked(!activity.locked);

                                chkBxNo.setOnCheckedChangeListener(new LockNoListener(activity, chkBxYes, chkBxNo));
                                chkBxYes.setOnCheckedChangeListener(new LockYesListener(activity, chkBxYes, chkBxNo));


                                activity.llCheckableItemsHolder.addView(layout1);

                            }
                        });

                        // Apply is wired only in the project-found branch; with no project
                        // selected the button gets no listener.
                        mBtnApply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                applyFilters(FilterActivityBackUp18June2020.this);
                            }
                        });
                    } // end try
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //Common work begins
                loadFilterTags();

                // Dismissed after loadFilterTags has replaced the lists and picked the tab, so the
                // dialog covers the restore step as well.
                progressDialog.dismiss();


            }
        }, postDelayMillis);
    }

    /*--------------------------- high light label -----------------*/

    public static void highlightFilterLabel(FilterActivityBackUp18June2020 filterActivity, TextView tvAny) {
        // Resets all six labels to the unhighlighted color, then gives only tvAny the filter_label
        // drawable. This is the same effect as selectFilterTab, exposed as a static taking the
        // activity explicitly.
        filterActivity.tvActionNeeded.setBackgroundColor(
                filterActivity.getResources().getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));
        filterActivity.tvTower.setBackgroundColor(
                filterActivity.getResources().getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));
        filterActivity.tvLevel.setBackgroundColor(
                filterActivity.getResources().getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));
        filterActivity.tvFlat.setBackgroundColor(
                filterActivity.getResources().getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));
        filterActivity.tvRoomType.setBackgroundColor(
                filterActivity.getResources().getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));
        filterActivity.tvLock.setBackgroundColor(
                filterActivity.getResources().
                        getColor(R.color.filter_screen_values_unhighlighted_filter_label_color)
        );
        // Calling setBackground replaces the plain color set just above, so the chosen label ends
        // up with the drawable instead of the color.
        tvAny.setBackground(filterActivity.getResources().getDrawable(R.drawable.filter_label));
    }


    /**
     * Shows the progress dialog, then hands an ApplyFiltersTask built around this activity to the
     * object returned by c_2.a() to execute.
     */
    public static void applyFilters(FilterActivityBackUp18June2020 filterActivity) {
        if (!filterActivity.isFinishing() || !filterActivity.isDestroyed()) {
            filterActivity.progressDialog.show();
        }
        j.b_2 executor = c_2.a();
        ApplyFiltersTask task = new ApplyFiltersTask(filterActivity);
        ((c_2.c_3) executor).execute(task);
    }

    /**
     * Serializes each list to JSON with Gson, including every item's nested entity, level, unit or
     * room type and its selected flag. The keys match the ones loadFilterTags reads. A null list
     * serializes to "null", which loadFilterTags treats as nothing saved for towers.
     */
    public static void saveFilterTags(FilterActivityBackUp18June2020 filterActivity) {

        Gson gson = new Gson();
        String slCheckableTowerTag = gson.toJson(filterActivity.towerItems);
        String slCheckableLevelTag = gson.toJson(filterActivity.levelItems);
        String slCheckableFlatTag = gson.toJson(filterActivity.flatItems);
        String slCheckableRoomTypeTag = gson.toJson(filterActivity.roomTypeItems);

        // Each put is committed on its own, making six synchronous writes to the same preferences.
        UserSession userSession = new UserSession(filterActivity);
        userSession.editor.putString(
                "FilterTags_slCheckableTowerTag", slCheckableTowerTag)
                .commit();

        userSession.editor.putString(
                "FilterTags_slCheckableLevelTag", slCheckableLevelTag)
                .commit();

        userSession.editor.putString(
                "FilterTags_slCheckableFlatTag", slCheckableFlatTag)
                .commit();

        userSession.editor.putString(
                "FilterTags_slCheckableRoomTypeTag", slCheckableRoomTypeTag)
                .commit();

        boolean actionNeeded = filterActivity.actionNeeded;
        userSession.editor.putBoolean(
                "FilterTags_sActionNeededTag", actionNeeded)
                .commit();

        boolean isLocked = filterActivity.locked;
        userSession.editor.putBoolean(
                "FilterTags_sIsLockedTag", isLocked)
                .commit();
    }

    /**
     * Offers the levels of a newly checked tower in the Level tab. The hasLevelsOfTowerSelected
     * check skips towers whose levels are already listed, so checking a tower twice does not
     * duplicate its levels.
     */
    public static void addLevelsOfTower(FilterActivityBackUp18June2020 filterActivity, TowerListItem towerListItem) {
        boolean hasSelectedLevels = filterActivity.hasLevelsOfTowerSelected(towerListItem);
        SnagEntity entity = towerListItem.entity;
        List<SnagLevel> snagLevels = entity.getSnagLevels();
        if (hasSelectedLevels == false) {
            List<LevelListItem> levelListItems = new ArrayList<>();
            for (int i = 0; i < snagLevels.size(); i++) {
                SnagLevel level = snagLevels.get(i);

                LevelListItem levelListItem = new LevelListItem();
                // Labels carry the path. For example, tower "A" with level "L1" gives "A>L1", and
                // addUnitsOfLevel and addRoomTypesOfUnit extend that prefix.
                levelListItem.label = entity.getName() + ">" + level.getName();
                levelListItem.level = level;
                levelListItems.add(levelListItem);
            }
            filterActivity.levelItems.addAll(levelListItems);
        }
    }

    /**
     * Runs when a tower is unchecked. It drops every listed level whose id belongs to that tower,
     * and first clears each such level's units and their room types, so no orphans remain lower
     * down.
     */
    public static void removeLevelsOfTower(FilterActivityBackUp18June2020 filterActivity, TowerListItem towerListItem) {
        boolean hasSelectedLevels = filterActivity.hasLevelsOfTowerSelected(towerListItem);
        List<SnagLevel> snagLevels = towerListItem.entity.getSnagLevels();
        if (hasSelectedLevels == true) {
            // Matches are collected first and removed in a second loop, so levelItems is never
            // shrunk while it is being indexed.
            List<LevelListItem> selectedLevelListItems = new ArrayList<>();

            for (int i = 0; i < filterActivity.levelItems.size(); i++) {

                LevelListItem item = filterActivity.levelItems.get(i);
                int levelId = item.level.getId();
                for (int j = 0; j < snagLevels.size(); j++) {

                    if (levelId == snagLevels.get(j).getId()) {
                        selectedLevelListItems.add(item);
                    }
                }
            }

            for (int i = 0; i < selectedLevelListItems.size(); i++) {
                LevelListItem selectedLevelItem = selectedLevelListItems.get(i);
                filterActivity.clearSelectedUnitsOfLevel(selectedLevelItem);
                filterActivity.levelItems.remove(selectedLevelItem);
            }
        }
        // Runs whether or not anything was removed, so the level underline always reflects the
        // surviving selections.
        filterActivity.updateLevelUnderline();
    }


    /**
     * Offers a checked level's units in the Flat tab, using the same first-id duplicate guard as
     * addLevelsOfTower. Each new item's label extends the level label, for example "A>L1" with
     * unit "101" gives "A>L1>101".
     */
    public static void addUnitsOfLevel(FilterActivityBackUp18June2020 filterActivity, LevelListItem levelListItem) {
        boolean hasSelectedUnits = filterActivity.hasUnitsOfLevelSelected(levelListItem);
        List<SnagUnit> snagUnits = levelListItem.level.getSnagUnits();
        if (hasSelectedUnits == false) {
            List<UnitListItem> unitListItems = new ArrayList<>();
            for (int i = 0; i < snagUnits.size(); i++) {
                SnagUnit unit = snagUnits.get(i);

                UnitListItem unitListItem = new UnitListItem();
                unitListItem.label = levelListItem.label + ">" + unit.getName();
                unitListItem.unit = unit;
                unitListItems.add(unitListItem);
            }

            filterActivity.flatItems.addAll(unitListItems);
        }
    }

    /**
     * Unchecking a level only clears that level's listed units and their room types. It does not
     * touch the level entry itself, whose selected flag is set by the caller.
     */
    public static void removeUnitsOfLevel(FilterActivityBackUp18June2020 filterActivity, LevelListItem levelListItem) {
        filterActivity.clearSelectedUnitsOfLevel(levelListItem);
    }

    /**
     * Offers a checked unit's room types in the Room Type tab unless that unit's first room type
     * is already listed. The label extends the unit path, for example "A>L1>101" becomes
     * "A>L1>101>Kitchen".
     */
    public static void addRoomTypesOfUnit(FilterActivityBackUp18June2020 filterActivity, UnitListItem unitListItem) {
        boolean hasSelectedRoomTypes = filterActivity.hasRoomTypesOfUnitSelected(unitListItem);
        List<RoomType> roomTypeList = unitListItem.unit.getRoomTypeList();
        if (hasSelectedRoomTypes == false) {
            List<RoomTypeListItem> roomTypeListItems = new ArrayList<>();
            for (int i = 0; i < roomTypeList.size(); i++) {
                RoomType roomType = roomTypeList.get(i);

                RoomTypeListItem roomTypeListItem = new RoomTypeListItem();
                roomTypeListItem.roomType = roomType;
                roomTypeListItem.label = unitListItem.label + ">" + roomType.getName();

                roomTypeListItems.add(roomTypeListItem);
            }

            filterActivity.roomTypeItems.addAll(roomTypeListItems);
        }
    }

    /**
     * Unchecking a unit removes its listed room types and refreshes the room type underline.
     */
    public static void removeRoomTypesOfUnit(FilterActivityBackUp18June2020 filterActivity, UnitListItem unitListItem) {
        filterActivity.clearSelectedRoomTypesOfUnit(unitListItem);
    }

    /**
     * Returns the cached projects when present. Otherwise it scans the sync entities for one whose
     * projectId equals the parsed selection and whose projectString is non-null. The first such
     * match is decoded with Gson and cached. Once the cache is set, later calls return it without
     * parsing or comparing the current project id.
     */
    public static SnagProjects loadSnagProjects(FilterActivityBackUp18June2020 filterActivity) {

        SnagProjectCache projectCache = SnagProjectCache.getInstance();
        if (projectCache.projects == null) {

            List<SyncEntity> syncEntityList = d.h.a.b.d.q.e_2.S(filterActivity);

            // Integer.parseInt throws NumberFormatException for a non-numeric id; onCreate catches
            // that.
            int projectId = Integer.parseInt(ProjectSelection.projectId);

            if (syncEntityList.isEmpty() == false) {
                for (int i = 0; i < syncEntityList.size(); i++) {
                    SyncEntity syncEntity = syncEntityList.get(i);
                    // A matching entry with a null projectString is skipped and the scan moves on,
                    // so an earlier empty sync row does not stop a later usable one.
                    if (syncEntity.projectId == projectId) {
                        if (syncEntity.projectString != null) {

                            projectCache.projects = (new Gson()).fromJson(syncEntity.projectString, SnagProjects.class);
                            break;
                        }
                    }
                }
            }

        }

        // Null when nothing was cached and no sync entry matched.
        return projectCache.projects;
    }

    /**
     * Instance form of highlightFilterLabel: all six labels get the plain color first, then only
     * the chosen one gets the filter_label drawable.
     */
    public final void selectFilterTab(TextView tvAny) {
        tvActionNeeded.setBackgroundColor(getResources().getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));
        tvTower.setBackgroundColor(getResources().getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));
        tvLevel.setBackgroundColor(getResources().getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));
        tvFlat.setBackgroundColor(getResources().getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));
        tvRoomType.setBackgroundColor(getResources().getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));
        tvLock.setBackgroundColor(FilterActivityBackUp18June2020.this.getResources().getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));
        tvAny.setBackground(getResources().getDrawable(R.drawable.filter_label));
    }

    /**
     * Tests only the tower's first level. The tower counts as listed when that level's id appears
     * among levelItems; a tower with no levels always yields false.
     */
    public final boolean hasLevelsOfTowerSelected(TowerListItem towerListItem) {
        boolean hasSelected = false;
        SnagEntity entity = towerListItem.entity;
        if (entity.getSnagLevels().isEmpty() == false) {
            int entityId = entity.getSnagLevels().get(0).getId();
            for (int i = 0; i < levelItems.size(); i++) {
                if (entityId == levelItems.get(i).level.getId()) {
                    hasSelected = true;
                    break;
                }
            }
        }
        return hasSelected;
    }

    /**
     * Same first-entry test for units. It returns true when the level's first unit id appears in
     * flatItems, and false when the level has no units.
     */
    public final boolean hasUnitsOfLevelSelected(LevelListItem levelListItem) {
        boolean hasSelected = false;
        SnagLevel level = levelListItem.level;
        if (level.getSnagUnits().isEmpty() == false) {
            int entityId = level.getSnagUnits().get(0).getId();
            for (int i = 0; i < flatItems.size(); i++) {
                if (entityId == flatItems.get(i).unit.getId()) {
                    hasSelected = true;
                    break;
                }
            }
        }
        return hasSelected;
    }

    /**
     * Removes every listed unit that belongs to the level and first clears each one's room types.
     * The room type and flat underlines are refreshed before returning.
     */
    public final void clearSelectedUnitsOfLevel(LevelListItem levelListItem) {

        boolean hasSelectedUnits = hasUnitsOfLevelSelected(levelListItem);
        List<SnagUnit> snagUnits = levelListItem.level.getSnagUnits();

        if (hasSelectedUnits == true) {
            List<UnitListItem> selectedUnitListItems = new ArrayList<>();

            // The nested loop compares every listed unit against every unit of the level. Matches
            // are gathered into a separate list so flatItems is not modified while it is being
            // walked.
            for (int i = 0; i < flatItems.size(); i++) {

                UnitListItem item = flatItems.get(i);
                int unitId = item.unit.getId();
                for (int j = 0; j < snagUnits.size(); j++) {

                    if (unitId == snagUnits.get(j).getId()) {
                        selectedUnitListItems.add(item);
                    }
                }
            }

            for (int k = 0; k < selectedUnitListItems.size(); k++) {
                UnitListItem selectedListItem = selectedUnitListItems.get(k);
                clearSelectedRoomTypesOfUnit(selectedListItem);
                flatItems.remove(selectedListItem);
            }
        }
        // Called even when nothing was listed, so the underline can turn invisible after the last
        // selected unit disappears.
        updateFlatUnderline();
    }

    public final boolean hasRoomTypesOfUnitSelected(UnitListItem unitListItem) {

        boolean hasSelected = false;
        List<RoomType> roomTypeList = unitListItem.unit.getRoomTypeList();
        // A unit without room types has nothing selected
        if (roomTypeList.isEmpty()) {
            return hasSelected;
        }
        // Only the first room type's id is looked up, the same rule used for levels and units.
        int roomTypeId = roomTypeList.get(0).getId();
        for (int i = 0; i < roomTypeItems.size(); i++) {
            if (roomTypeId == roomTypeItems.get(i).roomType.getId()) {
                hasSelected = true;
                break;
            }
        }
        return hasSelected;
    }

    /**
     * Removes every listed room type whose id is among this unit's room types. The inner break
     * stops after the first id match, so each listed item is collected at most once.
     */
    public final void clearSelectedRoomTypesOfUnit(UnitListItem unitListItem) {

        boolean hasSelectedRoomTypes = hasRoomTypesOfUnitSelected(unitListItem);
        List<RoomType> roomTypeList = unitListItem.unit.getRoomTypeList();
        if (hasSelectedRoomTypes == true) {
            List<RoomTypeListItem> selectedRoomTypeListItems = new ArrayList<>();

            for (int i = 0; i < roomTypeItems.size(); i++) {
                RoomTypeListItem item = roomTypeItems.get(i);
                int roomTyeId = item.roomType.getId();
                for (int j = 0; j < roomTypeList.size(); j++) {
                    if (roomTyeId == roomTypeList.get(j).getId()) {
                        selectedRoomTypeListItems.add(item);
                        break;
                    }
                }
            }

            // Removal happens after the scan, for the same reason as in clearSelectedUnitsOfLevel.
            for (int k = 0; k < selectedRoomTypeListItems.size(); k++) {
                roomTypeItems.remove(selectedRoomTypeListItems.get(k));
            }
        }
        updateRoomTypeUnderline();
    }

    // Restores the filter selection saved by a previous apply
    private void loadFilterTags() {

        // The tower key gates the whole restore. An absent key (default "") or the literal "null"
        // leaves the lists built in onCreate untouched.
        UserSession userSession = new UserSession(FilterActivityBackUp18June2020.this);
        String slCheckableTowerTag = userSession.preferences.getString("FilterTags_slCheckableTowerTag", "");
        Gson gson = new Gson();

        if (slCheckableTowerTag != null) {
            if (slCheckableTowerTag.equalsIgnoreCase("")
                    == false) {
                if (slCheckableTowerTag.equalsIgnoreCase("null") == false) {
                    String slCheckableLevelTag = userSession.preferences.getString("FilterTags_slCheckableLevelTag", "");
                    String slCheckableFlatTag = userSession.preferences.getString("FilterTags_slCheckableFlatTag", "");
                    String slCheckableRoomTypeTag = userSession.preferences.getString("FilterTags_slCheckableRoomTypeTag", "");
                    // The four lists built in onCreate are replaced by the saved ones, including
                    // their selected flags, so the tabs show the previous selection rather than
                    // fresh data.
                    towerItems = gson.fromJson(slCheckableTowerTag, new TowerItemsToken(this).getType());

                    levelItems = gson.fromJson(slCheckableLevelTag, new LevelItemsToken(this).getType());

                    flatItems = gson.fromJson(slCheckableFlatTag, new FlatItemsToken(this).getType());

                    roomTypeItems = gson.fromJson(slCheckableRoomTypeTag, new RoomTypeItemsToken(this).getType());

                    boolean bActionNeededTag = userSession.preferences.getBoolean("FilterTags_sActionNeededTag", false);
                    this.actionNeeded = bActionNeededTag;

                    boolean bIsLockedTag = userSession.preferences.getBoolean("FilterTags_sIsLockedTag", false);
                    this.locked = bIsLockedTag;

                    // saveFilterTags does not write these four keys, so with each one unset they
                    // default to false and the Tower tab chosen in onCreate stays on screen.
                    boolean bTowerListTag = userSession.preferences.getBoolean("FilterTags_bTowerListTag", false);

                    boolean bLevelListTag = userSession.preferences.getBoolean("FilterTags_bLevelListTag", false);

                    boolean bFlatListTag = userSession.preferences.getBoolean("FilterTags_bFlatListTag", false);

                    boolean bRoomTypeTag = userSession.preferences.getBoolean("FilterTags_bRoomTypeTag", false);

                    // Each true flag re-renders the shared holder, so the last true one in the
                    // order tower, level, flat, room type is the tab left showing.
                    if (bTowerListTag) {
                        selectFilterTab(tvTower);
                        showTowerItems();
                    }

                    if (bLevelListTag) {
                        selectFilterTab(tvLevel);
                        showLevelItems();
                    }

                    if (bFlatListTag) {
                        selectFilterTab(tvFlat);
                        showFlatItems();
                    }

                    if (bRoomTypeTag) {
                        selectFilterTab(tvRoomType);
                        showRoomTypeItems();
                    }

                    // Recomputes all four underlines from the restored selected flags.
                    updateTowerUnderline();
                    updateRoomTypeUnderline();
                    updateFlatUnderline();
                    updateLevelUnderline();

                    // These two underlines are only ever made visible here, never hidden, which is
                    // enough because the screen starts with whatever the layout defines.
                    if (this.actionNeeded) {
                        llActionNeededUnderLine.setVisibility(View.VISIBLE);
                    }

                    if (this.locked) {
                        llLockUnderLine.setVisibility(View.VISIBLE);
                    }

                }
            }
        }

    }


    /**
     * Shows the tower underline when at least one tower entry has selected set. Otherwise it uses
     * INVISIBLE, which keeps the underline's space in the layout.
     */
    public final void updateTowerUnderline() {

        boolean shouldShowUnderLine = false;
        if (towerItems.isEmpty()
                == false) {
            for (int i = 0; i < towerItems.size(); i++) {
                if (towerItems.get(i).selected) {
                    shouldShowUnderLine = true;
                    break;
                }
            }
        }
        if (shouldShowUnderLine) {
            llTowerUnderLine.setVisibility(View.VISIBLE);
        } else {
            llTowerUnderLine.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Same rule for room types. For example, three listed room types with one checked make it
     * VISIBLE, and none checked make it INVISIBLE.
     */
    public final void updateRoomTypeUnderline() {

        boolean shouldShowUnderLine = false;

        if (roomTypeItems.isEmpty() == false) {
            for (int i = 0; i < roomTypeItems.size(); i++) {
                if (roomTypeItems.get(i).selected) {
                    shouldShowUnderLine = true;
                    break;
                }
            }
        }

        if (shouldShowUnderLine == true) {
            llRoomTypeUnderLine.setVisibility(View.VISIBLE);
        } else {
            llRoomTypeUnderLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same rule for flats; callers include clearSelectedUnitsOfLevel and the flat checkbox
     * listener.
     */
    public final void updateFlatUnderline() {

        boolean shouldShowUnderline = false;

        if (flatItems.isEmpty() == false) {
            for (int i = 0; i < flatItems.size(); i++) {
                if (flatItems.get(i).selected == true) {
                    shouldShowUnderline = true;
                    break;
                }
            }
        }

        if (shouldShowUnderline == true) {
            llFlatUnderLine.setVisibility(View.VISIBLE);
        } else {
            llFlatUnderLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same rule for levels; called after a tower is unchecked and after each level checkbox
     * change.
     */
    public final void updateLevelUnderline() {

        boolean shouldShowUnderLine = false;

        if (levelItems.isEmpty() == false) {
            for (int i = 0; i < levelItems.size(); i++) {
                if (levelItems.get(i).selected) {
                    shouldShowUnderLine = true;
                    break;
                }
            }
        }

        if (shouldShowUnderLine) {
            llLevelUnderLine.setVisibility(View.VISIBLE);
        } else {
            llLevelUnderLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Renders one checkbox per tower, labelled with the entity name rather than an item label,
     * since towers have no parent path.
     */
    public final void showTowerItems() {
        llCheckableItemsHolder.removeAllViews();
        for (int i = 0; i < towerItems.size(); i++) {
            final TowerListItem item = towerItems.get(i);
            final boolean isSelected = item.selected;
            final String label = item.entity.getName();

            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.filter_checkable_item, null);
            CheckBox chkBx = layout.findViewById(R.id.chkBx);
            chkBx.setText(label);
            // The state is set before the listener is attached, so drawing the list does not add
            // or remove levels.
            chkBx.setChecked(isSelected);
            // The listener writes back by index. That works because checking a tower changes
            // levelItems and the lists below it, but never towerItems.
            final int finalI = i;
            chkBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    // Levels are added or removed first, then the tower's own flag is stored, and
                    // the underline is updated last so it sees the new flag.
                    if (isChecked == true) {
                        addLevelsOfTower(FilterActivityBackUp18June2020.this, item);
                    } else {
                        removeLevelsOfTower(FilterActivityBackUp18June2020.this, item);
                    }

                    towerItems.get(finalI).selected = isChecked;


                    updateTowerUnderline();
                }
            });

            llCheckableItemsHolder.addView(layout);
        }
    }

    /**
     * Renders listed levels with their path labels. Checking a level adds its units to the Flat
     * tab; unchecking clears its units and their room types.
     */
    public final void showLevelItems() {
        llCheckableItemsHolder.removeAllViews();
        for (int i = 0; i < levelItems.size(); i++) {
            final LevelListItem item = levelItems.get(i);
            final boolean isSelected = item.selected;
            item.level.getName();
            final String label = item.label;
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.filter_checkable_item, null);
            CheckBox chkBx = layout.findViewById(R.id.chkBx);
            chkBx.setText(label);
            chkBx.setChecked(isSelected);
            final int finalI = i;
            chkBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    if (isChecked) {
                        addUnitsOfLevel(FilterActivityBackUp18June2020.this, item);
                    } else {
                        removeUnitsOfLevel(FilterActivityBackUp18June2020.this, item);
                    }
                    // Index write-back holds because level changes alter flatItems and
                    // roomTypeItems but never levelItems.
                    levelItems.get(finalI).selected = isChecked;


                    updateLevelUnderline();
                }
            });
            llCheckableItemsHolder.addView(layout);
        }
    }

    /**
     * Renders listed units. Checking adds the unit's room types to the Room Type tab; unchecking
     * removes them.
     */
    public final void showFlatItems() {
        llCheckableItemsHolder.removeAllViews();
        for (int i = 0; i < flatItems.size(); i++) {
            final UnitListItem item = flatItems.get(i);
            final boolean isSelected = item.selected;
            item.unit.getName();
            final String label = item.label;
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.filter_checkable_item, null);
            CheckBox chkBx = layout.findViewById(R.id.chkBx);
            chkBx.setText(label);
            chkBx.setChecked(isSelected);
            final int finalI = i;
            chkBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    if (isChecked) {
                        addRoomTypesOfUnit(FilterActivityBackUp18June2020.this, item);
                    } else {
                        removeRoomTypesOfUnit(FilterActivityBackUp18June2020.this, item);
                    }
                    flatItems.get(finalI).selected = isChecked;


                    updateFlatUnderline();
                }
            });
            llCheckableItemsHolder.addView(layout);
        }
    }

    /**
     * Room types are the bottom of the hierarchy, so a change only flips the flag and the
     * underline without cascading.
     */
    public final void showRoomTypeItems() {
        llCheckableItemsHolder.removeAllViews();
        for (int i = 0; i < roomTypeItems.size(); i++) {
            RoomTypeListItem item = roomTypeItems.get(i);
            final boolean isSelected = item.selected;
            item.roomType.getName();
            final String label = item.label;
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.filter_checkable_item, null);
            CheckBox chkBx = layout.findViewById(R.id.chkBx);
            chkBx.setText(label);
            chkBx.setChecked(isSelected);
            final int finalI = i;
            chkBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    roomTypeItems.get(finalI).selected = isChecked;


                    updateRoomTypeUnderline();
                }
            });

            llCheckableItemsHolder.addView(layout);
        }
    }


    /**
     * When PendingFragment.movementOn is "flat" (any letter case), the Room Type tab and its
     * underline are hidden. GONE frees their layout space, unlike the INVISIBLE used for the
     * underlines.
     */
    private void checkSnaggingTypeByd() {
        String movement = PendingFragment.movementOn;
        // The null check comes first, so equalsIgnoreCase is never called on a null value.
        if (movement != null && movement.equalsIgnoreCase("flat")) {
            llRoomTypeUnderLine.setVisibility(View.GONE);
            tvRoomType.setVisibility(View.GONE);
        }
    }
}
