package app.snag.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.snag.core.ui.listener.OnSnagActionListener;

import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagChecklist;
import com.lorvarel.Snaggingapplication.R;

import java.util.HashMap;
import java.util.List;

/**
 * Lists checklists by name; a tap on a row goes to the listener with the row's position.
 */
public class SnagStageAdapter extends RecyclerView.Adapter<SnagStageAdapter.StageViewHolder> {

    public final Context context;
    public final List<SnagChecklist> checklists;
    public final OnSnagActionListener listener;

    public SnagStageAdapter(Context context, List<SnagChecklist> checklists, OnSnagActionListener listener,
            int mode, int selectedPosition, HashMap<String, String> params) {
        this.context = context;
        this.checklists = checklists;
        this.listener = listener;
    }

    @Override
    public StageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_snag_stage, parent, false));
    }

    @Override
    public void onBindViewHolder(StageViewHolder holder, int position) {
        holder.mAssetNameTxt.setText(checklists.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return checklists.size();
    }

    public class StageViewHolder extends RecyclerView.ViewHolder {
        public final TextView mAssetNameTxt;

        public StageViewHolder(View itemView) {
            super(itemView);
            mAssetNameTxt = itemView.findViewById(R.id.mAssetNameTxt);
            itemView.findViewById(R.id.mChecklistLayout).setOnClickListener(v -> listener.onItemClick(v, getAdapterPosition()));
        }
    }
}
