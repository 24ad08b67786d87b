/*
 * Shows one row per dashboard project, with its name and three counts, and sends taps on any count
 * to OnSnagActionListener.onProjectClick. Rows and their number come only from the projects list.
 * The listener gets the tapped view and the row position, and works out from those which count and
 * which project were chosen.
 */
package app.snag.core.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.Snaggingapplication.Model.Projects.DashBoardProjects;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagProjects;
import com.lorvarel.Snaggingapplication.R;

import java.util.ArrayList;

import app.snag.core.ui.listener.OnSnagActionListener;

/**
 * The dashboard's projects, each with its pending, work-in-progress and complete counts. Tapping
 * a count hands the tapped view and the row's position to the listener.
 */
public class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.ProjectViewHolder> {

    public final Activity activity;
    /**
     * The adapter keeps this list itself rather than a copy. Later changes to it only show after a
     * notify call on the adapter.
     */
    public final ArrayList<DashBoardProjects> projects;
    public final ArrayList<SnagProjects> snagProjects;
    public final OnSnagActionListener listener;

    public ProjectListAdapter(Activity activity, ArrayList<DashBoardProjects> projects,
                              ArrayList<SnagProjects> snagProjects, OnSnagActionListener listener) {
        this.activity = activity;
        this.projects = projects;
        this.snagProjects = snagProjects;
        this.listener = listener;
    }

    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params, but not attached, since RecyclerView adds
        // the view itself.
        return new ProjectViewHolder(LayoutInflater.from(activity).inflate(R.layout.project_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ProjectViewHolder holder, int position) {
        DashBoardProjects project = projects.get(position);
        holder.mProjectName.setText(project.getName());
        // Pending goes to the Inspect view, marked-not-done to Reviewed and marked-done to
        // Complete. String.valueOf turns each int into text, so setText does not read it as a
        // resource id.
        holder.mLayoutInspectCNT.setText(String.valueOf(project.getPending()));
        holder.mLayoutReviewedCNT.setText(String.valueOf(project.getMarkedNotdone()));
        holder.mLayoutCompleteCNT.setText(String.valueOf(project.getMarkedDone()));
    }

    @Override
    public int getItemCount() {
        // Counts projects only, so an index from a click always refers to this list.
        return projects.size();
    }

    public class ProjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /** The tower chosen in this row; null while none is chosen, which lists every tower. */
        public String towerId;
        public final TextView mProjectName;
        public final TextView mLayoutInspectCNT;
        public final TextView mLayoutReviewedCNT;
        public final TextView mLayoutCompleteCNT;

        public ProjectViewHolder(View itemView) {
            super(itemView);
            mProjectName = itemView.findViewById(R.id.mProjectName);
            mLayoutInspectCNT = itemView.findViewById(R.id.mLayoutInspectCNT);
            mLayoutReviewedCNT = itemView.findViewById(R.id.mLayoutReviewedCNT);
            mLayoutCompleteCNT = itemView.findViewById(R.id.mLayoutCompleteCNT);
            // All three counts share one listener, the holder itself. onClick tells them apart
            // only through the view it passes on.
            mLayoutInspectCNT.setOnClickListener(this);
            mLayoutReviewedCNT.setOnClickListener(this);
            mLayoutCompleteCNT.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row was removed
            // while a layout is pending. The listener must check for that before indexing
            // projects.
            listener.onProjectClick(view, getAdapterPosition());
        }
    }
}
