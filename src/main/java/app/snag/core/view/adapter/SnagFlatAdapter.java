/*
 * Shows a level's units as RecyclerView rows, each with its name, its four question counts
 * formatted into one string, and a lock icon that is visible only for locked units. Highlighting
 * depends on two public fields the owner sets directly, showSelection and selectedPosition. A bind
 * only reads them, so a change appears once rows are rebound. The selectable flag, fixed at
 * construction, decides whether the name view or the whole row takes the tap. Each tap goes to the
 * shared listener with the row's current position.
 */
package app.snag.core.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagUnit;
import com.lorvarel.Snaggingapplication.R;

import java.util.List;

import app.snag.core.ui.listener.OnSnagActionListener;

/**
 * The units (flats) of a level: name, question counts and a lock mark. On the room screen
 * (selectable) the selected unit is highlighted and a tap reports the name view; on the level
 * screen a tap reports the whole row.
 */
public class SnagFlatAdapter extends RecyclerView.Adapter<SnagFlatAdapter.FlatViewHolder> {

    public final Context context;
    public final List<SnagUnit> units;
    public final OnSnagActionListener listener;
    public final boolean selectable;
    /**
     * Minus one matches no row, so nothing is highlighted until the owner stores a position.
     */
    public int selectedPosition = -1;
    public boolean showSelection;

    public SnagFlatAdapter(Context context, List<SnagUnit> units, OnSnagActionListener listener, boolean selectable) {
        this.context = context;
        this.units = units;
        this.listener = listener;
        this.selectable = selectable;
    }

    @Override
    public FlatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FlatViewHolder(LayoutInflater.from(context).inflate(R.layout.item_snag_flat, parent, false));
    }

    @Override
    public void onBindViewHolder(FlatViewHolder holder, int position) {
        SnagUnit unit = units.get(position);
        holder.name.setText(unit.getName());
        holder.counts.setText(context.getString(R.string.question_counts, unit.getPending_count(),
                unit.getWip_count(), unit.getCompleted_question_count(), unit.getTotal_question_count()));
        holder.lock.setVisibility(unit.isLocked() ? View.VISIBLE : View.GONE);
        // Both conditions must hold: with showSelection false no row is highlighted, even when
        // selectedPosition names a bound row such as 2.
        boolean selected = showSelection && position == selectedPosition;
        holder.itemView.setBackgroundResource(selected ? R.color.selected_row : android.R.color.transparent);
        View clicked = selectable ? holder.name : holder.itemView;
        // The position is read when the tap happens, not captured at bind, so a recycled or moved
        // row reports where it now stands; it is RecyclerView.NO_POSITION (-1) while the row has
        // no adapter position.
        clicked.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any units arrive.
        return units == null ? 0 : units.size();
    }

    public static class FlatViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView counts;
        public final ImageView lock;

        public FlatViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.mFlatName);
            counts = view.findViewById(R.id.mCountsText);
            lock = view.findViewById(R.id.mLockIcon);
        }
    }
}
