/*
 * Handles a tap on a level row. It builds a Bundle from the project at projectPosition in the
 * SnagModelAdapter's list, the tower at entityPosition and the tapped level, then navigates from
 * the project screen to the flat screen with it. The three positions are passed along too, so the
 * flat screen knows where the level sits in the list.
 */
package app.snag.core.ui.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.Navigation;

import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagEntity;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagLevel;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagProjects;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.adapter.SnagModelAdapter;

import java.util.ArrayList;
import java.util.List;

import app.snag.core.ui.listener.OnSnagActionListener;

/**
 * Opens a level of the project list: the flat screen gets the project, tower and level, the
 * level's units and where they sit in the list.
 */
public class LevelClickListener implements OnSnagActionListener {

    public SnagModelAdapter adapter;
    public int projectPosition;
    public List<SnagEntity> entities;
    public int entityPosition;
    public List<SnagLevel> levels;

    public LevelClickListener(SnagModelAdapter adapter, int projectPosition, List<SnagEntity> entities, int entityPosition, List<SnagLevel> levels) {
        this.adapter = adapter;
        this.projectPosition = projectPosition;
        this.entities = entities;
        this.entityPosition = entityPosition;
        this.levels = levels;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The project is read from the adapter's list at tap time, so that list must still hold
        // the same project at projectPosition.
        SnagProjects project = adapter.projects.get(projectPosition);
        SnagLevel level = levels.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("project_name", project.getName());
        bundle.putString("tower_name", entities.get(entityPosition).getName());
        bundle.putString("block_name", level.getName());
        // putParcelableArrayList needs an ArrayList, so the level's units are copied into one.
        bundle.putParcelableArrayList("snag_units", new ArrayList<>(level.getSnagUnits()));
        bundle.putInt("level_id", level.getId());
        // The project and tower ids are passed as strings, while the level id goes as an int.
        bundle.putString("project_id", String.valueOf(project.getId()));
        bundle.putString("entityId", String.valueOf(entities.get(entityPosition).getId()));
        // With no user snag on the project, snagging is off and the stage id is null.
        bundle.putBoolean("userSnagAllowed", project.getUserSnag() != null && project.getUserSnag().userSnagAllowed);
        bundle.putString("current_stage_id", project.getUserSnag() == null ? null : String.valueOf(project.getUserSnag().id));
        bundle.putInt("project_position", projectPosition);
        bundle.putInt("entitiy_position", entityPosition);
        bundle.putInt("level_position", position);
        Navigation.findNavController(view).navigate(R.id.action_projectFragment_to_snagFlatFragment, bundle);
    }
}
