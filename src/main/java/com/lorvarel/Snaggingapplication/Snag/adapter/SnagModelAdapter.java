/*
 * Binds a list of projects into expandable cards, each with a download-state icon, a name, an
 * image and two nested lists. onBindViewHolder picks one of three layouts from the public
 * selectedPosition and showingLevels flags: collapsed, selected, or selected with the entity grid
 * filled. A tap on an entity in that grid runs onTowerClicked, which turns the grid into a
 * horizontal strip, marks the entity in the shared entityAdapter and fills the second nested list
 * with that entity's levels. Card and download-icon taps are passed out through
 * OnSnagActionListener with the row position.
 */
package com.lorvarel.Snaggingapplication.Snag.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.snag.core.ui.listener.OnSnagActionListener;
import app.snag.core.data.local.entity.DownloadStatusItem;
import app.snag.core.ui.adapter.EntityListAdapter;
import app.snag.core.ui.adapter.LevelClickListener;
import app.snag.core.ui.adapter.LevelListAdapter;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagEntity;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagLevel;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagProjects;
import com.lorvarel.Snaggingapplication.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder casts each holder it receives to
 * SnagViewHolder.
 */
public class SnagModelAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * One ConstraintSet is shared by all rows; each bind clones it again from that row's layout
     * before editing it, so no setting carries over from another row.
     */
    public ConstraintSet constraintSet;
    /**
     * The row source: its size is the item count, and downloadStatuses is read at the same
     * positions, so the two lists are expected to line up.
     */
    public List<SnagProjects> projects;
    public OnSnagActionListener actionListener;
    /**
     * May be null or empty, in which case the download icon is left as it was.
     */
    public List<DownloadStatusItem> downloadStatuses;

    /**
     * The expanded row; -1 matches no position, so every row starts collapsed. This class never
     * assigns it or showingLevels, so a change made from outside shows only when the row is bound
     * again.
     */
    public int selectedPosition = -1;
    public boolean showingLevels=false;
    /**
     * Holds the entity adapter created by the latest bind of the expanded row; onTowerClicked
     * changes this instance, not one looked up from its holder argument.
     */
    public EntityListAdapter entityAdapter;
    /**
     * Replaced on every tower tap that finds levels.
     */
    public LevelListAdapter levelAdapter;
    /**
     * Loaded once in the constructor and reused for every row's entity grid.
     */
    public LayoutAnimationController layoutAnimation;


    public SnagModelAdapter(Context context, List<SnagProjects> projects, OnSnagActionListener listener, List<DownloadStatusItem> downloadStatusItems) {
        this.context = context;
        this.projects = projects;
        Log.d("ProjectListSize", "" + projects.size());
        this.downloadStatuses = downloadStatusItems;
        this.actionListener = listener;
        constraintSet = new ConstraintSet();
        this.layoutAnimation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row inflates the same snag_list layout and shares the
        // adapter's action listener.
        return new SnagModelAdapter.SnagViewHolder(LayoutInflater.from(context).inflate(R.layout.snag_list, parent, false), actionListener);
    }


    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, and RecyclerView only reuses a
        // holder for rows of the same type, so a holder stays with one position.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {

        SnagViewHolder holder = (SnagViewHolder) holder1;
        try {

            // Each bind gives both nested lists new, private pools, so their child views are not
            // shared with other rows' nested lists.
            holder.mTowerExpandList.setRecycledViewPool(new RecyclerView.RecycledViewPool());
            holder.mSnagExpandList.setRecycledViewPool(new RecyclerView.RecycledViewPool());
            if (!(downloadStatuses == null) && !(downloadStatuses.isEmpty())) {

                // Status at the same index: 0 shows the download icon, 1 the paused icon, and any
                // other value, such as 2, the completed icon. A status list shorter than projects
                // throws here, and the catch below skips the rest of the bind.
                if (downloadStatuses.get(position).downloadStatus == 0) {
                    holder.downloadProject.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_downloade_project));
                } else if (downloadStatuses.get(position).downloadStatus == 1) {
                    holder.downloadProject.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.downloade_paused));
                } else {
                    holder.downloadProject.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.downloade_completed));
                }
            }


            if (!projects.isEmpty()) {

                holder.mProjectName.setText(projects.get(position).getName());
                // The breadcrumb stays hidden until a tower is tapped.
                holder.mProjectTowerName.setVisibility(View.GONE);
                // Every card gets the same fixed image, which Glide loads asynchronously into
                // mProjectIMG.
                RequestManager requestManager = Glide.with(context);

                RequestBuilder<Drawable> builder = requestManager.as(Drawable.class);

                builder.load("https://images.unsplash.com/photo-1462396240927-52058a6a84ec?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&w=1000&q=80");
                builder.into(holder.mProjectIMG);
                // With nested scrolling off, the inner grid does not take part in nested scrolling
                // with its parents.
                holder.mSnagExpandList.setHasFixedSize(true);
                holder.mSnagExpandList.setNestedScrollingEnabled(false);

                holder.mSnagExpandList.scheduleLayoutAnimation();
                holder.mSnagExpandList.setLayoutAnimation(layoutAnimation);
                // Save the constraints specified in layout.xml
                constraintSet.clone(holder.mProjectLayout);


                // Three cases follow. A selected row without levels gets a 2-column grid manager
                // and no adapter. A selected row with levels fills the grid with the project's
                // entities and hides the image. Any other row collapses to white text, no nested
                // content and a visible image.
                if (selectedPosition == position) {
                    if (!showingLevels) {
                        holder.mSnagExpandList.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
                        holder.mProjectName.setTextColor(context.getResources().getColor(R.color.white));
                        holder.mSnagExpandList.setAdapter(null);
                        holder.mTowerExpandList.setAdapter(null);
                        holder.mProjectTowerName.setVisibility(View.GONE);
                        constraintSet.setVisibility(R.id.mProjectIMG, View.VISIBLE);
                        constraintSet.applyTo(holder.mProjectLayout);
                    } else {
                        // With no entities, nothing in this branch runs and the holder's views
                        // keep their current state.
                        if (!projects.get(position).getSnagEntities().isEmpty()) {

                            List<SnagEntity> entities=(projects.get(position).getSnagEntities());

                            // The lambda captures this holder, the entity list and this row's
                            // position, which onTowerClicked receives as towerPos; position1 is
                            // the index of the tapped entity.
                            entityAdapter = new EntityListAdapter(context, entities, (view, position1) -> onTowerClicked(holder, entities,position,view, position1));
                            holder.mSnagExpandList.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
                            holder.mSnagExpandList.setAdapter(entityAdapter);
                            holder.mProjectName.setTextColor(context.getResources().getColor(R.color.black));
                            // Making the image GONE through the set and applying it lets views
                            // constrained to the image close the gap it leaves.
                            constraintSet.setVisibility(R.id.mProjectIMG, View.GONE);
                            constraintSet.applyTo(holder.mProjectLayout);

                        }
                    }
                } else {
                    holder.mProjectName.setTextColor(context.getResources().getColor(R.color.white));
                    holder.mSnagExpandList.setAdapter(null);
                    holder.mTowerExpandList.setAdapter(null);
                    holder.mProjectTowerName.setVisibility(View.GONE);
                    constraintSet.setVisibility(R.id.mProjectIMG, View.VISIBLE);
                    constraintSet.applyTo(holder.mProjectLayout);
                }

            }


        } catch (Exception e) {
            // Any failure during binding is only printed; the holder keeps whatever had been set
            // before the failure.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count follows projects alone.
        return projects.size();
    }

    /**
     * towerPos is the project row and position is the tapped entity's index in that project's
     * entities. Only a tap whose view id is mTower1 does anything; any other clicked view is
     * ignored.
     */
    public void onTowerClicked(SnagViewHolder holder2, List<SnagEntity> entities, int towerPos, View view, int position) {
        if (view.getId() == R.id.mTower1) {
            StringBuilder builder = new StringBuilder();
            holder2.mProjectTowerName.setVisibility(View.VISIBLE);
            // Breadcrumb text: an entity named "Tower A" shows as "> Tower A".
            builder.append(">").append(" ").append(entities.get(position).getName());
            holder2.mProjectTowerName.setTextColor(context.getResources().getColor(R.color.black));
            holder2.mProjectTowerName.setText(builder.toString());
            // The entity grid becomes a single horizontal row and scrolls to bring the tapped
            // entity into view.
            holder2.mSnagExpandList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            if (holder2.mSnagExpandList.getLayoutManager() != null) {
                new LinearInterpolator();
                new DecelerateInterpolator();
                context.getResources().getDisplayMetrics();
                holder2.mSnagExpandList.getLayoutManager().scrollToPosition(position);
            }
            // Marks the tapped entity in the shared entityAdapter and sets towerSelected; each
            // field change is followed by a full refresh.
            entityAdapter.selectedPosition = position;
            entityAdapter.notifyDataSetChanged();

            entityAdapter.towerSelected = true;

            entityAdapter.notifyDataSetChanged();


            // Level List
            try {
                // Levels are read again from projects through towerPos; a missing project or
                // entity index falls into the catch below, which clears the level list.
                if (!projects.get(towerPos).getSnagEntities().get(position).getSnagLevels().isEmpty()) {
                List<SnagLevel> snaglevels=(projects.get(towerPos).getSnagEntities().get(position).getSnagLevels());

                    levelAdapter = new LevelListAdapter(context, snaglevels, new LevelClickListener(this, towerPos, entities,position,snaglevels));

                    // Columns equal the level count, up to 6: 4 levels give one row of 4, and 10
                    // levels give 6 columns over two rows. The isEmpty check above keeps the span
                    // from being 0, which GridLayoutManager rejects.
                    if (snaglevels.size()<7)
                        holder2.mTowerExpandList.setLayoutManager(new GridLayoutManager(context, snaglevels.size(), GridLayoutManager.VERTICAL, false));
                    else
                        holder2.mTowerExpandList.setLayoutManager(new GridLayoutManager(context, 6, GridLayoutManager.VERTICAL, false));

                holder2.mTowerExpandList.setAdapter(levelAdapter);
                // slide_down is loaded fresh on each tap, its duration is set to 500 ms, and it is
                // started on the level list.
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_down);
                holder2.mTowerExpandList.setAnimation(animation);
                animation.setDuration(500);
                animation.start();

                }
            } catch (Exception e) {
                e.printStackTrace();
                holder2.mTowerExpandList.setAdapter(null);
            }

        }

    }

    /**
     * ButterKnife.bind in the constructor fills the fields, so both click listeners can be
     * attached right after it.
     */
    public class SnagViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mProjectName)
        public TextView mProjectName;
        @BindView(R.id.mProjectIMG)
        public ImageView mProjectIMG;
        @BindView(R.id.mSnagExpandList)
        public RecyclerView mSnagExpandList;
        @BindView(R.id.mProjectLayout)
        public ConstraintLayout mProjectLayout;
        @BindView(R.id.mProjectCard)
        public CardView mProjectCard;
        @BindView(R.id.mProjectTowerName)
        public TextView mProjectTowerName;
        @BindView(R.id.downloadProject)
        public ImageView downloadProject;
        @BindView(R.id.mTowerExpandList)
        public RecyclerView mTowerExpandList;

        public SnagViewHolder(View itemView, OnSnagActionListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The download icon and the card both call the same onItemClick, and the listener
            // tells them apart by the view passed. getAdapterPosition can be
            // RecyclerView.NO_POSITION (-1) while the holder's position is unknown.
            downloadProject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, getAdapterPosition());
                }
            });

            mProjectCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, getAdapterPosition());

                }
            });
        }
    }

    /**
     * ButterKnife finds a binding class by adding _ViewBinding to the target's class name, which
     * for the inner SnagViewHolder names this nested class. Its constructor looks up each view by
     * id and throws if a view is missing or of another type.
     */
    public static class SnagViewHolder_ViewBinding implements Unbinder {
      public SnagModelAdapter.SnagViewHolder target;

      public SnagViewHolder_ViewBinding(SnagModelAdapter.SnagViewHolder target, View source) {
        this.target = target;

        target.mProjectName = Utils.findRequiredViewAsType(source, R.id.mProjectName, "field 'mProjectName'", TextView.class);
        target.mProjectIMG = Utils.findRequiredViewAsType(source, R.id.mProjectIMG, "field 'mProjectIMG'", ImageView.class);
        target.mSnagExpandList = Utils.findRequiredViewAsType(source, R.id.mSnagExpandList, "field 'mSnagExpandList'", RecyclerView.class);
        target.mProjectLayout = Utils.findRequiredViewAsType(source, R.id.mProjectLayout, "field 'mProjectLayout'", ConstraintLayout.class);
        target.mProjectCard = Utils.findRequiredViewAsType(source, R.id.mProjectCard, "field 'mProjectCard'", CardView.class);
        target.mProjectTowerName = Utils.findRequiredViewAsType(source, R.id.mProjectTowerName, "field 'mProjectTowerName'", TextView.class);
        target.downloadProject = Utils.findRequiredViewAsType(source, R.id.downloadProject, "field 'downloadProject'", ImageView.class);
        target.mTowerExpandList = Utils.findRequiredViewAsType(source, R.id.mTowerExpandList, "field 'mTowerExpandList'", RecyclerView.class);
      }

      @Override

      public void unbind() {
        SnagModelAdapter.SnagViewHolder target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to its views.
        target.mProjectName = null;
        target.mProjectIMG = null;
        target.mSnagExpandList = null;
        target.mProjectLayout = null;
        target.mProjectCard = null;
        target.mProjectTowerName = null;
        target.downloadProject = null;
        target.mTowerExpandList = null;
      }
    }
}
