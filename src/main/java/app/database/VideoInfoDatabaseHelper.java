/*
 * Fixes the database name to video_info, and DatabaseHelper supplies the schema version and table
 * creation.
 */
package app.database;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

public class VideoInfoDatabaseHelper extends PlayInfoDaoMaster.NamedDatabaseHelper {

    public VideoInfoDatabaseHelper(Context context) {
        super(context, "video_info");
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
    }
}
