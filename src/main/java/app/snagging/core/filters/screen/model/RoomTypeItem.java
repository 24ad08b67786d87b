package app.snagging.core.filters.screen.model;

import com.lorvarel.Snaggingapplication.Model.SnagProjectList.RoomType;

/** A room type of the ticked flats in the filter screen, ticked or not. */
public class RoomTypeItem {

    public RoomType roomType;

    public boolean selected;
}
