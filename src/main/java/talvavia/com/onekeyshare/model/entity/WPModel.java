/*
 * Abstract contract for a model that maps to a database row: it converts itself to ContentValues,
 * rebuilds itself from a Cursor, and reports its table name and primary key.
 */
package talvavia.com.onekeyshare.model.entity;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public abstract class WPModel implements Serializable {
    abstract public ContentValues toContentValues();

    abstract public WPModel fromCursor(Cursor cursor);

    abstract public String getTableName();

    abstract public String getPrimaryKeyName();

    abstract public String getPrimaryKey();

    private static final long serialVersionUID = -9210762606489126921L;
}
