/*
 * Binds a unit's room types into RecyclerView rows showing the name, the four question counts and
 * a lock icon, and reports taps on the name through OnSnagActionListener with the row's current
 * adapter position. The owner chooses the highlighted row by setting the public selectedPosition
 * and roomSelected fields. Nothing in this class changes those fields, so a new choice only shows
 * once the list rebinds.
 */
package app.snag.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.Snaggingapplication.Model.SnagProjectList.RoomType;
import com.lorvarel.Snaggingapplication.R;

import java.util.List;

import app.snag.core.ui.listener.OnSnagActionListener;

/**
 * The room types of a unit: name, question counts and a lock mark. A tap on the name reports the
 * room; once a room is selected (roomSelected) its row is highlighted.
 */
public class SnagRoomAdapter extends RecyclerView.Adapter<SnagRoomAdapter.RoomViewHolder> {

    public final String projectId;
    public final String entityId;
    public final String levelId;
    public final String unitId;
    public final Context context;
    public final List<RoomType> rooms;
    public final OnSnagActionListener listener;
    /** On the checklist screen the rooms are a side list of the checklists. */
    public final boolean checklistScreen;
    /**
     * -1 stands for no room. A row is highlighted only when roomSelected is also true, so
     * selectedPosition 2 with roomSelected false highlights nothing.
     */
    public int selectedPosition = -1;
    public boolean roomSelected;

    /**
     * Shorter form for screens other than the checklist screen; it passes false for
     * checklistScreen.
     */
    public SnagRoomAdapter(String projectId, String entityId, String levelId, String unitId, Context context,
                           List<RoomType> rooms, OnSnagActionListener listener) {
        this(projectId, entityId, levelId, unitId, context, rooms, listener, false);
    }

    public SnagRoomAdapter(String projectId, String entityId, String levelId, String unitId, Context context,
                           List<RoomType> rooms, OnSnagActionListener listener, boolean checklistScreen) {
        this.projectId = projectId;
        this.entityId = entityId;
        this.levelId = levelId;
        this.unitId = unitId;
        this.context = context;
        this.rooms = rooms;
        this.listener = listener;
        this.checklistScreen = checklistScreen;
    }

    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomViewHolder(LayoutInflater.from(context).inflate(R.layout.item_snag_room, parent, false));
    }

    @Override
    public void onBindViewHolder(RoomViewHolder holder, int position) {
        RoomType room = rooms.get(position);
        holder.name.setText(room.getName());
        // The string resource receives four numbers in this order: pending, work in progress,
        // completed and total questions.
        holder.counts.setText(context.getString(R.string.question_counts, room.getPending_count(),
                room.getWip_count(), room.getCompleted_question_count(), room.getTotal_question_count()));
        holder.lock.setVisibility(room.isLocked() ? View.VISIBLE : View.GONE);
        boolean selected = roomSelected && position == selectedPosition;
        // Both branches set a background because holders are recycled; without the transparent
        // reset, a row rebound from a highlighted holder would keep the highlight.
        holder.itemView.setBackgroundResource(selected ? R.color.selected_row : android.R.color.transparent);
        // Only the name view takes taps. The position is read when the tap happens rather than
        // captured at bind time, so it stays correct after rows move.
        holder.name.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty, and RecyclerView then never calls onBindViewHolder, so rooms
        // is not indexed.
        return rooms == null ? 0 : rooms.size();
    }

    public static class RoomViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView counts;
        public final ImageView lock;

        public RoomViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.mRoomName);
            counts = view.findViewById(R.id.mCountsText);
            lock = view.findViewById(R.id.mLockIcon);
        }
    }
}
