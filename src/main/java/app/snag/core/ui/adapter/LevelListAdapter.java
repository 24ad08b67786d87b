/*
 * Shows a tower's levels by name, one row each, and passes a tap on a row to the
 * OnSnagActionListener with that row's position. LevelClickListener uses that position to pick the
 * level from its own list.
 */
package app.snag.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagLevel;
import com.lorvarel.Snaggingapplication.R;

import java.util.List;

import app.snag.core.ui.listener.OnSnagActionListener;

/**
 * The levels of the picked tower; a tap on a level goes to the listener with its position.
 */
public class LevelListAdapter extends RecyclerView.Adapter<LevelListAdapter.LevelHolder> {

    public Context context;
    public List<SnagLevel> levels;
    public OnSnagActionListener listener;

    public LevelListAdapter(Context context, List<SnagLevel> levels, OnSnagActionListener listener) {
        this.context = context;
        this.levels = levels;
        this.listener = listener;
    }

    @NonNull
    @Override
    public LevelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LevelHolder(LayoutInflater.from(context).inflate(R.layout.snag_level_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LevelHolder holder, int position) {
        // Only the name is bound; nothing else about the level shows in the row.
        holder.mLevelName.setText(levels.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    public class LevelHolder extends RecyclerView.ViewHolder {
        public TextView mLevelName;

        public LevelHolder(View itemView) {
            super(itemView);
            mLevelName = itemView.findViewById(R.id.mLevelName);
            // The whole row takes the click, and the position is read at tap time. It indexes the
            // listener's level list, so both lists must hold the same levels in the same order.
            itemView.setOnClickListener(view -> listener.onItemClick(view, getAdapterPosition()));
        }
    }
}
