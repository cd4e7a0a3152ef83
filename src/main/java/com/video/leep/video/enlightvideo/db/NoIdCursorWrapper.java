/*
 * Wraps a cursor that has no "_id" column and answers lookups of "_id" with the index of another
 * column chosen by the caller, while every other column name resolves as usual.
 */
package com.video.leep.video.enlightvideo.db;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.provider.BaseColumns;

public class NoIdCursorWrapper extends CursorWrapper {
    // id 컬럼이 없는 Cursor를 감싸서 "_id" columnIndex 값을 지정하기 위한 Cursor Wrapper

    private int idColumnIndex;

    public NoIdCursorWrapper(Cursor c, int idIdx) {
        super(c);
        idColumnIndex = idIdx;
    }

    public NoIdCursorWrapper(Cursor c, String idColumn) {
        super(c);
        idColumnIndex = c.getColumnIndex(idColumn);
    }

    @Override
    public int getColumnIndex(String columnName) {
        int index = super.getColumnIndex(columnName);
        // The substitute index is used only when the wrapped cursor really lacks "_id"; for
        // example, with columns [id, title] and the "id" index given, "_id" returns 0.
        if (index < 0 && BaseColumns._ID.equals(columnName)) {
            return idColumnIndex;
        }
        return index;
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
        // Calls the overridden getColumnIndex so "_id" resolves through the substitute; only a
        // name that is still unresolved falls through to the parent, which throws.
        int index = getColumnIndex(columnName);
        if (index >= 0) {
            return index;
        }
        return super.getColumnIndexOrThrow(columnName);
    }
}
