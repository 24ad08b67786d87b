/*
 * Lists a project's towers as buttons and highlights one only when towerSelected is true and
 * selectedPosition matches the row. The owner sets these two fields and rebinds. Taps go to
 * OnTowerClickListener with the row's position.
 */
package app.snag.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagEntity;
import com.lorvarel.Snaggingapplication.R;

import java.util.List;

/**
 * The towers (entities) of an expanded project. Once a tower is picked (towerSelected) it is
 * drawn highlighted at selectedPosition; a tap on a tower goes to the listener.
 */
public class EntityListAdapter extends RecyclerView.Adapter<EntityListAdapter.EntityHolder> {

    public Context context;
    public List<SnagEntity> entities;
    public OnTowerClickListener listener;
    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    public int selectedPosition = -1;
    public boolean towerSelected = false;

    public EntityListAdapter(Context context, List<SnagEntity> entities, OnTowerClickListener listener) {
        this.context = context;
        this.entities = entities;
        this.listener = listener;
    }

    @NonNull
    @Override
    public EntityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EntityHolder(LayoutInflater.from(context).inflate(R.layout.snag_entity_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EntityHolder holder, int position) {
        holder.mTower1.setText(entities.get(position).getName());
        // Both conditions are needed: with selectedPosition 2 but towerSelected false, every row,
        // row 2 included, is drawn unselected.
        boolean picked = towerSelected && position == selectedPosition;
        // The background is set on every bind, so a recycled row drops a highlight it had for
        // another tower.
        holder.mTower1.setBackground(ContextCompat.getDrawable(context, picked ? R.drawable.tower_selected : R.drawable.tower_unselected));
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /** A tap on a tower: the view tapped and the tower's position. */
    public interface OnTowerClickListener {
        void onItemClick(View view, int position);
    }

    public class EntityHolder extends RecyclerView.ViewHolder {
        public TextView mTower1;

        public EntityHolder(View itemView) {
            super(itemView);
            mTower1 = itemView.findViewById(R.id.mTower1);
            // The listener sits on the tower text, not on the whole row, and the position is read
            // at tap time.
            mTower1.setOnClickListener(view -> listener.onItemClick(view, getAdapterPosition()));
        }
    }
}
