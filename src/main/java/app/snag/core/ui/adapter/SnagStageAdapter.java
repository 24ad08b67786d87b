/*
 * Binds a room's checklists into RecyclerView rows showing the name, the four question counts and
 * a lock icon, and reports a tap anywhere on a row through OnSnagActionListener. Highlighting
 * depends on listType and selectedPosition. The constructor sets the starting position and
 * selectItem moves it, rebinding every row.
 */
package app.snag.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagChecklist;
import com.lorvarel.Snaggingapplication.R;

import java.util.HashMap;
import java.util.List;

import app.snag.core.ui.listener.OnSnagActionListener;

/**
 * Checklists: name, question counts and a lock mark (a checklist with pending questions). A tap
 * on a row reports the checklist. With showSelection 0 (the question screens' checklist strip)
 * the selected checklist is highlighted. params holds the ids of the room the checklists are of.
 */
public class SnagStageAdapter extends RecyclerView.Adapter<SnagStageAdapter.StageViewHolder> {

    public final Context context;
    public final List<SnagChecklist> checklists;
    public final OnSnagActionListener listener;
    public final int listType;
    /**
     * Only read when listType is 0; any other listType leaves every row unhighlighted, whatever
     * this holds.
     */
    public int selectedPosition;
    public final HashMap<String, String> params;

    public SnagStageAdapter(Context context, List<SnagChecklist> checklists, OnSnagActionListener listener,
                            int listType, int selectedPosition, HashMap<String, String> params) {
        this.context = context;
        this.checklists = checklists;
        this.listener = listener;
        this.listType = listType;
        this.selectedPosition = selectedPosition;
        this.params = params;
    }

    /** Highlights the checklist at position. */
    public void selectItem(int position) {
        selectedPosition = position;
        // Rebinds every row rather than just the two that changed, so the previously highlighted
        // row is cleared and the new one painted in the same pass.
        notifyDataSetChanged();
    }

    @Override
    public StageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_snag_stage, parent, false));
    }

    @Override
    public void onBindViewHolder(StageViewHolder holder, int position) {
        SnagChecklist checklist = checklists.get(position);
        holder.name.setText(checklist.getName());
        // The resource receives the pending, work in progress, completed and total counts, in that
        // order.
        holder.counts.setText(context.getString(R.string.question_counts, checklist.getPending_count(),
                checklist.getWip_count(), checklist.getCompleted_question_count(), checklist.getTotal_question_count()));
        holder.lock.setVisibility(checklist.isLocked() ? View.VISIBLE : View.GONE);
        // Example: listType 0 with selectedPosition 3 highlights only the fourth row; listType 1
        // highlights none.
        boolean selected = listType == 0 && position == selectedPosition;
        // The transparent branch resets recycled holders that were last bound to the highlighted
        // row.
        holder.itemView.setBackgroundResource(selected ? R.color.selected_row : android.R.color.transparent);
        // The whole row takes taps, unlike the room list where only the name does. The position is
        // looked up at tap time, so it follows rows that have moved.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called and checklists is not
        // indexed.
        return checklists == null ? 0 : checklists.size();
    }

    public static class StageViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView counts;
        public final ImageView lock;

        public StageViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.mAssetNameTxt);
            counts = view.findViewById(R.id.mCountsText);
            lock = view.findViewById(R.id.mLockIcon);
        }
    }
}
