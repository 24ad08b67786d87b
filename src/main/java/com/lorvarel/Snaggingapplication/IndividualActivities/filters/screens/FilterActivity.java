/*
 * Runs a filter screen that narrows snags of the selected project through a cascade: ticking a
 * tower lists its levels, ticking a level lists its units, ticking a unit lists its room types,
 * and unticking removes the dependent entries all the way down. Four lists of filter items hold
 * both the choices on offer and their selected flags; each show method redraws the one shared
 * checkbox container from its list, and the underline methods mark tabs that have a selection.
 * Setup runs one second after creation, behind a loading dialog: the project is taken from a
 * one-entry cache or decoded from the stored download JSON, then any saved lists and flags from
 * preferences replace the fresh ones. Toggling, applying and clearing are handed to tasks on a
 * shared executor, and saveFilterTags writes the lists back as JSON under the keys populateFilters
 * reads.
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

import app.analytics.Analytics;
import app.snag.core.util.AppUtils;
import app.snag.core.filter.model.item.FlatItem;
import app.snag.core.filter.model.item.LevelFilterItem;
import app.snag.core.filter.model.item.EntityFilterItem;
import app.snagging.core.filters.screen.model.ProjectCache;
import app.snagging.core.filters.screen.model.RoomTypeItem;
import app.snagging.core.filters.screen.helpers.ActionNeededNoListener;
import app.snagging.core.filters.screen.helpers.ActionNeededYesListener;
import app.snagging.core.filters.screen.helpers.ApplyFiltersTask;
import app.snagging.core.filters.screen.helpers.FlatToggleTask;
import app.snagging.core.filters.screen.helpers.FlatTypeToken;
import app.snagging.core.filters.screen.helpers.LevelToggleTask;
import app.snagging.core.filters.screen.helpers.LevelTypeToken;
import app.snagging.core.filters.screen.helpers.LockNoListener;
import app.snagging.core.filters.screen.helpers.LockYesListener;
import app.snagging.core.filters.screen.helpers.RoomTypeToggleTask;
import app.snagging.core.filters.screen.helpers.RoomTypeTypeToken;
import app.snagging.core.filters.screen.helpers.TowerToggleTask;
import app.snagging.core.filters.screen.helpers.TowerTypeToken;
import app.snag.core.data.ChecklistDao;
import app.snag.core.data.local.entity.DownloadStatusItem;
import app.snag.core.data.UserSession;
import app.snagging.core.config.AppConstants;

import tasks.BackgroundTask;
import tasks.TaskExecutor;
import tasks.TaskExecutors;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the filter state for one visit to the screen in public fields, so the helper tasks and
 * listeners that are constructed with the activity can reach the same lists and flags the
 * checkboxes edit.
 */
public class FilterActivity extends AppCompatActivity {

    //    Buttons
    @BindView(R.id.mBtnClearFilters)
    public MaterialButton mBtnClearFilters;
    @BindView(R.id.mBtnApply)
    public MaterialButton mBtnApply;


    //    Views
    @BindView(R.id.tvTower)
    public TextView tvTower;
    @BindView(R.id.tvLevel)
    public TextView tvLevel;
    @BindView(R.id.tvFlat)
    public TextView tvFlat;
    @BindView(R.id.tvRoomType)
    public TextView tvRoomType;
    @BindView(R.id.tvActionNeeded)
    public TextView tvActionNeeded;
    @BindView(R.id.tvLock)
    public TextView tvLock;
    @BindView(R.id.llFlatUnderLine)
    public LinearLayout llFlatUnderLine;
    @BindView(R.id.llLevelUnderLine)
    public LinearLayout llLevelUnderLine;
    @BindView(R.id.llActionNeededUnderLine)
    public LinearLayout llActionNeededUnderLine;
    @BindView(R.id.llLockUnderLine)
    public LinearLayout llLockUnderLine;
    @BindView(R.id.llRoomTypeUnderLine)
    public LinearLayout llRoomTypeUnderLine;
    @BindView(R.id.llTowerUnderLine)
    public LinearLayout llTowerUnderLine;
    @BindView(R.id.llCheckableItemsHolder)
    public LinearLayout llCheckableItemsHolder;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    /**
     * Built once from the project's entities; after that only its items' selected flags change,
     * unless populateFilters swaps in the whole saved list.
     */
    public List<EntityFilterItem> towerItems;
    /**
     * Grows and shrinks as towers are ticked and unticked; an entry being present means its
     * tower's levels are on offer, while its selected flag marks the level itself as a filter.
     * Labels read "tower>level".
     */
    public List<LevelFilterItem> levelItems;
    /**
     * Filled from ticked levels, one entry per unit, labelled "tower>level>unit"; entries leave
     * when their level or tower is unticked.
     */
    public List<FlatItem> flatItems;
    /**
     * Filled from ticked flats, labelled with the full "tower>level>unit>room type" path; removed
     * when the owning flat, level or tower is unticked.
     */
    public List<RoomTypeItem> roomTypeItems;
    /**
     * Null when no stored download entry matches the selected project id; onCreate then builds an
     * empty tower list.
     */
    public SnagProjects selectedProject;
    public List<SnagEntity> snagEntities;
    public Dialog loadingDialog;
    //    Conditions
    public boolean shouldShowTowers = true;
    public boolean towerListSaved = false;
    public boolean levelListSaved = false;
    public boolean flatListSaved = false;
    /**
     * State of the Yes/No toggles on the Action needed and Lock tabs: the Yes box is drawn ticked
     * when the flag is true and the No box when it is false. saveFilterTags stores both flags and
     * populateFilters restores them.
     */
    public boolean actionNeeded = false;
    public boolean isLocked = false;
    /**
     * Assigned only inside the delayed setup, so both database fields are null during the first
     * delayMillis after creation.
     */
    public SnagRoomDataBase snagDatabase;
    public ChecklistDao offlineDao;
    /**
     * Wait in milliseconds before the screen is wired up; the loading dialog covers the screen for
     * this time.
     */
    public long delayMillis = 1000L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must come after setContentView, because the bound views are looked up
        // in the layout that call inflates.
        setContentView(R.layout.activity_filter);
        ButterKnife.bind(this);

        Analytics.logEvent("Filter View");
        // The dialog goes up at once and stays up through the delay until the runnable below
        // dismisses it at the end of setup.
        loadingDialog = AppUtils.createLoadingDialog(this, "Loading...");
        loadingDialog.show();

        //        Set up the screen after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A Handler built without a looper argument uses the looper of the thread that
                // creates it, here the main thread, so this runnable runs on the UI thread and can
                // touch views directly.
                snagDatabase = SnagRoomDataBase.getDatabase(FilterActivity.this);
                offlineDao = snagDatabase.getDao();

//                Room type filter is hidden when movement is by flat
                if (PendingFragment.movementOn != null && PendingFragment.movementOn.equalsIgnoreCase("flat")) {
                    // Both the room type label and its underline are removed, so in this mode no
                    // room type list can be opened from this screen.
                    llRoomTypeUnderLine.setVisibility(View.GONE);
                    tvRoomType.setVisibility(View.GONE);
                }

                ivBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                // The clear runs on the shared executor; PendingFragment.applyFilters and finish
                // are called from onPostExecute, after AppUtils.clearFilters has returned, so the
                // pending list refilters against the already cleared values.
                mBtnClearFilters.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isFinishing() || !isDestroyed()) {
                            loadingDialog.show();
                        }

                        TaskExecutor executor = TaskExecutors.getInstance();
                        BackgroundTask clearTask = new BackgroundTask() {
                            @Override
                            public Object doInBackground() {

                                AppUtils.clearFilters(FilterActivity.this);
                                return null;
                            }

                            @Override
                            public void onPostExecute(Object result) {
                                PendingFragment.applyFilters();
                                finish();
                            }
                        };
                        executor.execute(clearTask);
                    }
                });


                // An empty project id means nothing is picked yet; the else branch then shows a
                // blocking dialog instead of wiring the tabs.
                if (!AppConstants.selectedProjectId.equalsIgnoreCase("")) {
                    // loadSelectedProject returns null when no synced project matches, which leaves
                    // the tower list empty. A non-numeric project id makes it throw; that is caught
                    // here, and the tabs then keep no click handlers.
                    try {

                        selectedProject = loadSelectedProject(FilterActivity.this);
                        // Turning a null project into an empty entity list lets the loop below run
                        // with nothing to add instead of failing.
                        snagEntities = selectedProject != null ? selectedProject.getSnagEntities() : new ArrayList<SnagEntity>();

                        // Levels, flats and room types start empty; they are filled only as
                        // towers, levels and flats are ticked, or when populateFilters loads saved
                        // lists.
                        towerItems = new ArrayList<>();
                        levelItems = new ArrayList<>();
                        flatItems = new ArrayList<>();
                        roomTypeItems = new ArrayList<>();

                        // One tower item per project entity, in the order the project lists them;
                        // each wraps the entity itself so its levels can be read later.
                        for (int i = 0; i < snagEntities.size(); i++) {
                            EntityFilterItem entityFilterItem = new EntityFilterItem();
                            entityFilterItem.entity = snagEntities.get(i);
                            towerItems.add(entityFilterItem);
                        }

//                        Show the towers first
                        highlightTab(tvTower);
                        showTowers();

                        // Every tab redraws the shared container from its list each time it is
                        // tapped, so it shows entries added or removed by ticks made on other tabs
                        // since.
                        tvTower.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                highlightTab(tvTower);
                                showTowers();
                            }
                        });

                        tvLevel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                highlightTab(tvLevel);
                                showLevels();
                            }
                        });

                        tvFlat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                highlightTab(tvFlat);
                                showFlats();
                            }
                        });

                        tvRoomType.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                highlightTab(tvRoomType);
                                showRoomTypes();
                            }
                        });

                        tvActionNeeded.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Action needed and Lock tabs repaint the labels through
                                // highlightLabel, which sets the same colours and drawable as
                                // highlightTab.
                                highlightLabel(FilterActivity.this, tvActionNeeded);
                                llCheckableItemsHolder.removeAllViews();

                                LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                // Both boxes get their checked state before any listener is
                                // attached, so drawing them does not trigger the Yes/No listeners.
                                // Each tap on the tab inflates a fresh pair.
                                LinearLayout llCheckableItem2 = (LinearLayout) li.inflate(R.layout.filter_checkable_item, null);
                                final CheckBox chkBxYes = llCheckableItem2.findViewById(R.id.chkBx);
                                chkBxYes.setText("Yes");
                                chkBxYes.setChecked(actionNeeded);

                                llCheckableItemsHolder.addView(llCheckableItem2);

                                LayoutInflater li2 = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                LinearLayout llCheckableItem2b = (LinearLayout) li2.inflate(R.layout.filter_checkable_item, null);
                                final CheckBox chkBxNo = llCheckableItem2b.findViewById(R.id.chkBx);
                                chkBxNo.setText("No");
                                chkBxNo.setChecked(!actionNeeded);

                                // Both listeners receive the activity and the two boxes; what they
                                // change is decided inside those listener classes.
                                chkBxNo.setOnCheckedChangeListener(new ActionNeededNoListener(FilterActivity.this, chkBxYes, chkBxNo));

                                chkBxYes.setOnCheckedChangeListener(new ActionNeededYesListener(FilterActivity.this, chkBxYes, chkBxNo));


                                llCheckableItemsHolder.addView(llCheckableItem2b);

                            }
                        });

                        // Same Yes/No pattern as the Action needed tab, driven by isLocked instead
                        // of actionNeeded.
                        tvLock.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                highlightLabel(FilterActivity.this, tvLock);
                                llCheckableItemsHolder.removeAllViews();
                                llCheckableItemsHolder.removeAllViews();

                                LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                LinearLayout llCheckableItem2 = (LinearLayout) li.inflate(R.layout.filter_checkable_item, null);
                                final CheckBox chkBxYes = llCheckableItem2.findViewById(R.id.chkBx);
                                chkBxYes.setText("Yes");
                                chkBxYes.setChecked(isLocked);

                                llCheckableItemsHolder.addView(llCheckableItem2);

                                LayoutInflater li2 = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                LinearLayout llCheckableItem2b = (LinearLayout) li2.inflate(R.layout.filter_checkable_item, null);
                                final CheckBox chkBxNo = llCheckableItem2b.findViewById(R.id.chkBx);
                                chkBxNo.setText("No");
                                chkBxNo.setChecked(!isLocked);

                                chkBxNo.setOnCheckedChangeListener(new LockNoListener(FilterActivity.this, chkBxYes, chkBxNo));

                                chkBxYes.setOnCheckedChangeListener(new LockYesListener(FilterActivity.this, chkBxYes, chkBxNo));


                                llCheckableItemsHolder.addView(llCheckableItem2b);
                            }
                        });

                        // Apply is wired only inside this branch, so when no project is picked or
                        // the load throws, the button has no handler.
                        mBtnApply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                applyFilters(FilterActivity.this);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    // setCancelable(false) stops the back key and outside taps from dismissing the
                    // dialog; Close is the only way out, and it also finishes the activity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(FilterActivity.this);
                    builder.setCancelable(false);
                    builder.setMessage("Please select a project first.");
                    builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    AlertDialog alert11 = builder.create();
                    alert11.show();

                }

//                Populate filters
                populateFilters(FilterActivity.this);
                // Runs after populateFilters on either branch, so the dialog covers both the
                // project load and the restore of saved filters.
                loadingDialog.dismiss();
            }
        }, delayMillis);
    }

    /**
     * Clears the container and adds one checkbox per tower, labelled with the entity name and
     * ticked from its selected flag. The checked state is set before the listener is attached, so
     * redrawing the list never re-runs the cascade.
     */
    public final void showTowers() {
        llCheckableItemsHolder.removeAllViews();
        for (int i = 0; i < towerItems.size(); i++) {

            final int position = i;
            final EntityFilterItem item = towerItems.get(position);
            final boolean checked = item.selected;
            final String itemName = item.entity.getName();

            LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout llCheckableItem = (LinearLayout) li.inflate(R.layout.filter_checkable_item, null);
            final CheckBox chkBx = llCheckableItem.findViewById(R.id.chkBx);
            chkBx.setText(itemName);
            chkBx.setChecked(checked);

            chkBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // The level list is changed before the flag is stored because
                    // addLevelsForTower and removeLevelsForTower decide from whether the tower's
                    // first level is already in levelItems, not from the selected flag. Then the
                    // background toggle is queued and the underline refreshed.
                    if (isChecked) {
                        addLevelsForTower(FilterActivity.this, item);
                    } else {
                        removeLevelsForTower(FilterActivity.this, item);
                    }

                    // position indexes towerItems as it was when drawn; ticking a tower never
                    // resizes towerItems, so the index still points at item.
                    towerItems.get(position).selected = isChecked;

                    toggleTower(FilterActivity.this, item, isChecked);
                    updateTowerUnderline();
                }
            });


            llCheckableItemsHolder.addView(llCheckableItem);
        }
    }

    /**
     * Same layout as showTowers, but each box shows the item's path label, for example "Tower
     * A>Level 1", so levels with the same name in different towers stay distinguishable.
     */
    public final void showLevels() {

        llCheckableItemsHolder.removeAllViews();

        for (int i = 0; i < levelItems.size(); i++) {

            final int position = i;
            final LevelFilterItem item = levelItems.get(position);
            final boolean checked = item.selected;
            final String itemName = item.level.getName();
            final String itemToolTip = item.label;


            LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout llCheckableItem = (LinearLayout) li.inflate(R.layout.filter_checkable_item, null);
            final CheckBox chkBx = llCheckableItem.findViewById(R.id.chkBx);
            chkBx.setText(itemToolTip);
            chkBx.setChecked(checked);

            chkBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        addUnitsForLevel(FilterActivity.this, item);
                    } else {
                        removeUnitsForLevel(FilterActivity.this, item);
                    }

                    // Ticking a level changes only flatItems, so levelItems keeps the size it had
                    // when these boxes were drawn and position stays valid.
                    levelItems.get(position).selected = isChecked;

                    toggleLevel(FilterActivity.this, item, isChecked);
                    updateLevelUnderline();
                }
            });

            llCheckableItemsHolder.addView(llCheckableItem);
        }
    }

    /**
     * Shows one box per listed unit with its full path label, for example "Tower A>Level 1>Flat
     * 3"; ticking a unit lists or unlists its room types.
     */
    public final void showFlats() {

        llCheckableItemsHolder.removeAllViews();

        for (int i = 0; i < flatItems.size(); i++) {

            final int position = i;
            final FlatItem item = flatItems.get(position);
            final boolean checked = item.selected;
            final String itemName = item.flat.getName();
            final String itemToolTip = item.label;

            LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout llCheckableItem = (LinearLayout) li.inflate(R.layout.filter_checkable_item, null);
            final CheckBox chkBx = llCheckableItem.findViewById(R.id.chkBx);
            chkBx.setText(itemToolTip);
            chkBx.setChecked(checked);

            chkBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        addRoomTypesForUnit(FilterActivity.this, item);
                    } else {
                        removeRoomTypesForUnit(FilterActivity.this, item);
                    }

                    // Ticking a flat changes only roomTypeItems, so flatItems keeps the size it
                    // had when these boxes were drawn and position stays valid.
                    flatItems.get(position).selected = isChecked;

                    toggleFlat(FilterActivity.this, item, isChecked);
                    updateFlatUnderline();
                }
            });

            llCheckableItemsHolder.addView(llCheckableItem);
        }
    }

    /**
     * Room types are the last step of the cascade: ticking one only stores its flag, queues the
     * background toggle and refreshes the underline, with no child list to update.
     */
    public final void showRoomTypes() {

        llCheckableItemsHolder.removeAllViews();

        for (int i = 0; i < roomTypeItems.size(); i++) {

            final int position = i;
            final RoomTypeItem item = roomTypeItems.get(position);
            final boolean checked = item.selected;
            final String itemName = item.roomType.getName();
            final String itemToolTip = item.label;


            LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout llCheckableItem = (LinearLayout) li.inflate(R.layout.filter_checkable_item, null);
            final CheckBox chkBx = llCheckableItem.findViewById(R.id.chkBx);
            chkBx.setText(itemToolTip);
            chkBx.setChecked(checked);

            chkBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    roomTypeItems.get(position).selected = isChecked;

                    toggleRoomType(FilterActivity.this, roomTypeItems.get(position), isChecked);

                    updateRoomTypeUnderline();
                }
            });

            llCheckableItemsHolder.addView(llCheckableItem);
        }
    }

    /**
     * Shows the tower underline when at least one tower item is selected; INVISIBLE instead of
     * GONE keeps the space the underline takes, so the tab row does not shift. An empty list
     * counts as nothing selected.
     */
    public final void updateTowerUnderline() {
        boolean towerSelected = false;

        if (!towerItems.isEmpty()) {

            for (int i = 0; i < towerItems.size(); i++) {

                if (towerItems.get(i).selected) {
                    towerSelected = true;
                    break;
                }
            }
        }


        if (towerSelected) {
            llTowerUnderLine.setVisibility(View.VISIBLE);
        } else {
            llTowerUnderLine.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Same rule as updateTowerUnderline for the level list; it is also called from
     * removeLevelsForTower after levels are taken away.
     */
    public final void updateLevelUnderline() {
        boolean levelSelected = false;

        if (!levelItems.isEmpty()) {

            for (int j = 0; j < levelItems.size(); j++) {

                if (levelItems.get(j).selected) {
                    levelSelected = true;
                    break;
                }
            }
        }


        if (levelSelected) {
            llLevelUnderLine.setVisibility(View.VISIBLE);
        } else {
            llLevelUnderLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same rule for flats; deselectUnitsOfLevel calls it after removing a level's units.
     */
    public final void updateFlatUnderline() {
        boolean flatSelected = false;

        if (!flatItems.isEmpty()) {

            for (int i = 0; i < flatItems.size(); i++) {

                if (flatItems.get(i).selected) {
                    flatSelected = true;
                    break;
                }
            }
        }


        if (flatSelected) {
            llFlatUnderLine.setVisibility(View.VISIBLE);
        } else {
            llFlatUnderLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same rule for room types; deselectRoomTypesOfUnit calls it after removing a unit's room
     * types.
     */
    public final void updateRoomTypeUnderline() {
        boolean roomtypeSelected = false;

        if (!roomTypeItems.isEmpty()) {

            for (int i = 0; i < roomTypeItems.size(); i++) {

                if (roomTypeItems.get(i).selected) {
                    roomtypeSelected = true;
                    break;
                }
            }
        }

        if (roomtypeSelected) {
            llRoomTypeUnderLine.setVisibility(View.VISIBLE);
        } else {
            llRoomTypeUnderLine.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Answers whether this tower's levels are already listed in levelItems, not whether any is
     * ticked, and looks only for the tower's first level id. Example: the tower has levels with
     * ids 5 and 6 and levelItems holds an item with id 5, so the result is true. This relies on a
     * tower's levels always being added and removed as one group.
     */
    public final boolean areLevelsSelectedForTower(EntityFilterItem towerItem) {
        boolean levelsSelected = false;

        SnagEntity entity = towerItem.entity;

        // A tower without levels reports false, and addLevelsForTower then has nothing to add.
        if (!entity.getSnagLevels().isEmpty()) {

//            Get the first level
            int firstLevelID = entity.getSnagLevels().get(0).getId();

            for (int i = 0; i < levelItems.size(); i++) {

                if (firstLevelID == levelItems.get(i).level.getId()) {
                    levelsSelected = true;
                    break;
                }
            }

        }


        return levelsSelected;
    }

    /**
     * Same first-id check one step down: true when the level's first unit id appears in flatItems,
     * false when the level has no units.
     */
    public final boolean areUnitsSelectedForLevel(LevelFilterItem levelItem) {
        boolean flatsSelected = false;

        SnagLevel level = levelItem.level;

        if (!level.getSnagUnits().isEmpty()) {

//            Get the first unit
            int firstUnitID = level.getSnagUnits().get(0).getId();

            for (int i = 0; i < flatItems.size(); i++) {

                if (firstUnitID == flatItems.get(i).flat.getId()) {
                    flatsSelected = true;
                    break;
                }
            }

        }


        return flatsSelected;
    }

    /**
     * Same check for a unit's room types; a unit with an empty room type list returns false at
     * once.
     */
    public final boolean areRoomTypesSelectedForUnit(FlatItem flatItem) {
        boolean roomTypeSelected = false;

        List<RoomType> roomTypes = flatItem.flat.getRoomTypeList();

        if (roomTypes.isEmpty()) {
            return roomTypeSelected;
        }

//        Get the first room type
        int firstRoomTypeID = roomTypes.get(0).getId();

        for (int i = 0; i < roomTypeItems.size(); i++) {

            if (firstRoomTypeID == roomTypeItems.get(i).roomType.getId()) {
                roomTypeSelected = true;
                break;
            }
        }


        return roomTypeSelected;
    }

    /**
     * Removes every flat item whose unit belongs to this level, clearing each one's room types
     * first. When the level's first unit is not listed, nothing is removed and only the underline
     * is refreshed.
     */
    public final void deselectUnitsOfLevel(LevelFilterItem levelItem) {

        boolean unitsSelected = areUnitsSelectedForLevel(levelItem);

        List<SnagUnit> units = levelItem.level.getSnagUnits();

        if (unitsSelected) {

            List<FlatItem> flatItemsForLevels = new ArrayList<>();

            // Matches are collected into a separate list before anything is removed, so removing
            // from flatItems never shifts the indexes this loop is walking.
            for (int i = 0; i < flatItems.size(); i++) {


                FlatItem flatItem = flatItems.get(i);

                int flatID = flatItem.flat.getId();

                for (int j = 0; j < units.size(); j++) {
                    SnagUnit unit = units.get(j);

                    if (flatID == unit.getId()) {
                        flatItemsForLevels.add(flatItem);
                    }
                }

            }

            for (int i = 0; i < flatItemsForLevels.size(); i++) {

                FlatItem item = flatItemsForLevels.get(i);

                // Room types go before the flat item itself, so no room type entry outlives the
                // unit it was listed under.
                deselectRoomTypesOfUnit(item);

                flatItems.remove(item);

            }

        }

        updateFlatUnderline();
    }

    /**
     * Removes every room type item whose id matches one of this unit's room types, then refreshes
     * the room type underline whether or not anything was removed.
     */
    public final void deselectRoomTypesOfUnit(FlatItem flatItem) {

        boolean roomTypesSelected = areRoomTypesSelectedForUnit(flatItem);

        List<RoomType> roomTypes = flatItem.flat.getRoomTypeList();

        if (roomTypesSelected) {

            List<RoomTypeItem> roomTypeItemsForUnit = new ArrayList<>();

            for (int i = 0; i < roomTypeItems.size(); i++) {


                RoomTypeItem roomTypeItem = roomTypeItems.get(i);

                int roomTypeID = roomTypeItem.roomType.getId();

                for (int j = 0; j < roomTypes.size(); j++) {
                    RoomType roomType = roomTypes.get(j);

                    // The break stops the inner scan at the first match, so each room type item is
                    // collected at most once even if the unit repeats an id.
                    if (roomTypeID == roomType.getId()) {
                        roomTypeItemsForUnit.add(roomTypeItem);
                        break;
                    }
                }

            }

            for (int i = 0; i < roomTypeItemsForUnit.size(); i++) {

                RoomTypeItem item = roomTypeItemsForUnit.get(i);

                roomTypeItems.remove(item);


            }

        }

        updateRoomTypeUnderline();
    }


    /**
     * Returns the project from ProjectCache if it is already loaded; otherwise it scans the stored
     * download entries for the selected project id, decodes the first matching JSON with Gson and
     * caches it. Returns null when no entry matches or none of the matches has JSON.
     */
    public static SnagProjects loadSelectedProject(FilterActivity activity) {

        SnagProjects snagProjects = null;

        ProjectCache project = ProjectCache.getInstance();

        if (project.snagProjects == null) {

            List<DownloadStatusItem> statusItems = AppUtils.getDownloadStatusList(activity);

            int projectID = Integer.parseInt(AppConstants.selectedProjectId);
            if (!statusItems.isEmpty()) {
                for (int i = 0; i < statusItems.size(); i++) {
                    // Entries for this project without JSON are skipped, so a later entry that
                    // does carry JSON can still be used.
                    if (statusItems.get(i).projectId == projectID && statusItems.get(i).projectJson != null) {

//                        Get the json
                        String json = statusItems.get(i).projectJson;

                        Gson gson = new Gson();

                        snagProjects = gson.fromJson(json, SnagProjects.class);

                        // Once cached, later calls return this object without reading the download
                        // list or comparing it with selectedProjectId again.
                        project.snagProjects = snagProjects;
                        break;
                    }
                }

            }


        } else {
            snagProjects = project.snagProjects;
        }

        return snagProjects;
    }

    /**
     * Resets all six labels to the plain colour, then gives the chosen one the highlight drawable;
     * setBackground replaces the colour just set on that label, so exactly one label is
     * highlighted.
     */
    public final void highlightTab(TextView tabToHighlight) {

//        Reset all labels to the unhighlighted color
        tvActionNeeded.setBackgroundColor(getResources().getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));
        tvTower.setBackgroundColor(getResources().getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));
        tvLevel.setBackgroundColor(getResources().getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));
        tvFlat.setBackgroundColor(getResources().getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));
        tvRoomType.setBackgroundColor(getResources().getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));

        tvLock.setBackgroundColor(getResources().getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));

//        Highlight tab
        tabToHighlight.setBackground(getResources().getDrawable(R.drawable.filter_label));
    }

    /**
     * Static counterpart of highlightTab that works through the given activity; it paints the same
     * colours and drawable.
     */
    public static void highlightLabel(FilterActivity activity, TextView labelToHighlight) {

//        Reset all labels to the unhighlighted color
        activity.tvActionNeeded.setBackgroundColor(activity.getResources().getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));
        activity.tvTower.setBackgroundColor(activity.getResources().getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));
        activity.tvLevel.setBackgroundColor(activity.getResources().getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));
        activity.tvFlat.setBackgroundColor(activity.getResources().getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));
        activity.tvRoomType.setBackgroundColor(activity.getResources().getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));

        activity.tvLock.setBackgroundColor(activity.getResources().getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));

//        Highlight tab
        labelToHighlight.setBackground(activity.getResources().getDrawable(R.drawable.filter_label));
    }

    /**
     * Shows the loading dialog and queues ApplyFiltersTask with the whole activity; this method
     * returns at once and the rest of the apply happens in that task.
     */
    public static void applyFilters(FilterActivity activity) {

        if (!activity.isFinishing() || !activity.isDestroyed()) {
            activity.loadingDialog.show();
        }

        TaskExecutor executor = TaskExecutors.getInstance();
        ApplyFiltersTask applyTask = new ApplyFiltersTask(activity);
        executor.execute(applyTask);
    }

    /**
     * Writes the four lists as Gson JSON and the two Yes/No flags under the keys populateFilters
     * reads back; each item's selected flag and label travel inside the JSON, so ticks survive
     * between visits. A null tower list is written as the text "null", which populateFilters
     * treats as no saved filters.
     */
    public static void saveFilterTags(FilterActivity activity) {

        Gson gson = new Gson();
        String tower = gson.toJson(activity.towerItems);
        String levels = gson.toJson(activity.levelItems);
        String flats = gson.toJson(activity.flatItems);
        String roomType = gson.toJson(activity.roomTypeItems);


        UserSession session = new UserSession(activity);
        session.editor.putString("FilterTags_slCheckableTowerTag", tower).commit();
        session.editor.putString("FilterTags_slCheckableLevelTag", levels).commit();
        session.editor.putString("FilterTags_slCheckableFlatTag", flats).commit();
        session.editor.putString("FilterTags_slCheckableRoomTypeTag", roomType).commit();

        session.editor.putBoolean("FilterTags_sActionNeededTag", activity.actionNeeded).commit();
        session.editor.putBoolean("FilterTags_sIsLockedTag", activity.isLocked).commit();
    }

    /**
     * Queues TowerToggleTask with the item and its new state; by this point the listener has
     * already updated levelItems and the item's selected flag.
     */
    private static void toggleTower(FilterActivity activity, EntityFilterItem item, boolean selected) {

        TaskExecutor executor = TaskExecutors.getInstance();
        TowerToggleTask toggleTask = new TowerToggleTask(activity, item, selected);
        executor.execute(toggleTask);
    }

    /**
     * Queues LevelToggleTask after the listener has updated flatItems and the level's selected
     * flag.
     */
    private static void toggleLevel(FilterActivity activity, LevelFilterItem item, boolean selected) {
        TaskExecutor executor = TaskExecutors.getInstance();
        LevelToggleTask toggleTask = new LevelToggleTask(activity, item, selected);
        executor.execute(toggleTask);
    }

    /**
     * Queues FlatToggleTask after the listener has updated roomTypeItems and the flat's selected
     * flag.
     */
    private static void toggleFlat(FilterActivity activity, FlatItem item, boolean selected) {
        TaskExecutor executor = TaskExecutors.getInstance();
        FlatToggleTask toggleTask = new FlatToggleTask(activity, item, selected);
        executor.execute(toggleTask);
    }

    /**
     * Queues RoomTypeToggleTask after the listener has stored the room type's selected flag.
     */
    private static void toggleRoomType(FilterActivity activity, RoomTypeItem item, boolean selected) {
        TaskExecutor executor = TaskExecutors.getInstance();
        RoomTypeToggleTask toggleTask = new RoomTypeToggleTask(activity, item, selected);
        executor.execute(toggleTask);
    }

    /**
     * Appends one level item per level of the tower, labelled "tower>level", unless the tower's
     * levels are already listed, which stops a re-tick from adding duplicates. Example: tower "B"
     * with levels "G" and "1" adds "B>G" and "B>1".
     */
    public static void addLevelsForTower(FilterActivity activity, EntityFilterItem towerItem) {

        boolean levelsHasSelected = activity.areLevelsSelectedForTower(towerItem);

        SnagEntity entity = towerItem.entity;

        List<SnagLevel> levels = entity.getSnagLevels();

        if (!levelsHasSelected) {

            List<LevelFilterItem> levelFilterItems = new ArrayList<>();

            for (int i = 0; i < levels.size(); i++) {
                SnagLevel level = levels.get(i);

                LevelFilterItem levelFilterItem = new LevelFilterItem();

                String label = entity.getName() + ">" + level.getName();

                levelFilterItem.label = label;
                levelFilterItem.level = level;

                levelFilterItems.add(levelFilterItem);

            }

            activity.levelItems.addAll(levelFilterItems);

        }


    }

    /**
     * Reverse of addLevelsForTower: when the tower's levels are listed, every level item that
     * belongs to it is removed along with its units and their room types. The level underline is
     * refreshed on both paths.
     */
    public static void removeLevelsForTower(FilterActivity activity, EntityFilterItem towerItem) {

        boolean levelsHasSelected = activity.areLevelsSelectedForTower(towerItem);

        SnagEntity entity = towerItem.entity;

        List<SnagLevel> levels = entity.getSnagLevels();

        if (levelsHasSelected) {

            List<LevelFilterItem> levelFilterItemsForTower = new ArrayList<>();

            // Matches are collected first and removed afterwards, so removing from levelItems
            // never shifts the indexes this loop is walking.
            for (int i = 0; i < activity.levelItems.size(); i++) {

                LevelFilterItem item = activity.levelItems.get(i);
                int levelID = item.level.getId();

                for (int j = 0; j < levels.size(); j++) {

                    if (levelID == levels.get(j).getId()) {
                        levelFilterItemsForTower.add(item);
                    }
                }

            }

            for (int i = 0; i < levelFilterItemsForTower.size(); i++) {

                LevelFilterItem item = levelFilterItemsForTower.get(i);

                // Units are cleared before their level item is removed, so no flat or room type
                // entry is left under a level that is gone.
                activity.deselectUnitsOfLevel(item);

                activity.levelItems.remove(item);

            }

        }

        activity.updateLevelUnderline();
    }

    /**
     * Appends one flat item per unit of the level unless the level's units are already listed. The
     * label extends the level's label, so "B>1" and unit "Flat 12" give "B>1>Flat 12".
     */
    public static void addUnitsForLevel(FilterActivity activity, LevelFilterItem levelItem) {

        boolean flatsHasSelected = activity.areUnitsSelectedForLevel(levelItem);

        List<SnagUnit> units = levelItem.level.getSnagUnits();

        if (!flatsHasSelected) {

            List<FlatItem> flatItemsForLevel = new ArrayList<>();

            for (int i = 0; i < units.size(); i++) {

                SnagUnit unit = units.get(i);

                FlatItem flatItem = new FlatItem();
                flatItem.label = levelItem.label + ">" + unit.getName();
                flatItem.flat = unit;

                flatItemsForLevel.add(flatItem);
            }

            activity.flatItems.addAll(flatItemsForLevel);

        }


    }

    /**
     * Delegates to deselectUnitsOfLevel, which also refreshes the flat underline.
     */
    public static void removeUnitsForLevel(FilterActivity activity, LevelFilterItem levelItem) {

        activity.deselectUnitsOfLevel(levelItem);
    }

    /**
     * Appends one room type item per room type of the unit unless they are already listed; labels
     * extend the flat's label, for example "B>1>Flat 12" and "Kitchen" give "B>1>Flat 12>Kitchen".
     */
    public static void addRoomTypesForUnit(FilterActivity activity, FlatItem flatItem) {

        boolean roomTypesHasSelected = activity.areRoomTypesSelectedForUnit(flatItem);

        List<RoomType> roomTypes = flatItem.flat.getRoomTypeList();

        if (!roomTypesHasSelected) {

            List<RoomTypeItem> roomTypeItemsForUnit = new ArrayList<>();

            for (int i = 0; i < roomTypes.size(); i++) {

                RoomType roomType = roomTypes.get(i);

                RoomTypeItem roomTypeItem = new RoomTypeItem();
                roomTypeItem.roomType = roomType;
                roomTypeItem.label = flatItem.label + ">" + roomType.getName();

                roomTypeItemsForUnit.add(roomTypeItem);

            }

            activity.roomTypeItems.addAll(roomTypeItemsForUnit);

        }


    }

    /**
     * Delegates to deselectRoomTypesOfUnit, which also refreshes the room type underline.
     */
    public static void removeRoomTypesForUnit(FilterActivity activity, FlatItem flatItem) {

        activity.deselectRoomTypesOfUnit(flatItem);
    }

    /**
     * Restores the previous visit's filters: when saved tower JSON exists, all four lists are
     * replaced with their saved versions, the two Yes/No flags are reloaded, the remembered tab is
     * opened and the underlines are set. With nothing saved, the lists built in onCreate stay as
     * they are.
     */
    private static void populateFilters(FilterActivity activity) {

        UserSession session = new UserSession(activity);

        String towerItemsJson = session.preferences.getString("FilterTags_slCheckableTowerTag", "");
        Gson gson = new Gson();
        // Saved filters count as present only when the tower JSON is neither empty nor the literal
        // "null"; the other three lists are read only on that condition.
        if (towerItemsJson != null && !towerItemsJson.equalsIgnoreCase("") && !towerItemsJson.equalsIgnoreCase("null")) {

            String levelItemsJson = session.preferences.getString("FilterTags_slCheckableLevelTag", "");
            String flatItemsJson = session.preferences.getString("FilterTags_slCheckableFlatTag", "");
            String roomTypeItemsJson = session.preferences.getString("FilterTags_slCheckableRoomTypeTag", "");

            // Each list is decoded with the Type its token supplies and replaces the list built in
            // onCreate, bringing back the saved labels and selected flags.
            Type towerItemsType = new TowerTypeToken(activity).type;
            activity.towerItems = gson.fromJson(towerItemsJson, towerItemsType);
            // Towers are drawn before the other lists are loaded; their listeners read
            // activity.levelItems when tapped, so they see the lists loaded below.
            activity.highlightTab(activity.tvTower);
            activity.showTowers();

            Type levelItemType = new LevelTypeToken(activity).type;
            activity.levelItems = gson.fromJson(levelItemsJson, levelItemType);

            Type flatItemType = new FlatTypeToken(activity).type;
            activity.flatItems = gson.fromJson(flatItemsJson, flatItemType);

            Type roomTypeItemType = new RoomTypeTypeToken(activity).type;
            activity.roomTypeItems = gson.fromJson(roomTypeItemsJson, roomTypeItemType);

//            Load booleans
            activity.actionNeeded = session.preferences.getBoolean("FilterTags_sActionNeededTag", false);
            activity.isLocked = session.preferences.getBoolean("FilterTags_sIsLockedTag", false);

            // These four flags pick the tab to open on and default to false. They are checked in
            // order, so the last true one decides which list stays on screen: with levels and
            // flats both true, flats are shown.
            boolean showTowers = session.preferences.getBoolean("FilterTags_bTowerListTag", false);
            boolean showLevels = session.preferences.getBoolean("FilterTags_bLevelListTag", false);
            boolean showFlats = session.preferences.getBoolean("FilterTags_bFlatListTag", false);
            boolean showRoomTypes = session.preferences.getBoolean("FilterTags_bRoomTypeTag", false);


            if (showTowers) {
                activity.highlightTab(activity.tvTower);
                activity.showTowers();
            }

            if (showLevels) {
                activity.highlightTab(activity.tvLevel);
                activity.showLevels();
            }

            if (showFlats) {
                activity.highlightTab(activity.tvFlat);
                activity.showFlats();
            }

            if (showRoomTypes) {
                activity.highlightTab(activity.tvRoomType);
                activity.showRoomTypes();
            }

//            Update the appropriate views
            activity.updateTowerUnderline();
            // All four underlines are recomputed from the restored selected flags, whichever tab
            // ended up open.
            activity.updateRoomTypeUnderline();
            activity.updateFlatUnderline();
            activity.updateLevelUnderline();

//            Set the appropriate underlines for the specific values
            if (activity.actionNeeded) {
                // The Yes/No underlines are only turned on here; a false flag leaves them as the
                // layout set them.
                activity.llActionNeededUnderLine.setVisibility(View.VISIBLE);

            }

            if (activity.isLocked) {
                activity.llLockUnderLine.setVisibility(View.VISIBLE);
            }
        }

    }

}
