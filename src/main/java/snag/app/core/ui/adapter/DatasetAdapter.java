/*
 * Binds a list of Dataset items to dataset_item rows. Each row shows the item's name and its path,
 * with a counts suffix except for questions, plus a stage colour strip when a colour is given and
 * a lock label when the item is locked. Each holder registers itself as the click listener on both
 * the card and the name, and forwards the tapped view and adapter position. The list is held by
 * reference, so callers change it and then notify the adapter.
 */
package snag.app.core.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.Snaggingapplication.Model.deeplink.Dataset;
import com.lorvarel.Snaggingapplication.R;

import java.util.List;

import app.snag.core.ui.listener.OnSnagActionListener;

/**
 * The items of a pending, work-in-progress or complete list: flats, checklists or questions
 * (movementOn), each with its path, counts, stage colour and lock. Tapping the card or the name
 * hands the view and position to the listener.
 */
public class DatasetAdapter extends RecyclerView.Adapter<DatasetAdapter.DatasetViewHolder> {

    public final Activity activity;
    public final String movementOn;
    public final List<Dataset> datasets;
    public final OnSnagActionListener listener;
    public final String filterStatus;
    public final boolean showRedDot;

    public DatasetAdapter(Activity activity, String movementOn, List<Dataset> datasets, OnSnagActionListener listener,
                          String filterStatus) {
        // The shorter constructor delegates with showRedDot set to false.
        this(activity, movementOn, datasets, listener, filterStatus, false);
    }

    public DatasetAdapter(Activity activity, String movementOn, List<Dataset> datasets, OnSnagActionListener listener,
                          String filterStatus, boolean showRedDot) {
        this.activity = activity;
        this.movementOn = movementOn;
        this.datasets = datasets;
        this.listener = listener;
        this.filterStatus = filterStatus;
        this.showRedDot = showRedDot;
    }

    @Override
    public DatasetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DatasetViewHolder(LayoutInflater.from(activity).inflate(R.layout.dataset_item, parent, false));
    }

    @Override
    public void onBindViewHolder(DatasetViewHolder holder, int position) {
        Dataset dataset = datasets.get(position);
        holder.mAssetNameTxt.setText(dataset.getDataName());
        // For example, 3 pending, 1 wip, 5 completed and 8 total give " (3 pending, 1 wip, 5/8
        // done)". The comparison ignores case, and a null movementOn also gets counts, because
        // equalsIgnoreCase(null) is false.
        String counts = "question".equalsIgnoreCase(movementOn) ? ""
                : " (" + dataset.getPending_count() + " pending, " + dataset.getWip_count() + " wip, "
                + dataset.getCompleted_question_count() + "/" + dataset.getTotal_question_count() + " done)";
        holder.mAssetPathTxt.setText(dataset.getDataPathName() + counts);
        // Only a non-null colour is applied. Color.parseColor accepts forms such as "#RRGGBB" or
        // "#AARRGGBB" and throws IllegalArgumentException for text it cannot parse.
        if (dataset.getDataStageColor() != null) {
            holder.mStageColor.setBackgroundColor(Color.parseColor(dataset.getDataStageColor()));
        }
        // Visibility is set both ways because holders are recycled between items. GONE, rather
        // than INVISIBLE, lets the row collapse the label's space.
        holder.mLockTxt.setVisibility(dataset.isIs_locked() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return datasets.size();
    }

    /**
     * This is an inner class so its click handler can reach the adapter's listener.
     */
    public class DatasetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final View snagCardView;
        public final TextView mAssetNameTxt;
        public final TextView mAssetPathTxt;
        public final View mStageColor;
        public final TextView mLockTxt;

        public DatasetViewHolder(View itemView) {
            super(itemView);
            snagCardView = itemView.findViewById(R.id.snagCardView);
            mAssetNameTxt = itemView.findViewById(R.id.mAssetNameTxt);
            mAssetPathTxt = itemView.findViewById(R.id.mAssetPathTxt);
            mStageColor = itemView.findViewById(R.id.mStageColor);
            mLockTxt = itemView.findViewById(R.id.mLockTxt);
            snagCardView.setOnClickListener(this);
            mAssetNameTxt.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder's item was
            // removed or a layout is pending. That value is passed on unchanged.
            listener.onItemClick(view, getAdapterPosition());
        }
    }
}
