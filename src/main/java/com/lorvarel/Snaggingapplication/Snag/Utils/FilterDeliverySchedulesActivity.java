/*
 * Lets the user build a delivery-schedule filter as a four-tier cascade of checkbox lists
 * (projects, then their entities, levels and units), plus stage and status choices. All six tabs
 * draw into one shared container. Checking an item in one tier appends all of that item's children
 * to the next tier's list; unchecking removes those children and, in turn, their descendants. The
 * lists are seeded from downloaded project JSON and stored delivery schedules, then overwritten by
 * any selections saved earlier to preferences as JSON. Apply hands the activity to a background
 * task, and Clear Filters clears stored filters and closes the screen with result code 2.
 */
package com.lorvarel.Snaggingapplication.Snag.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagEntity;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagLevel;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagProjects;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagUnit;
import com.lorvarel.Snaggingapplication.R;

import app.snag.core.filter.model.item.StageFilterItem;
import app.snag.core.filter.model.item.FlatItem;
import app.snag.core.filter.model.item.LevelFilterItem;
import app.snag.core.filter.model.item.EntityFilterItem;
import app.snag.core.data.local.entity.DownloadStatusItem;
import app.snag.core.data.UserSession;
import app.snag.core.ui.delivery.OpenStatusListener;
import app.snag.core.ui.delivery.CompleteStatusListener;
import app.snag.core.ui.delivery.StageCheckListener;
import app.snag.core.ui.delivery.DeliverySchedulesTypeToken;
import app.snag.core.ui.delivery.ProjectListTypeToken;
import app.snag.core.ui.delivery.EntityListTypeToken;
import app.snag.core.ui.delivery.LevelListTypeToken;
import app.snag.core.ui.delivery.UnitListTypeToken;
import app.snag.core.ui.delivery.StageListTypeToken;
import app.snag.core.ui.delivery.FilterApplyTask;
import app.snag.core.delivery.model.DeliverySchedule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FilterDeliverySchedulesActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * openSelected and completeSelected set the initial state of the two Status checkboxes and
     * drive the status underline. stageSelected mirrors whether any stage item is selected, as
     * last computed by updateStageUnderline.
     */
    public boolean stageSelected = false;
    public boolean levelSelected = false;
    public boolean flatSelected = false;
    public boolean towerSelected = false;
    public boolean projectSelected = false;
    public boolean openSelected = false;
    public boolean completeSelected = false;
    /**
     * Delay in milliseconds, here one second, before the runnable posted in onCreate builds the
     * screen and dismisses the loading dialog.
     */
    public long delayMillis = 1000;
    /**
     * Each underline bar marks a tab that holds at least one selection. The update*Underline
     * methods switch it between VISIBLE and INVISIBLE, so the bar keeps its space in the layout
     * either way.
     */
    @BindView(R.id.llProjectUnderLine)
    public LinearLayout llProjectUnderLine;
    @BindView(R.id.llTowerUnderLine)
    public LinearLayout llTowerUnderLine;
    @BindView(R.id.llLevelUnderLine)
    public LinearLayout llLevelUnderLine;
    @BindView(R.id.llFlatUnderLine)
    public LinearLayout llFlatUnderLine;
    @BindView(R.id.llStatusUnderLine)
    public LinearLayout llStatusUnderLine;
    @BindView(R.id.llStageUnderLine)
    public LinearLayout llStageUnderLine;
    @BindView(R.id.btnApply)
    public MaterialButton mBtnApply;
    @BindView(R.id.btnClearFilters)
    public MaterialButton mBtnClearFilters;
    @BindView(R.id.tvProject)
    public TextView tvProject;
    @BindView(R.id.tvTower)
    public TextView tvTower;
    @BindView(R.id.tvLevel)
    public TextView tvLevel;
    @BindView(R.id.tvFlat)
    public TextView tvFlat;
    @BindView(R.id.tvStatus)
    public TextView tvStatus;
    @BindView(R.id.tvStage)
    public TextView tvStage;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    /**
     * Single container reused by all six tabs. Every tab renderer calls removeAllViews before
     * inflating its own checkbox rows, so only one tier is on screen at a time.
     */
    @BindView(R.id.llCheckableItemsHolder)
    public LinearLayout llCheckableItemsHolder;
    /**
     * Holds the distinct stages from stored delivery schedules, or the saved copy restored by
     * loadFilters. Each item's selected flag is what the Stage tab checkboxes show.
     */
    public ArrayList<StageFilterItem> stageFilterItems;
    public Dialog loadingDialog;
    /**
     * Top tier of the cascade. A project's checked state lives on the SnagProjects object itself,
     * through isChecked and setChecked.
     */
    public ArrayList<SnagProjects> projects;
    /**
     * Lower tiers of the cascade, appended to and pruned by the add* and remove* helpers as parent
     * items are checked and unchecked. They start empty in onCreate unless loadFilters replaces
     * them.
     */
    public ArrayList<EntityFilterItem> entityFilterItems;
    public ArrayList<LevelFilterItem> levelFilterItems;
    public ArrayList<FlatItem> unitFilterItems;

    /**
     * Builds the project list by parsing the projectJson of each download status entry with Gson.
     * Entries whose projectJson is null are skipped, and an empty status list yields an empty
     * result, which leaves the Project tab with no rows.
     */
    public static List loadProjects(FilterDeliverySchedulesActivity scheduleslActivity) {
            ArrayList<SnagProjects> projects = new ArrayList<>();

            ArrayList<DownloadStatusItem> statusItems = (ArrayList<DownloadStatusItem>) app.snag.core.util.AppUtils.getDownloadStatusList(scheduleslActivity);
            if (!statusItems.isEmpty()) {
                for (int i = 0; i < statusItems.size(); i++) {
                    if (statusItems.get(i).projectJson != null) {
                        SnagProjects project = new Gson().fromJson(statusItems.get(i).projectJson, SnagProjects.class);

                        projects.add(project);
                    }
                }
            }

            return projects;
        }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_delivery_schedules);

        ButterKnife.bind(FilterDeliverySchedulesActivity.this);

        app.analytics.Analytics.logEvent("Filter View");

        // The dialog stays up across the posted delay below. It is dismissed at the end of the
        // runnable, once the tabs and saved filters are in place.
        loadingDialog = app.snag.core.util.AppUtils.createLoadingDialog(FilterDeliverySchedulesActivity.this, "Loading...");

        loadingDialog.show();
        // A Handler built with no arguments posts to the looper of the thread running onCreate,
        // which is the main thread. All view setup inside this runnable therefore runs on the UI
        // thread once delayMillis has passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clearing runs in the background. Afterwards the screen returns result code 2 with an
        // empty intent and finishes without rebuilding any tab.
        mBtnClearFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing() || !isDestroyed()) {
                    loadingDialog.show();
                }

                // clearFilters runs on the shared task executor rather than inline. Setting the
                // result and finishing wait for onPostExecute.
                tasks.TaskExecutors.getInstance().execute(new tasks.BackgroundTask() {
                    @Override
                    public Object doInBackground() {
                        app.snag.core.util.AppUtils.clearFilters(FilterDeliverySchedulesActivity.this);
                        return null;
                    }

                    @Override
                    public void onPostExecute(Object result) {


                        Intent returnIntent = new Intent();
                        setResult(2, returnIntent);

                        finish();
                    }
                });

            }
        });

        try {
            // Projects come from downloaded data. The three lower tiers start empty and fill only
            // as projects, entities and levels are checked, or when loadFilters restores them.
            projects = (ArrayList<SnagProjects>) loadProjects(FilterDeliverySchedulesActivity.this);

            entityFilterItems = new ArrayList<>();
            levelFilterItems = new ArrayList<>();
            unitFilterItems = new ArrayList<>();

            // The Project tab is the default view, and it depends only on the projects list built
            // just above.
            highlightTab(tvProject);

            showProjectItems();

            // Stages are loaded during setup because the Stage tab's click handler iterates
            // stageFilterItems directly.
            loadStages(FilterDeliverySchedulesActivity.this);

            tvProject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    highlightTab(tvProject);

                    showProjectItems();
                }
            });


            tvTower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    highlightTab(tvTower);

                    showEntityItems();
                }
            });

            tvLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    highlightTab(tvLevel);

                    showLevelItems();
                }
            });

            tvFlat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    highlightTab(tvFlat);

                    showFlatItems();

                }
            });

            tvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    highlightTab(tvStatus);

                    // The Status tab renders two fixed checkboxes, Complete first and Open second,
                    // seeded from completeSelected and openSelected.
                    llCheckableItemsHolder.removeAllViews();

                    final LayoutInflater inflater2 = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final LinearLayout convertView2 = (LinearLayout) inflater2.inflate(R.layout.filter_checkable_item, null);

                    final CheckBox cbItem2 = (CheckBox) convertView2.findViewById(R.id.chkBx);

                    cbItem2.setText("Complete");
                    cbItem2.setChecked(completeSelected);

                    llCheckableItemsHolder.addView(convertView2);

                    final LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final LinearLayout convertView = (LinearLayout) inflater.inflate(R.layout.filter_checkable_item, null);

                    final CheckBox cbItem = (CheckBox) convertView.findViewById(R.id.chkBx);

                    cbItem.setText("Open");
                    cbItem.setChecked(openSelected);

                    // Both listeners are attached only after setChecked, so seeding the initial
                    // state does not fire them. Each listener receives this activity.
                    cbItem.setOnCheckedChangeListener(new OpenStatusListener(FilterDeliverySchedulesActivity.this));

                    cbItem2.setOnCheckedChangeListener(new CompleteStatusListener(FilterDeliverySchedulesActivity.this));

                    llCheckableItemsHolder.addView(convertView);
                }
            });

            tvStage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    highlightTab(tvStage);

                    llCheckableItemsHolder.removeAllViews();

                    // Draws one checkbox per stage item, in list order. Each listener is given the
                    // item's index, so the rows match the list only while stageFilterItems keeps
                    // its order.
                    for (int i = 0; i < stageFilterItems.size(); i++) {

                        StageFilterItem projectItem = stageFilterItems.get(i);

                        final LayoutInflater inflater2 = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final LinearLayout convertView2 = (LinearLayout) inflater2.inflate(R.layout.filter_checkable_item, null);

                        final CheckBox cbItem2 = (CheckBox) convertView2.findViewById(R.id.chkBx);

                        cbItem2.setText(projectItem.name);
                        cbItem2.setChecked(projectItem.selected);

                        llCheckableItemsHolder.addView(convertView2);

                        final LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        cbItem2.setOnCheckedChangeListener(new StageCheckListener(FilterDeliverySchedulesActivity.this, i));
                    }
                }
            });

            // Apply shows the loading dialog and queues FilterApplyTask on the task executor; see
            // applyFilters.
            mBtnApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyFilters(FilterDeliverySchedulesActivity.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the default Project view is drawn, so the restored selections replace the
        // freshly built lists. Where the saved tab flags ask for it, the matching tab is redrawn
        // from them.
        loadFilters(FilterDeliverySchedulesActivity.this);

                loadingDialog.dismiss();
            }
        }, delayMillis);

    }

    // Restores the filter selections saved earlier, if there are any
    private static void loadFilters(FilterDeliverySchedulesActivity scheduleslActivity) {
        // Restoring is all-or-nothing and keyed on the saved project list. If that string is
        // missing, empty or the text "null" (what Gson writes for a null list), every list and
        // flag stays as onCreate built it.
        UserSession userSession = new UserSession(scheduleslActivity);

        String projectListStr = userSession.preferences.getString("DeliveryFilterTags_slCheckableProjectTag", "");

        Gson gson = new Gson();

        if (projectListStr != null && !projectListStr.equalsIgnoreCase("") && !projectListStr.equalsIgnoreCase("null")) {
            String towerListStr = userSession.preferences.getString("DeliveryFilterTags_slCheckableTowerTag", "");
            String levelListStr = userSession.preferences.getString("DeliveryFilterTags_slCheckableLevelTag", "");
            String flatListStr = userSession.preferences.getString("DeliveryFilterTags_slCheckableFlatTag", "");
            String stageListStr = userSession.preferences.getString("DeliveryFilterTags_slCheckableStageTag", "");

            // Each saved string replaces its list wholesale. The stage list computed by loadStages
            // is therefore dropped in favour of the saved one, together with its selected flags.
            scheduleslActivity.projects = gson.fromJson(projectListStr, new ProjectListTypeToken(scheduleslActivity).type);
            scheduleslActivity.entityFilterItems = gson.fromJson(towerListStr, new EntityListTypeToken(scheduleslActivity).type);
            scheduleslActivity.levelFilterItems = gson.fromJson(levelListStr, new LevelListTypeToken(scheduleslActivity).type);
            scheduleslActivity.unitFilterItems = gson.fromJson(flatListStr, new UnitListTypeToken(scheduleslActivity).type);
            scheduleslActivity.stageFilterItems = gson.fromJson(stageListStr, new StageListTypeToken(scheduleslActivity).type);

            // These four flags choose which tab is redrawn. saveFilters does not write any of
            // these keys.
            boolean projectListShown = userSession.preferences.getBoolean("DeliveryFilterTags_bProjectListTag", false);
            boolean towerListShown = userSession.preferences.getBoolean("DeliveryFilterTags_bTowerListTag", false);
            boolean levelListShown = userSession.preferences.getBoolean("DeliveryFilterTags_bLevelListTag", false);
            boolean flatListShown = userSession.preferences.getBoolean("DeliveryFilterTags_bFlatListTag", false);

            // stageSelected is read here but recomputed from the restored stage items by
            // updateStageUnderline below. The open and complete flags are kept as stored.
            scheduleslActivity.stageSelected = userSession.preferences.getBoolean("DeliveryFilterTags_bStageSelectedTag", false);
            scheduleslActivity.completeSelected = userSession.preferences.getBoolean("DeliveryFilterTags_bCompleteSelectedTag", false);
            scheduleslActivity.openSelected = userSession.preferences.getBoolean("DeliveryFilterTags_bOpenSelectedTag", false);

            // The checks run in the order project, tower, level, flat, and each redraw clears the
            // shared container, so when several flags are true the last one wins. For example, if
            // project and level are both true, the Level tab ends up highlighted and shown.
            if (projectListShown) {
                scheduleslActivity.highlightTab(scheduleslActivity.tvProject);
                scheduleslActivity.showProjectItems();
            }

            if (towerListShown) {
                scheduleslActivity.highlightTab(scheduleslActivity.tvTower);
                scheduleslActivity.showEntityItems();
            }

            if (levelListShown) {
                scheduleslActivity.highlightTab(scheduleslActivity.tvLevel);
                scheduleslActivity.showLevelItems();
            }

            if (flatListShown) {
                scheduleslActivity.highlightTab(scheduleslActivity.tvFlat);
                scheduleslActivity.showFlatItems();
            }

            // Underlines are refreshed for all six tabs, whichever tab is shown, so each reflects
            // the restored selections.
            scheduleslActivity.updateProjectUnderline();
            scheduleslActivity.updateTowerUnderline();
            scheduleslActivity.updateFlatUnderline();
            scheduleslActivity.updateLevelUnderline();
            scheduleslActivity.updateStatusUnderline();
            scheduleslActivity.updateStageUnderline();
        }
    }

    /**
     * Shows the loading dialog, then queues FilterApplyTask on the shared executor with this
     * activity. All further work is left to that task.
     */
    public static void applyFilters(FilterDeliverySchedulesActivity scheduleslActivity) {
        if (!scheduleslActivity.isFinishing() || !scheduleslActivity.isDestroyed()) {
            scheduleslActivity.loadingDialog.show();
        }

        tasks.TaskExecutors.getInstance().execute(new FilterApplyTask(scheduleslActivity));
    }

    /**
     * Serializes the five item lists (projects, entities, levels, units, stages) to JSON and
     * commits each under its own key, one synchronous commit per put. The status flags and tab
     * flags are not stored here. A null project list is written as "null", which loadFilters
     * treats as nothing saved.
     */
    public static void saveFilters(FilterDeliverySchedulesActivity scheduleslActivity) {
        Gson gson = new Gson();

        String projectListStr = gson.toJson(scheduleslActivity.projects);
        String towerListStr = gson.toJson(scheduleslActivity.entityFilterItems);
        String levelListStr = gson.toJson(scheduleslActivity.levelFilterItems);
        String flatListStr = gson.toJson(scheduleslActivity.unitFilterItems);
        String stageListStr = gson.toJson(scheduleslActivity.stageFilterItems);

        UserSession userSession = new UserSession(scheduleslActivity);

        userSession.editor.putString("DeliveryFilterTags_slCheckableProjectTag", projectListStr).commit();
        userSession.editor.putString("DeliveryFilterTags_slCheckableTowerTag", towerListStr).commit();
        userSession.editor.putString("DeliveryFilterTags_slCheckableLevelTag", levelListStr).commit();
        userSession.editor.putString("DeliveryFilterTags_slCheckableFlatTag", flatListStr).commit();
        userSession.editor.putString("DeliveryFilterTags_slCheckableStageTag", stageListStr).commit();
    }


    /**
     * Appends one filter item per entity of the project, titled "project>entity" (for example
     * "Alpha>Tower B"). The isEntitySelectedForProject check skips the whole add when the
     * project's entities are already listed, so checking a project again creates no duplicates.
     */
    public static void addEntities(FilterDeliverySchedulesActivity filterWSActivity, SnagProjects project) {
        boolean isEntitySelected = filterWSActivity.isEntitySelectedForProject(project);
        List<SnagEntity> snagEntities = project.getSnagEntities();

        if (!isEntitySelected) {
            ArrayList<EntityFilterItem> snagEntityList = new ArrayList<>();

            for (int i = 0; i < snagEntities.size(); i++) {

                SnagEntity snagEntity = snagEntities.get(i);

                EntityFilterItem filterItem = new EntityFilterItem();
                filterItem.title = project.getName() + ">" + snagEntity.getName();
                filterItem.entity = snagEntity;

                snagEntityList.add(filterItem);
            }

            // Added as one batch after the loop, so the tier gains the project's whole group of
            // entities, or nothing for a project without entities.
            filterWSActivity.entityFilterItems.addAll(snagEntityList);
        }
    }

    /**
     * Drops every entity item whose id matches one of this project's entities, cascading down to
     * their levels and units. It then refreshes the tower underline. Nothing is removed when the
     * project's first entity is not in the list.
     */
    public static void removeEntities(FilterDeliverySchedulesActivity filterWSActivity, SnagProjects project) {
        boolean isEntitySelected = filterWSActivity.isEntitySelectedForProject(project);
        List<SnagEntity> snagEntities = project.getSnagEntities();

        if (isEntitySelected) {
            ArrayList<EntityFilterItem> nonSelectedTowers = new ArrayList<>();

            // Matches are gathered first and removed in a second loop, so the index-based scan is
            // not disturbed by removal. nonSelectedTowers holds the items being deleted.
            for (int i = 0; i < filterWSActivity.entityFilterItems.size(); i++) {
                EntityFilterItem entityFilterItem = filterWSActivity.entityFilterItems.get(i);

                int entityId = entityFilterItem.entity.getId();

                for (int j = 0; j < snagEntities.size(); j++) {
                    SnagEntity snagEntity = snagEntities.get(j);

                    int id = snagEntity.getId();

                    if (entityId == id) {
                        nonSelectedTowers.add(entityFilterItem);
                    }
                }
            }

            for (int i = 0; i < nonSelectedTowers.size(); i++) {
                EntityFilterItem filterItem = nonSelectedTowers.get(i);

                // Each removed entity takes its levels with it and, through them, their units, so
                // no orphaned rows remain in the lower tiers.
                filterWSActivity.removeLevelsForEntity(filterItem);

                filterWSActivity.entityFilterItems.remove(filterItem);
            }
        }

        filterWSActivity.updateTowerUnderline();
    }

    /**
     * Same pattern one tier down. It appends a level item per level of the entity, titled
     * "entity>level", unless the entity's first level is already listed.
     */
    public static void addLevels(FilterDeliverySchedulesActivity filterWSActivity, EntityFilterItem entityItem) {
        boolean hasLevels = filterWSActivity.isLevelSelectedForEntity(entityItem);

        SnagEntity snagEntity = entityItem.entity;
        List<SnagLevel> snagLevels = snagEntity.getSnagLevels();

        if (!hasLevels) {
            ArrayList<LevelFilterItem> levelFilterItems = new ArrayList<>();

            for (int i = 0; i < snagLevels.size(); i++) {
                SnagLevel snagLevel = snagLevels.get(i);

                LevelFilterItem item = new LevelFilterItem();
                item.title = snagEntity.getName() + ">" + snagLevel.getName();
                item.level = snagLevel;

                levelFilterItems.add(item);
            }

            filterWSActivity.levelFilterItems.addAll(levelFilterItems);
        }
    }

    /**
     * Static entry point for pruning an entity's levels and their units; the work is in
     * removeLevelsForEntity.
     */
    public static void removeLevels(FilterDeliverySchedulesActivity filterWSActivity, EntityFilterItem entityItem) {
        filterWSActivity.removeLevelsForEntity(entityItem);
    }

    /**
     * Appends one unit item per unit of the level, titled with the level item's full title plus
     * the unit name, so a unit reads "entity>level>unit" (for example "Tower B>L3>301"). The add
     * is skipped when the level's first unit is already listed.
     */
    public static void addUnits(FilterDeliverySchedulesActivity filterWSActivity, LevelFilterItem levelItem) {
        boolean hasUnits = filterWSActivity.isUnitSelectedForLevel(levelItem);

        List<SnagUnit> units = levelItem.level.getSnagUnits();

        if (!hasUnits) {
            ArrayList<FlatItem> unitItems = new ArrayList<>();

            for (int i = 0; i < units.size(); i++) {
                SnagUnit snagUnit = units.get(i);

                FlatItem unitItem = new FlatItem();
                unitItem.title = levelItem.title + ">" + snagUnit.getName();
                unitItem.flat = snagUnit;

                unitItems.add(unitItem);
            }

            filterWSActivity.unitFilterItems.addAll(unitItems);
        }
    }

    /**
     * Static entry point for pruning a level's units; the work is in removeUnitsForLevel.
     */
    public static void removeUnits(FilterDeliverySchedulesActivity filterWSActivity, LevelFilterItem levelItem) {
        filterWSActivity.removeUnitsForLevel(levelItem);
    }

    /**
     * Rebuilds stageFilterItems from the JSON list saved under DeliverySchedulesTag, keeping each
     * distinct stage string once with selected set to false. Gson returns null for an empty or
     * missing value, and the null check turns that into an empty stage list.
     */
    public static void loadStages(FilterDeliverySchedulesActivity filterDeliverySchedulesActivity) {
        filterDeliverySchedulesActivity.stageFilterItems = new ArrayList<>();

        // The HashSet drops duplicates: schedules with stages A, B, A give two items. Its
        // iteration order is unspecified, so stage rows need not follow schedule order.
        HashSet<String> stages = new HashSet<>();

        Gson gson = new Gson();

        UserSession userSession = new UserSession(filterDeliverySchedulesActivity);

        String deliverySchedulesStr = userSession.preferences.getString("DeliverySchedulesTag",
                "");

        List<DeliverySchedule> deliverySchedules = gson.fromJson(deliverySchedulesStr,
                new DeliverySchedulesTypeToken(filterDeliverySchedulesActivity).type);

        if (deliverySchedules != null) {
            for (DeliverySchedule deliverySchedule : deliverySchedules) {
                stages.add(deliverySchedule.stage);
            }
        }

        for (String stage : stages) {
            StageFilterItem stageFilterItem = new StageFilterItem();
            stageFilterItem.selected = false;
            stageFilterItem.name = stage;

            filterDeliverySchedulesActivity.stageFilterItems.add(stageFilterItem);
        }
    }

    /**
     * Draws one checkbox per unit, labelled with the item's full title. Units are the leaf tier,
     * so toggling one only flips its selected flag and refreshes the flat underline.
     */
    public final void showFlatItems() {
        llCheckableItemsHolder.removeAllViews();

        for (int i = 0; i < unitFilterItems.size(); i++) {
            final FlatItem entityItem = unitFilterItems.get(i);

            boolean isSelected = entityItem.selected;
            String flatName = entityItem.flat.getName();
            String address = entityItem.title;

            final LayoutInflater inflater2 = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final LinearLayout convertView2 = (LinearLayout) inflater2.inflate(R.layout.filter_checkable_item, null);

            final CheckBox cbItem2 = (CheckBox) convertView2.findViewById(R.id.chkBx);

            cbItem2.setText(address);
            // The state is set before the listener is attached, so drawing the rows never fires
            // the listener.
            cbItem2.setChecked(isSelected);

            final int position = i;

            cbItem2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    // The item is looked up by the index captured when the row was drawn.
                    unitFilterItems.get(position).selected = b;

                    updateFlatUnderline();
                }
            });

            llCheckableItemsHolder.addView(convertView2);
        }
    }

    /**
     * Checking a level adds its units to the Flat tier, and unchecking prunes them. The level's
     * own flag is updated after that cascade.
     */
    public final void showLevelItems() {
        llCheckableItemsHolder.removeAllViews();

        for (int i = 0; i < levelFilterItems.size(); i++) {
            final LevelFilterItem levelFilterItem = levelFilterItems.get(i);

            boolean isSelected = levelFilterItem.selected;

            String levelName = levelFilterItem.level.getName();
            String address = levelFilterItem.title;

            final LayoutInflater inflater2 = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final LinearLayout convertView2 = (LinearLayout) inflater2.inflate(R.layout.filter_checkable_item, null);

            final CheckBox cbItem2 = (CheckBox) convertView2.findViewById(R.id.chkBx);

            cbItem2.setText(address);
            cbItem2.setChecked(isSelected);

            final int position = i;

            cbItem2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if (b) {
                        addUnits(FilterDeliverySchedulesActivity.this, levelFilterItem);
                    } else {
                        removeUnits(FilterDeliverySchedulesActivity.this, levelFilterItem);
                    }

                    // Uses the captured index into levelFilterItems. Toggles on this tab change
                    // only unitFilterItems, so the index still points at the same level.
                    levelFilterItems.get(position).selected = b;

                    updateLevelUnderline();
                }
            });

            llCheckableItemsHolder.addView(convertView2);
        }
    }

    /**
     * Checking a project adds all of its entities to the Tower tier. Unchecking removes them
     * together with their levels and units.
     */
    public final void showProjectItems() {
        llCheckableItemsHolder.removeAllViews();

        for (int i = 0; i < projects.size(); i++) {
            final SnagProjects project = projects.get(i);

            boolean isSelected = project.isChecked();
            String projectName = project.getName();

            final LayoutInflater inflater2 = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final LinearLayout convertView2 = (LinearLayout) inflater2.inflate(R.layout.filter_checkable_item, null);

            final CheckBox cbItem2 = (CheckBox) convertView2.findViewById(R.id.chkBx);

            cbItem2.setText(projectName);
            // Setting the state before attaching the listener means a project restored as checked
            // does not add its entities again when the tab is redrawn.
            cbItem2.setChecked(isSelected);

            final int position = i;

            cbItem2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if (b) {
                        addEntities(FilterDeliverySchedulesActivity.this, project);
                    } else {
                        removeEntities(FilterDeliverySchedulesActivity.this, project);
                    }

                    // The checked state is stored on the project only after entities are added or
                    // removed. updateProjectUnderline and the next redraw read that state.
                    projects.get(position).setChecked(b);

                    updateProjectUnderline();
                }
            });

            llCheckableItemsHolder.addView(convertView2);
        }
    }

    /**
     * Tower rows show only the entity name, not the "project>entity" title, so entities with the
     * same name in different projects look alike here.
     */
    public final void showEntityItems() {
        llCheckableItemsHolder.removeAllViews();

        for (int i = 0; i < entityFilterItems.size(); i++) {
            final EntityFilterItem entityItem = entityFilterItems.get(i);

            boolean isSelected = entityItem.selected;
            String towerName = entityItem.entity.getName();
            final LayoutInflater inflater2 = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final LinearLayout convertView2 = (LinearLayout) inflater2.inflate(R.layout.filter_checkable_item, null);

            final CheckBox cbItem2 = (CheckBox) convertView2.findViewById(R.id.chkBx);

            cbItem2.setText(towerName);
            cbItem2.setChecked(isSelected);

            final int position = i;

            cbItem2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    // Toggling an entity adds or prunes its levels in the Level tier before the
                    // entity's own flag changes.
                    if (b) {
                        addLevels(FilterDeliverySchedulesActivity.this, entityItem);
                    } else {
                        removeLevels(FilterDeliverySchedulesActivity.this, entityItem);
                    }

                    entityFilterItems.get(position).selected = b;

                    updateTowerUnderline();
                }
            });

            llCheckableItemsHolder.addView(convertView2);
        }
    }

    /**
     * Shows the flat underline as soon as any unit item is selected, and hides it otherwise,
     * including when the list is empty.
     */
    public final void updateFlatUnderline() {
        boolean show = false;

        if (!unitFilterItems.isEmpty()) {
            for (int i = 0; i < unitFilterItems.size(); i++) {
                if (unitFilterItems.get(i).selected) {
                    llFlatUnderLine.setVisibility(View.VISIBLE);

                    show = true;
                    break;
                }
            }
        }

        if (!show) {
            llFlatUnderLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the level underline if any level item is selected, and hides it otherwise.
     */
    public final void updateLevelUnderline() {
        boolean show = false;

        if (!levelFilterItems.isEmpty()) {
            for (int i = 0; i < levelFilterItems.size(); i++) {
                if (levelFilterItems.get(i).selected) {
                    llLevelUnderLine.setVisibility(View.VISIBLE);

                    show = true;
                    break;
                }
            }
        }

        if (!show) {
            llLevelUnderLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the project underline if any project is checked, and hides it otherwise.
     */
    public final void updateProjectUnderline() {
        boolean show = false;

        if (!projects.isEmpty()) {
            for (int i = 0; i < projects.size(); i++) {
                if (projects.get(i).isChecked()) {
                    show = true;

                    llProjectUnderLine.setVisibility(View.VISIBLE);

                    break;
                }
            }
        }

        if (!show) {
            llProjectUnderLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Besides toggling the underline, stores the outcome in the stageSelected field. The local
     * variable of the same name shadows that field, hence the this qualifier below.
     */
    public final void updateStageUnderline() {
        boolean stageSelected = false;
        if (!stageFilterItems.isEmpty()) {
            for (int i = 0; i < stageFilterItems.size(); i++) {
                if (stageFilterItems.get(i).selected) {
                    stageSelected = true;

                    break;
                }
            }

        }

        if (stageSelected) {
            this.stageSelected = true;

            llStageUnderLine.setVisibility(View.VISIBLE);
        } else {
            this.stageSelected = false;

            llStageUnderLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The status underline depends only on the open and complete flags, not on any list.
     */
    public final void updateStatusUnderline() {
        if (completeSelected || openSelected) {
            llStatusUnderLine.setVisibility(View.VISIBLE);
        } else {
            llStatusUnderLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the tower underline if any entity item is selected, and hides it otherwise.
     */
    public final void updateTowerUnderline() {
        boolean selected = false;

        if (!entityFilterItems.isEmpty()) {
            for (int i = 0; i < entityFilterItems.size(); i++) {
                if (entityFilterItems.get(i).selected) {
                    llTowerUnderLine.setVisibility(View.VISIBLE);

                    selected = true;

                    break;
                }
            }
        }

        if (!selected) {
            llTowerUnderLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Answers whether the level's units are already in the Flat tier by checking only the first
     * unit's id. This relies on addUnits adding a level's units as one group. For example, a level
     * with units 301 and 302 gives true when unitFilterItems holds 301. A level with no units
     * always gives false.
     */
    public final boolean isUnitSelectedForLevel(LevelFilterItem levelFilterItem) {
        boolean isUnitSelected = false;

        SnagLevel snagLevel = levelFilterItem.level;

        if (!snagLevel.getSnagUnits().isEmpty()) {
            int firstUnitId = snagLevel.getSnagUnits().get(0).getId();

            for (int j = 0; j < unitFilterItems.size(); j++) {
                int id = unitFilterItems.get(j).flat.getId();

                if (firstUnitId == id) {
                    isUnitSelected = true;

                    break;
                }
            }
        }

        return isUnitSelected;
    }

    /**
     * Resets all six tabs to the unhighlighted colour, then gives the chosen tab the filter_label
     * drawable, which replaces its colour background.
     */
    public final void highlightTab(TextView textView) {
        tvProject.setBackgroundColor(getResources().
                getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));
        tvTower.setBackgroundColor(getResources().
                getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));
        tvLevel.setBackgroundColor(getResources().
                getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));
        tvFlat.setBackgroundColor(getResources().
                getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));
        tvStatus.setBackgroundColor(getResources().
                getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));
        tvStage.setBackgroundColor(getResources().
                getColor(R.color.filter_screen_values_unhighlighted_filter_label_color));

        textView.setBackground(getResources().getDrawable(R.drawable.filter_label));
    }

    /**
     * Same first-child test one tier up: true only if the entity's first level id is in
     * levelFilterItems. An entity without levels gives false.
     */
    public final boolean isLevelSelectedForEntity(EntityFilterItem entityItem) {
        boolean isLevelSelected = false;

        SnagEntity snagEntity = entityItem.entity;

        if (!snagEntity.getSnagLevels().isEmpty()) {
            int firstLevelId = snagEntity.getSnagLevels().get(0).getId();

            for (int j = 0; j < levelFilterItems.size(); j++) {
                int id = levelFilterItems.get(j).level.getId();

                if (firstLevelId == id) {
                    isLevelSelected = true;

                    break;
                }
            }
        }

        return isLevelSelected;
    }

    /**
     * Removes every unit item whose id matches a unit of the level, but only when the first-unit
     * test says the level's units are listed. The flat underline is refreshed either way.
     */
    public final void removeUnitsForLevel(LevelFilterItem levelItem) {
        boolean isUnitSelected = isUnitSelectedForLevel(levelItem);
        List<SnagUnit> snagUnits = levelItem.level.getSnagUnits();

        if (isUnitSelected) {
            // Matching items are collected first and removed afterwards, so the index loop over
            // unitFilterItems is not disturbed.
            ArrayList<FlatItem> nonSelectedUnits = new ArrayList<>();

            for (int i = 0; i < unitFilterItems.size(); i++) {
                FlatItem unitFilterItem = unitFilterItems.get(i);

                int unitId = unitFilterItem.flat.getId();

                for (int j = 0; j < snagUnits.size(); j++) {
                    SnagUnit snagUnit = snagUnits.get(j);

                    int id = snagUnit.getId();

                    if (unitId == id) {
                        nonSelectedUnits.add(unitFilterItem);
                    }
                }
            }

            for (int i = 0; i < nonSelectedUnits.size(); i++) {
                FlatItem unitFilterItem = nonSelectedUnits.get(i);

                unitFilterItems.remove(unitFilterItem);
            }
        }

        updateFlatUnderline();
    }

    /**
     * Works like removeUnitsForLevel one tier up. Each removed level takes its units with it, so
     * unchecking an entity clears both lower tiers, and the level underline is refreshed at the
     * end.
     */
    public final void removeLevelsForEntity(EntityFilterItem entityItem) {
        boolean isLevelSelected = isLevelSelectedForEntity(entityItem);
        List<SnagLevel> snagLevels = entityItem.entity.getSnagLevels();

        if (isLevelSelected) {
            ArrayList<LevelFilterItem> nonSelectedLevels = new ArrayList<>();

            for (int i = 0; i < levelFilterItems.size(); i++) {
                LevelFilterItem levelFilterItem = levelFilterItems.get(i);

                int levelId = levelFilterItem.level.getId();

                for (int j = 0; j < snagLevels.size(); j++) {
                    SnagLevel snagLevel = snagLevels.get(j);

                    int id = snagLevel.getId();

                    if (levelId == id) {
                        nonSelectedLevels.add(levelFilterItem);
                    }
                }
            }

            for (int i = 0; i < nonSelectedLevels.size(); i++) {
                LevelFilterItem levelFilterItem = nonSelectedLevels.get(i);

                removeUnitsForLevel(levelFilterItem);

                levelFilterItems.remove(levelFilterItem);
            }
        }

        updateLevelUnderline();
    }

    /**
     * First-child test for projects: true only if the project's first entity id is in
     * entityFilterItems. A project without entities gives false.
     */
    public final boolean isEntitySelectedForProject(SnagProjects project) {
        boolean isEntitySelected = false;

        if (!project.getSnagEntities().isEmpty()) {
            int firstEntityId = project.getSnagEntities().get(0).getId();

            for (int j = 0; j < entityFilterItems.size(); j++) {
                int id = entityFilterItems.get(j).entity.getId();

                if (firstEntityId == id) {
                    isEntitySelected = true;

                    break;
                }
            }
        }

        return isEntitySelected;
    }
}
