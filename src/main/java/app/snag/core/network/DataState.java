package app.snag.core.network;

import java.util.Map;

/**
 * How the last refresh of a room's checklists ended, and for which ids (project, entity, level,
 * room type, unit).
 */
public class DataState {

    public final boolean isSuccess;
    /**
     * The ids of the refreshed room, by name.
     */
    public final Map<String, String> params;

    public DataState(boolean isSuccess, Map<String, String> params) {
        this.isSuccess = isSuccess;
        this.params = params;
    }
}
