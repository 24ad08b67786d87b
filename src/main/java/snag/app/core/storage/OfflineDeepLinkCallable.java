/*
 * Runs the given query against the DAO's database and maps every cursor row into a new
 * DatasetRecord, in cursor order. Each column is found by name with getColumnIndexOrThrow, so a
 * query lacking any of the listed columns throws IllegalArgumentException on the first row. The
 * cursor is closed in a finally block whether mapping finishes or throws. As a Callable it returns
 * its list to whoever invokes call, on that caller's thread.
 */
package snag.app.core.storage;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import app.snag.core.data.ChecklistDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import snag.app.core.storage.local.deeplink.DatasetRecord;

/**
 * Runs a query on the offlineDeepLink table for a live list of stored items; the query must
 * select every column.
 */
public class OfflineDeepLinkCallable implements Callable<List<DatasetRecord>> {

    public final ChecklistDaoImpl dao;
    public final SupportSQLiteQuery query;

    public OfflineDeepLinkCallable(ChecklistDaoImpl dao, SupportSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public List<DatasetRecord> call() {
        // The false flag and null argument mean the cursor is read directly, with no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(dao.__db, query, false, null);
        try {
            // The list is presized from the row count. A query matching no rows returns an empty
            // list, not null.
            final List<DatasetRecord> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DatasetRecord _item = new DatasetRecord();
                // Column indexes are looked up again for every row. The lookup is by name, so the
                // select order does not matter.
                _item.id = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id"));
                _item.movementOn = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "movementOn"));
                _item.status = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "status"));
                _item.dataStageName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "dataStageName"));
                _item.dataStageColor = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "dataStageColor"));
                _item.dataCount = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "dataCount"));
                _item.dataName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "dataName"));
                _item.dataPathName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "dataPathName"));
                _item.dataProjectId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "dataProjectId"));
                _item.dataEntityId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "dataEntityId"));
                _item.dataLevelId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "dataLevelId"));
                _item.dataUnitId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "dataUnitId"));
                _item.dataRoomTypeId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "dataRoomTypeId"));
                _item.dataChecklistId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "dataChecklistId"));
                _item.dataQuestionId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "dataQuestionId"));
                // These four count columns use the snake_case names set with ColumnInfo on
                // DatasetRecord, not the field names.
                _item.pendingCount = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "pending_count"));
                _item.wipCount = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "wip_count"));
                _item.totalQuestionCount = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "total_question_count"));
                _item.completedQuestionCount = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "completed_question_count"));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing in finally releases the cursor even when a column lookup throws partway
            // through a row.
            _cursor.close();
        }
    }
}
