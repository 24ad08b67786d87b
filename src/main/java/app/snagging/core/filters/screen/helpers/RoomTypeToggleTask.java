package app.snagging.core.filters.screen.helpers;

import com.lorvarel.Snaggingapplication.IndividualActivities.filters.screens.FilterActivity;

import app.snagging.core.filters.screen.model.RoomTypeItem;
import tasks.BackgroundTask;

/**
 * Keeps the tick of a room type of the filter screen in the offline database (checkable_room_type table).
 */
public class RoomTypeToggleTask extends BackgroundTask {

    public final FilterActivity activity;
    public final RoomTypeItem item;
    public final boolean selected;

    public RoomTypeToggleTask(FilterActivity activity, RoomTypeItem item, boolean selected) {
        this.activity = activity;
        this.item = item;
        this.selected = selected;
    }

    @Override
    public Object doInBackground() {
        // Runs off the main thread. The tick is stored as the text "true" or "false", along with
        // the room type's name and path label.
        activity.offlineDao.saveRoomTypeTick(item.roomType.getId(), String.valueOf(selected), item.roomType.getName(), item.label);
        return null;
    }
}
