/*
 * Shows material requests in a RecyclerView, binding each row's path, details and status text from
 * the MRequest at that position. Each holder sends its approve and reject buttons to one click
 * handler, which passes the tapped view and the row's current position to the listener. The view
 * is the only thing that tells the two buttons apart.
 */
package app.snag.core.notification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.snag.core.ui.listener.OnSnagActionListener;

import com.lorvarel.Snaggingapplication.Model.Material.MRequest;
import com.lorvarel.Snaggingapplication.R;

import java.util.List;

/**
 * Material requests with their place, details and status, each with an approve and a reject
 * button; a tap on either goes to the listener with the row's position.
 */
public class MaterialRequestAdapter extends RecyclerView.Adapter<MaterialRequestAdapter.RequestViewHolder> {

    /**
     * Holds the caller's list itself, so later changes to it appear once the adapter is notified.
     */
    public final List<MRequest> requests;
    public final Context context;
    public final OnSnagActionListener listener;

    public MaterialRequestAdapter(List<MRequest> requests, Context context, OnSnagActionListener listener) {
        this.requests = requests;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, because RecyclerView attaches rows
        // itself.
        return new RequestViewHolder(LayoutInflater.from(context).inflate(R.layout.item_material_request, parent, false));
    }

    @Override
    public void onBindViewHolder(RequestViewHolder holder, int position) {
        MRequest request = requests.get(position);
        holder.path.setText(request.snagUnitPath);
        holder.details.setText(request.requestDetails);
        holder.status.setText(request.status);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size.
        return requests.size();
    }

    public class RequestViewHolder extends RecyclerView.ViewHolder {
        public final TextView path;
        public final TextView details;
        public final TextView status;

        public RequestViewHolder(View itemView) {
            super(itemView);
            path = itemView.findViewById(R.id.mRequestPath);
            details = itemView.findViewById(R.id.mRequestDetails);
            status = itemView.findViewById(R.id.mRequestStatus);
            // The position is read at click time, so a row that moved reports where it is now. A
            // row being removed reports RecyclerView.NO_POSITION (-1).
            View.OnClickListener click = v -> listener.onItemClick(v, getAdapterPosition());
            itemView.findViewById(R.id.mApprovebuttons).setOnClickListener(click);
            itemView.findViewById(R.id.mRejectsbuttons).setOnClickListener(click);
        }
    }
}
