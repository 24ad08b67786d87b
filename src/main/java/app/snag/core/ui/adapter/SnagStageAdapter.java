package app.snag.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagChecklist;
import com.lorvarel.Snaggingapplication.R;

import java.util.HashMap;
import java.util.List;

import app.snag.core.ui.listener.OnSnagActionListener;

/**
 * Checklists by name; a tap on a row reports the checklist. With listType 0 (the question
 * screens' checklist strip) the selected checklist is highlighted. params holds the ids of the
 * room the checklists are of.
 */
public class SnagStageAdapter extends RecyclerView.Adapter<SnagStageAdapter.StageViewHolder> {

    public final Context context;
    public final List<SnagChecklist> checklists;
    public final OnSnagActionListener listener;
    public final int listType;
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
        notifyDataSetChanged();
    }

    @Override
    public StageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StageViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(StageViewHolder holder, int position) {
        holder.name.setText(checklists.get(position).getName());
        boolean selected = listType == 0 && position == selectedPosition;
        holder.itemView.setBackgroundResource(selected ? R.color.question_neutral : android.R.color.transparent);
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return checklists == null ? 0 : checklists.size();
    }

    public static class StageViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public StageViewHolder(View view) {
            super(view);
            name = view.findViewById(android.R.id.text1);
        }
    }
}
