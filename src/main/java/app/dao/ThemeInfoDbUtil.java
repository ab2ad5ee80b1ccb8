/*
 * Raw SQLite helpers for the THEME_INFO table. One reads the user-added themes out of the existing
 * table, and the other writes a theme list into the table inside a single transaction.
 */
package app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calnevia.browser.database.ThemeInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class ThemeInfoDbUtil {

    public static List<ThemeInfo> queryUserThemes(SQLiteDatabase db) {
        // Stays null, not an empty list, when no row matches or the query throws, so callers must
        // check for null before use.
        List<ThemeInfo> themeInfoList = null;
        Cursor cursor = null;
        try {
            cursor = db.query("THEME_INFO", null, "USER_ADD=?", new String[]{"1"}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                themeInfoList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    // Columns are read by position 0 to 11, so this depends on the table's column
                    // order; the constructor's fifth argument is passed as null and is not read
                    // from the table.
                    long id = cursor.getLong(0);
                    String name = cursor.getString(1);
                    String topColor = cursor.getString(2);
                    String bottomColor = cursor.getString(3);
                    String middleStartColor = cursor.getString(4);
                    String middleEndColor = cursor.getString(5);
                    String middleRes = cursor.getString(6);
                    String textColor = cursor.getString(7);
                    // Any stored value other than 1, such as 0 or 2, reads as false.
                    boolean userAdd = cursor.getInt(8) == 1;
                    boolean deleteAble = cursor.getInt(9) == 1;
                    String createTime = cursor.getString(10);
                    String modifyTime = cursor.getString(11);
                    themeInfoList.add(new ThemeInfo(id, name, topColor, bottomColor, null, middleStartColor, middleEndColor, middleRes, textColor, userAdd, deleteAble, createTime, modifyTime));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return themeInfoList;
    }

    public static void insertThemes(SQLiteDatabase db, List<ThemeInfo> themeInfoList) {
        try {
            int size = themeInfoList.size();
            // All inserts share one transaction: if any insert throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back every row already written.
            db.beginTransaction();
            for (int i = 0; i < size; i++) {
                // Only nine columns are written; ID, CREATE_TIME and MODIFY_TIME get whatever
                // defaults the table gives them.
                ThemeInfo themeInfo = themeInfoList.get(i);
                // String.valueOf stores a missing value as the text "null"
                db.execSQL("insert into THEME_INFO (NAME,TOP_COLOR,BOTTOM_COLOR,MIDDLE_START_COLOR,MIDDLE_END_COLOR,MIDDLE_RES,TEXT_COLOR,USER_ADD, DELETE_ABLE) values(?,?,?,?,?,?,?,?,?)",
                        new Object[]{String.valueOf(themeInfo.getName()), String.valueOf(themeInfo.getTopColor()), String.valueOf(themeInfo.getBottomColor()),
                                String.valueOf(themeInfo.getMiddleStartColor()), String.valueOf(themeInfo.getMiddleEndColor()), String.valueOf(themeInfo.getMiddleRes()),
                                String.valueOf(themeInfo.getTextColor()), themeInfo.getUserAdd() ? 1 : 0, themeInfo.getDeleteAble() ? 1 : 0});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}
