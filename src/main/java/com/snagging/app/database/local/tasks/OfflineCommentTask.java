package com.snagging.app.database.local.tasks;

import android.content.Context;

import org.json.JSONArray;

import app.snag.core.data.local.task.SnagOfflineSaveTask;

/**
 * Saves a comment given offline as an offline answer of the room (roomTypeId, flatId), to be
 * shown on the detail screen and synced later.
 */
public class OfflineCommentTask extends SnagOfflineSaveTask {

    public OfflineCommentTask(Context context, JSONArray comments, int roomTypeId, int flatId) {
        super(context, comments, roomTypeId, flatId);
    }

    /**
     * Everything to save was given to the constructor, so the arguments are ignored.
     */
    public void execute(Void... unused) {
        execute();
    }
}
