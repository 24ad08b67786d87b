package app.snagging.core.filters.screen.model;

import com.lorvarel.Snaggingapplication.Model.SnagProjectList.RoomType;

/** A room type of the ticked flats in the filter screen, ticked or not. Saved as JSON with the selection. */
public class RoomTypeItem {

    public RoomType roomType;
    /** The path shown, e.g. "Tower A>Level 1>A-101>Kitchen". */
    public String label;
    /**
     * ApplyFiltersTask treats any ticked room type as the signal to reopen on the room type tab.
     */
    public boolean selected;
}
