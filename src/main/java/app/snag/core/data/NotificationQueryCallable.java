/*
 * Turns each row of the given query's cursor into a BackgroundCallback, reading the columns by
 * name through the database handle of the DAO it holds. call opens the cursor, copies eighteen
 * columns of every row into a new object, appends the objects in cursor order and closes the
 * cursor in a finally block, whether the loop ends normally or a read throws.
 */
package app.snag.core.data;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs a query on the Notification table for a live list of notifications; the query must
 * select every column.
 */
public class NotificationQueryCallable implements Callable<List<BackgroundCallback>> {

    public final ChecklistDaoImpl dao;
    public final SupportSQLiteQuery query;

    public NotificationQueryCallable(ChecklistDaoImpl dao, SupportSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public List<BackgroundCallback> call() {
        // With false the cursor is used as returned rather than copied first, and with no
        // cancellation signal the query cannot be cancelled from outside.
        final Cursor _cursor = DBUtil.query(dao.__db, query, false, null);
        try {
            // The row count only sizes the list; a query with no rows returns an empty list, never
            // null.
            final List<BackgroundCallback> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BackgroundCallback _item = new BackgroundCallback();
                // getColumnIndexOrThrow throws IllegalArgumentException when a name is absent from
                // the cursor, so a query without one of these columns fails instead of leaving the
                // field at its default.
                _item.id = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id"));
                // The string is the table's column name, not the field name, and must match that
                // column exactly.
                _item.levelId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "lavelId"));
                _item.projectId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "projectId"));
                _item.checklistId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "checklistId"));
                _item.entityId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "entitiyId"));
                _item.unitId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "unitId"));
                _item.roomTypeId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "roomTypeId"));
                _item.userId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "userId"));
                // For a NULL column the string fields end up null.
                _item.notificationType = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "nType"));
                _item.otherDetails = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "otherDetails"));
                _item.status = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "status"));
                _item.userName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "userName"));
                _item.title = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "Title"));
                _item.message = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "message"));
                _item.questionId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "questionId"));
                _item.movementOn = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "movementOn"));
                // Copied as the stored int with no conversion; callers compare the number.
                _item.unread = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isRead"));
                _item.needAction = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "needAction"));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed even when a column lookup throws partway through a row.
            _cursor.close();
        }
    }
}
