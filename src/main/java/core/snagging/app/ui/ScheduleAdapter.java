/*
 * Binds StageInfo rows to schedule_item views, showing the unit and stage names, the date range
 * with its status, and a colour strip. A tap shows the fragment's progress dialog and passes the
 * stage's project, entity, level and unit ids, along with the stage itself, to
 * TasksFragment.openSnagRoom. The list is held by reference, so whoever changes it must notify the
 * adapter.
 */
package core.snagging.app.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.Snaggingapplication.Home.fragment.TasksFragment;
import com.lorvarel.Snaggingapplication.R;

import java.util.List;

import core.snagging.app.ui.model.StageInfo;

/** The day's scheduled stages; tapping one opens its unit's rooms. */
public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder> {

    public final TasksFragment fragment;
    public final List<StageInfo> stages;

    public ScheduleAdapter(TasksFragment fragment, List<StageInfo> stages) {
        this.fragment = fragment;
        this.stages = stages;
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScheduleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ScheduleViewHolder holder, int position) {
        StageInfo stage = stages.get(position);
        // For example, unit "A-101" and stage "Plaster" show as "A-101 · Plaster"; the second line
        // shows the raw start, due and status strings from the server.
        holder.mUnitName.setText(stage.unitName + " · " + stage.stageName);
        holder.mStageDates.setText(stage.startDate + " – " + stage.dueDate + " (" + stage.currentStatus + ")");
        if (stage.stageColor != null) {
            // stageColor must be a string that Color.parseColor accepts, such as "#RRGGBB"; when
            // it is null the strip's background is not touched.
            holder.mStageColor.setBackgroundColor(Color.parseColor(stage.stageColor));
        }
    }

    @Override
    public int getItemCount() {
        return stages.size();
    }

    public class ScheduleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView mUnitName;
        public final TextView mStageDates;
        public final View mStageColor;

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            mUnitName = itemView.findViewById(R.id.mUnitName);
            mStageDates = itemView.findViewById(R.id.mStageDates);
            mStageColor = itemView.findViewById(R.id.mStageColor);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read when the row is tapped, so a row that has moved since it was
            // bound opens the stage it shows now.
            StageInfo stage = stages.get(getAdapterPosition());
            fragment.progressDialog.show();
            TasksFragment.openSnagRoom(fragment, stage.projectId, stage.entityId, stage.levelId, stage.unitId, stage);
        }
    }
}
