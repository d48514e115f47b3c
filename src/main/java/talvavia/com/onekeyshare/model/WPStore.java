/*
 * Single SQLite helper for the app. getInstance lazily opens the database with the application
 * context, and onCreate builds the tables from SmartModel's generated SQL. Reads turn rows into
 * objects through a prototype's fromCursor, and writes turn models into ContentValues through
 * toContentValues, so both directions follow the same annotated fields.
 */
package talvavia.com.onekeyshare.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import talvavia.com.onekeyshare.base.MBApplication;
import talvavia.com.onekeyshare.model.entity.Discover;
import talvavia.com.onekeyshare.model.entity.WPModel;

/**
 * 本地数据库，表结构由 SmartModel 的注解生成
 */
public class WPStore extends SQLiteOpenHelper {
    private static final String DB_NAME = "wp_store.db";
    private static final int DB_VERSION = 1;

    /**
     * AppTest clears this field by name through reflection after each test.
     */
    private static WPStore sInstance;

    public static WPStore getInstance() {
        if (sInstance == null) {
            synchronized (WPStore.class) {
                if (sInstance == null) {
                    sInstance = new WPStore();
                }
            }
        }
        return sInstance;
    }

    private WPStore() {
        super(MBApplication.getInstance(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 朋友圈缓存表，首次启动时 FriendCircleManager 就会查询它
        db.execSQL(new Discover().getCreateTableSql());
    }

    /**
     * Raising DB_VERSION makes existing installs run this method instead of onCreate, so any new
     * table would have to be created here as well.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 目前只有第一个版本
    }

    /**
     * 同步执行查询，每一行用 prototype.fromCursor 转成一个新对象
     */
    public List<WPModel> fetchListSync(WPModel prototype, String sql) {
        List<WPModel> list = new ArrayList<WPModel>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        try {
            // Rows come in query order, and the finally block closes the cursor even when
            // fromCursor throws.
            while (cursor.moveToNext()) {
                list.add(prototype.fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 在一个事务中保存全部对象，主键相同的行被替换
     */
    public void saveListByTransaction(List<WPModel> list) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (WPModel model : list) {
                // Each model's own table name is used, so one list may mix tables.
                db.insertWithOnConflict(model.getTableName(), null, model.toContentValues(),
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            // If any insert throws, setTransactionSuccessful is never reached and the whole batch
            // is rolled back.
            db.endTransaction();
        }
    }

    public void execSql(String sql) {
        getWritableDatabase().execSQL(sql);
    }
}
