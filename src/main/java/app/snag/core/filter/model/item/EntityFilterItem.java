package app.snag.core.filter.model.item;

import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagEntity;

/** A tower of the project in the filter screen, ticked or not. */
public class EntityFilterItem {

    public SnagEntity entity;

    public boolean selected;
}
