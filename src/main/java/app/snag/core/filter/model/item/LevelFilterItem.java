package app.snag.core.filter.model.item;

import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagLevel;

/** A level of a ticked tower in the filter screen, ticked or not. */
public class LevelFilterItem {

    public SnagLevel level;

    public boolean selected;
}
