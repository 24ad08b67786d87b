package app.snag.core.filter.model.item;

import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagUnit1;

/** A flat of a ticked level in the filter screen, ticked or not. */
public class FlatItem {

    public SnagUnit1 unit;

    public boolean selected;
}
