package app.snag.core.ui.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;

import java.util.List;

import app.snag.core.data.local.entity.DatasetSyncParams;

/**
 * The stored checklists of one room type in one unit, live: each change of the snagchecklist
 * table (an answer saved offline, a refresh from the server) hands them on again.
 */
public class SnagChecklistViewModel extends ViewModel {

    public LiveData<List<DatasetSyncParams>> checklists;

    public LiveData<List<DatasetSyncParams>> getChecklists(Context context, String roomTypeId, String mappingId) {
        // The query is built once per view model. Later calls return the same LiveData even with
        // other ids, so one model serves one room type and mapping.
        if (checklists == null) {
            // The ids must be numeric text, or parseInt throws. They are bound as query arguments.
            checklists = SnagRoomDataBase.getDatabase(context).getDao().getChecklists(new SimpleSQLiteQuery(
                    "SELECT * FROM snagchecklist WHERE roomTypeId = ? AND mappingId = ?",
                    new Object[]{Integer.parseInt(roomTypeId), Integer.parseInt(mappingId)}));
        }
        return checklists;
    }
}
