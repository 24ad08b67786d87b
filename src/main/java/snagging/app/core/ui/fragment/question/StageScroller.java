package snagging.app.core.ui.fragment.question;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

import com.lorvarel.Snaggingapplication.Snag.fragement.snagQuestion.SnagQuestionFragment;

/** Scrolls the stage list until the chosen checklist is its first item. */
public class StageScroller extends LinearSmoothScroller {
    public final SnagQuestionFragment fragment;

    public StageScroller(SnagQuestionFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        // The list scrolls horizontally, so snapping to the start puts the chosen checklist at its
        // left edge.
        return SNAP_TO_START;
    }
}
