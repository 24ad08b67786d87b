/*
 * Turns each row of the given query's cursor into a SnagAnswerEntity, reading the columns by name
 * through the database handle of the DAO it holds. call copies fourteen columns per row, keeps
 * cursor order and closes the cursor in a finally block, so a failed lookup does not leave it
 * open.
 */
package app.snag.core.data;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import app.snag.core.data.local.answer.SnagAnswerEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs a query on the snaganswers table for a live list of answers; the query must select every
 * column.
 */
public class SnagAnswerQuery implements Callable<List<SnagAnswerEntity>> {

    public final ChecklistDaoImpl dao;
    public final SupportSQLiteQuery query;

    public SnagAnswerQuery(ChecklistDaoImpl dao, SupportSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public List<SnagAnswerEntity> call() {
        // Passing false uses the cursor as returned, and the null signal means the query cannot be
        // cancelled.
        final Cursor _cursor = DBUtil.query(dao.__db, query, false, null);
        try {
            // A query with no rows gives an empty list.
            final List<SnagAnswerEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SnagAnswerEntity _item = new SnagAnswerEntity();
                // The key is stored in the answerId column, so a query selecting only "id" throws
                // here.
                _item.id = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "answerId"));
                _item.tempAnswerId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "tempAnswerId"));
                _item.questionId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "questionId"));
                _item.mappingId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "mappingId"));
                _item.roomTypeId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "roomTypeId"));
                _item.questMapId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "questMapId"));
                _item.userId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "userId"));
                _item.userName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "userName"));
                _item.answerType = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "answerType"));
                _item.document = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "document"));
                _item.comments = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "comments"));
                _item.updatedAt = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt"));
                // These names follow the entity's ColumnInfo names, not the field names.
                _item.createdTime = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "created_time"));
                // The options array is copied as raw JSON text; nothing parses it here.
                _item.answersJson = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ansDescription"));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed even when a lookup throws.
            _cursor.close();
        }
    }
}
