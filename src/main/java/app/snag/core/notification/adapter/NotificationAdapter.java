/*
 * Shows a list of BackgroundCallback records as rows of title, message and user name, and reports
 * taps on a row's mChecklistLayout area to the OnSnagActionListener with the row's adapter
 * position. The list is held by reference, so changes to it show only after the owner notifies the
 * adapter.
 */
package app.snag.core.notification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.snag.core.data.BackgroundCallback;
import app.snag.core.ui.listener.OnSnagActionListener;

import com.lorvarel.Snaggingapplication.R;

import java.util.List;

/**
 * The stored notifications: title, message and who sent it; a tap on a row goes to the listener.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    public final List<BackgroundCallback> notifications;
    public final Context context;
    public final OnSnagActionListener listener;

    public NotificationAdapter(List<BackgroundCallback> notifications, Context context, OnSnagActionListener listener) {
        this.notifications = notifications;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, since
        // RecyclerView attaches the row itself.
        return new NotificationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        // Each bind rewrites all three texts, so a recycled holder never keeps a previous row's
        // values.
        BackgroundCallback notification = notifications.get(position);
        holder.title.setText(notification.title);
        holder.message.setText(notification.message);
        holder.userName.setText(notification.userName);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView message;
        public final TextView userName;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.mNotificationTitle);
            message = itemView.findViewById(R.id.mNotificationMessage);
            userName = itemView.findViewById(R.id.mNotificationUser);
            // Only the mChecklistLayout view takes the click. The position is read when the tap
            // happens rather than captured when the holder is made, so it follows rows that have
            // moved since then.
            itemView.findViewById(R.id.mChecklistLayout).setOnClickListener(v -> listener.onItemClick(v, getAdapterPosition()));
        }
    }
}
