/*
 * Rows survive a greenDAO schema change through two calls that must bracket the table's
 * recreation: backupTables copies the current rows into "<table>_TEMP", and restoreData later
 * fills the rebuilt table from that copy and then drops it. Both calls read the table name from
 * the DAO class's DaoConfig, so they must get the same DAO class.
 */
package app.db;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keeps a table's rows across a schema change: backupTables copies them to a temporary table,
 * restoreData copies the columns that still exist back after the table was recreated.
 */
public class MigrationHelper {

    public static void backupTables(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        String table = new DaoConfig(db, daoClass).tablename;
        // The old copy is dropped first so that one left behind by an earlier run is replaced
        // instead of making the CREATE fail.
        db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
        // A TEMPORARY table exists only on this database connection, so restoreData must run on
        // the same connection before it closes.
        db.execSQL("CREATE TEMPORARY TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
    }

    public static void restoreData(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        String table = config.tablename;
        List<String> oldColumns = getColumns(db, table + "_TEMP");
        List<String> columns = new ArrayList<>();
        // Only columns found in both tables are copied. For example, with old (_id, TITLE, ICON)
        // and new (_id, TITLE, URL), _id and TITLE are copied, ICON is discarded and URL takes its
        // default.
        for (String column : config.allColumns) {
            if (oldColumns.contains(column)) {
                columns.add("\"" + column + "\"");
            }
        }
        // When no column is shared, nothing is inserted, but the copy is still dropped.
        if (!columns.isEmpty()) {
            String list = TextUtils.join(",", columns);
            db.execSQL("INSERT INTO \"" + table + "\" (" + list + ") SELECT " + list + " FROM \"" + table + "_TEMP\"");
        }
        db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
    }

    private static List<String> getColumns(Database db, String table) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns the column names without fetching any rows.
            cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
