/*
 * Implements WPModel's database methods by reflection over the subclass's annotated fields.
 * getDBFields collects those fields, and toContentValues, fromCursor, getCreateTableSql and the
 * primary-key getters all work from that list. The list is rebuilt on every call. Its order, which
 * is also the column order of the CREATE statement, comes from getDeclaredFields, which Java does
 * not promise to keep in declaration order.
 */
package talvavia.com.onekeyshare.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import talvavia.com.onekeyshare.model.entity.WPModel;

/**
 * 通过注解把字段映射为数据库列：带 DBField 的字段是一列，列名即字段名，
 * 带 DBPrimaryKey 的字段是主键。表名为类的简单名。支持 long、int、String 字段。
 */
public abstract class SmartModel extends WPModel {

    /**
     * 数据库列
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface DBField {
    }

    /**
     * 主键列（同时需要 DBField）
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface DBPrimaryKey {
    }

    /**
     * 当前类及其父类（到 SmartModel 为止）中带 DBField 的字段
     */
    private List<Field> getDBFields() {
        List<Field> fields = new ArrayList<Field>();
        // The walk starts at the runtime class and climbs to SmartModel, so subclass fields come
        // before inherited ones, and fields of SmartModel or its ancestors never become columns.
        for (Class<?> c = getClass(); c != SmartModel.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(DBField.class)) {
                    // This lets private fields be read and written by the get and set calls in the
                    // other methods.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private Field getPrimaryKeyField() {
        for (Field field : getDBFields()) {
            // With several key fields, the first in getDBFields order wins; a DBPrimaryKey field
            // without DBField is never seen.
            if (field.isAnnotationPresent(DBPrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : getDBFields()) {
                Class<?> type = field.getType();
                // Fields of any other type are left out of the values.
                if (type == long.class) {
                    values.put(field.getName(), field.getLong(this));
                } else if (type == int.class) {
                    values.put(field.getName(), field.getInt(this));
                } else if (type == String.class) {
                    values.put(field.getName(), (String) field.get(this));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /**
     * 返回同一个类的新对象，用游标当前行填充；游标中没有的列保持默认值
     */
    @Override
    public WPModel fromCursor(Cursor cursor) {
        try {
            // This needs an accessible no-argument constructor; otherwise the reflective exception
            // comes back wrapped in a RuntimeException.
            SmartModel model = getClass().newInstance();
            for (Field field : getDBFields()) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == long.class) {
                    field.setLong(model, cursor.getLong(index));
                } else if (type == int.class) {
                    field.setInt(model, cursor.getInt(index));
                } else if (type == String.class) {
                    field.set(model, cursor.getString(index));
                }
            }
            return model;
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getTableName() {
        // The simple name alone is used, so classes with the same simple name in different
        // packages share one table.
        return getClass().getSimpleName();
    }

    @Override
    public String getPrimaryKeyName() {
        Field field = getPrimaryKeyField();
        return field == null ? null : field.getName();
    }

    @Override
    public String getPrimaryKey() {
        Field field = getPrimaryKeyField();
        if (field == null) {
            return null;
        }
        try {
            // A long key 42 becomes "42", and a null String key becomes the text "null".
            return String.valueOf(field.get(this));
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 建表语句，例如 CREATE TABLE IF NOT EXISTS Discover (timeline_id INTEGER PRIMARY KEY, ...)
     */
    public String getCreateTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(getTableName()).append(" (");
        List<Field> fields = getDBFields();
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            Class<?> type = field.getType();
            sb.append(field.getName());
            // Every non-String field, including the types that toContentValues skips, is declared
            // INTEGER.
            sb.append(type == String.class ? " TEXT" : " INTEGER");
            if (field.isAnnotationPresent(DBPrimaryKey.class)) {
                sb.append(" PRIMARY KEY");
            }
            // With fields id (long, key) and name (String), the statement ends "(id INTEGER
            // PRIMARY KEY, name TEXT)".
            if (i != fields.size() - 1) {
                sb.append(", ");
            }
        }
        sb.append(")");
        return sb.toString();
    }
}
