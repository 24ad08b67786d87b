/*
 * Binds DeliverySchedule items to the item_delivery_schedule rows of a RecyclerView. Each row
 * shows the flat, its project>tower>level path, the stage on its colour, the date range, the
 * status and the count of checklist ids. Taps go from each holder to the shared listener with the
 * row's adapter position.
 */
package app.snag.core.delivery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.Snaggingapplication.R;

import java.util.List;

import app.snag.core.delivery.model.DeliverySchedule;
import app.snag.core.ui.listener.OnSnagActionListener;

/**
 * The delivery schedule rows: the flat and where it is, its stage in the stage's colour, its
 * dates, status and count of checklists. A tap on a row goes to the listener with its position.
 */
public class DeliveryAdapter extends RecyclerView.Adapter<DeliveryAdapter.ScheduleHolder> {

    public Context context;
    public List<DeliverySchedule> schedules;
    public OnSnagActionListener listener;

    public DeliveryAdapter(Context context, List<DeliverySchedule> schedules, OnSnagActionListener listener) {
        this.context = context;
        this.schedules = schedules;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ScheduleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, because RecyclerView
        // attaches rows itself.
        return new ScheduleHolder(LayoutInflater.from(context).inflate(R.layout.item_delivery_schedule, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleHolder holder, int position) {
        DeliverySchedule schedule = schedules.get(position);
        holder.tvFlatName.setText(schedule.getFlatName());
        // Joined with ">" and no spaces, for example "P1>T2>L3"; a null part shows as "null".
        holder.tvPath.setText(schedule.getProjectName() + ">" + schedule.getTowerName() + ">" + schedule.getLevelName());
        holder.tvStage.setText(schedule.getStageName());
        try {
            // Color.parseColor accepts forms such as "#FF0000" or "red"; null or any other text
            // throws here and is caught below.
            holder.tvStage.setBackgroundColor(Color.parseColor(schedule.stageColor));
        } catch (RuntimeException e) {
            // no colour, or not a colour: the stage keeps the row's background
            holder.tvStage.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.tvDates.setText(schedule.getStartDate() + " - " + schedule.getEndDate());
        holder.tvStatus.setText(schedule.getStatus());
        // A null list counts as 0 checklists.
        int count = schedule.getChecklistIds() == null ? 0 : schedule.getChecklistIds().size();
        holder.tvCount.setText(String.valueOf(count));
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because size() is called on it directly.
        return schedules.size();
    }

    public class ScheduleHolder extends RecyclerView.ViewHolder {
        public TextView tvFlatName, tvPath, tvStage, tvDates, tvStatus, tvCount;

        public ScheduleHolder(View itemView) {
            super(itemView);
            tvFlatName = itemView.findViewById(R.id.tvFlatName);
            tvPath = itemView.findViewById(R.id.tvPath);
            tvStage = itemView.findViewById(R.id.tvStage);
            tvDates = itemView.findViewById(R.id.tvDates);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvCount = itemView.findViewById(R.id.tvCount);
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the list is being laid
            // out again, and the listener receives it as it is.
            itemView.setOnClickListener(view -> listener.onItemClick(view, getAdapterPosition()));
        }
    }
}
