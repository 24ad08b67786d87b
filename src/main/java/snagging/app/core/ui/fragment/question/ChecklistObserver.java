package snagging.app.core.ui.fragment.question;

import androidx.lifecycle.Observer;

import com.lorvarel.Snaggingapplication.Model.SnagQuestion.SnagChecklist;
import com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion.SnagQuestionFragment;

/**
 * A checklist fetched again after answers were sent: it replaces its old copy in the stage list,
 * and the level's details are fetched again since its counts changed.
 */
public class ChecklistObserver implements Observer<SnagChecklist> {
    public final SnagQuestionFragment fragment;

    public ChecklistObserver(SnagQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(SnagChecklist checklist) {
        // Checklists are matched with equals on their ids. Every match is replaced, and if none
        // matches the list is left unchanged.
        for (int i = 0; i < fragment.checklists.size(); i++) {
            if (fragment.checklists.get(i).getId().equals(checklist.getId())) {
                fragment.checklists.set(i, checklist);
            }
        }
        // The adapter can still be null if the stage list has not been set up yet.
        if (fragment.stageAdapter != null) {
            fragment.stageAdapter.notifyDataSetChanged();
        }
        // The selection is refreshed after the replacement, so it refers to the new copy.
        SnagQuestionFragment.updateSelectedPosition(fragment);
        SnagQuestionFragment.fetchLevelDetails(fragment);
    }
}
