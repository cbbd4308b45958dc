/*
 * Creates and versions the local SQLite file shtraffic.db, which DataBaseManager reads through
 * open(). A fresh install runs onCreate, which builds the four tables from the DataBase names and
 * seeds the followed-diagram table with defaults. An install still on version 1 gets the same
 * defaults through onUpgrade instead. The defaults go in with a positional INSERT, so the column
 * order in the diagram_follow CREATE statement and the value order in insertDefaultDiagram must
 * stay in step.
 */
package com.vallavia.pad.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallavia.pad.base.HomeSimpleImageContent;
import com.vallavia.pad.bean.Diagram;

import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "shtraffic.db";
    /**
     * Raising this makes onUpgrade run for existing installs, and the loop there steps through
     * every version in between.
     */
    public static final int DB_VERSION = 2;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public DatabaseHelper(Context context, String name) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Returns the writable handle, opening or creating the file on first use; onCreate or
     * onUpgrade run at that point.
     */
    public SQLiteDatabase open() throws SQLException {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // upload_time is text here but INTEGER in the notification table, matching how each
        // table's writer stores it.
        db.execSQL("create table if not exists "
                + DataBase.HistoryTrack.TABLE_NAME + "("
                + DataBase.HistoryTrack.Column.ID + " INTEGER, "
                + DataBase.HistoryTrack.Column.DIAGRAM_CODE + " VARCHAR(30), "
                + DataBase.HistoryTrack.Column.TYPE + " VARCHAR(30), "
                + DataBase.HistoryTrack.Column.NAME + " VARCHAR(255), "
                + DataBase.HistoryTrack.Column.DIRECTION + " VARCHAR(255), "
                + DataBase.HistoryTrack.Column.UPLOAD_TIME + " VARCHAR(255)" + ")");

        db.execSQL("create table if not exists "
                + DataBase.Road.TABLE_NAME
                + "("
                + DataBase.Road.Column.ID
                + " INTEGER, "
                + DataBase.Road.Column.ROAD_TYPE
                + " INTEGER, "
                + DataBase.Road.Column.ROAD_TYPE_NAME
                + " VARCHAR(255), "
                + DataBase.Road.Column.HIGHWAYMARK
                + " VARCHAR(255), "
                + DataBase.Road.Column.DIAGRAM_CODE
                + " VARCHAR(30), "
                + DataBase.Road.Column.NAME
                + " VARCHAR(255), "
                + DataBase.Road.Column.DIRECTION
                + " VARCHAR(255), "
                + DataBase.Road.Column.SORT
                + " INTEGER)");
        db.execSQL("create table if not exists "
                + DataBase.DiagramFollow.TABLE_NAME
                + "("
                + DataBase.DiagramFollow.Column.ID
                + " INTEGER, "
                + DataBase.DiagramFollow.Column.ROAD_TYPE
                + " INTEGER, "
                + DataBase.DiagramFollow.Column.ROAD_TYPE_NAME
                + " VARCHAR(255), "
                + DataBase.DiagramFollow.Column.HIGHWAYMARK
                + " VARCHAR(255), "
                + DataBase.DiagramFollow.Column.DIAGRAM_CODE
                + " VARCHAR(30), "
                + DataBase.DiagramFollow.Column.NAME
                + " VARCHAR(255), "
                + DataBase.DiagramFollow.Column.DIRECTION
                + " VARCHAR(255), "
                + DataBase.DiagramFollow.Column.SORT
                + " INTEGER)");
        // Only this table has a primary key (autoincrement), which is why insertAppMessage can
        // leave id out; the other three tables accept duplicate rows.
        db.execSQL("create table if not exists "
                + DataBase.Notification.TABLE_NAME + "("
                + DataBase.Notification.Column.ID + " INTEGER primary key autoincrement, "
                + DataBase.Notification.Column.NID + " INTEGER, "
                + DataBase.Notification.Column.TYPE + " INTEGER, "
                + DataBase.Notification.Column.TITLE + " VARCHAR(30), "
                + DataBase.Notification.Column.CONTENT + " VARCHAR(255), "
                + DataBase.Notification.Column.UPLOAD_TIME + " INTEGER, "
                + DataBase.Notification.Column.NOTIFY_ID + " INTEGER)");
        //初始化路况收藏
        insertDefaultDiagram(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps one version at a time so each case applies once. From 1 to 2, version 1 inserts
        // the defaults and then becomes 2, which ends the loop.
        int version = oldVersion;
        while (version < newVersion) {
            switch (version) {
                case 1:
                    //从版本1升级时插入默认收藏
                    insertDefaultDiagram(db);
                    break;

            }
            version++;
        }
    }

    /**
     * @summary 插入默认关注图集
     */
    private void insertDefaultDiagram(SQLiteDatabase db) {
        // Builds one multi-row INSERT from the home image list and runs it with a single execSQL.
        List<Diagram> list = HomeSimpleImageContent.getHomeSimpleImgList();
        StringBuffer buffer = new StringBuffer();
        buffer.append("INSERT INTO ");
        buffer.append(DataBase.DiagramFollow.TABLE_NAME);
        buffer.append(" VALUES ");
        int len = list.size();
        // Starts at index 1, so the list's first element is not inserted; with three elements, i
        // takes 1 and 2 and two rows are written.
        for (int i = 1; i < len; i++) {
            Diagram d = list.get(i);
            // A comma goes before every tuple except the first one written, which is the one where
            // i is 1.
            if (i != 1)
                buffer.append(",");
            buffer.append("(");
            buffer.append(d.getId());
            buffer.append(",");
            buffer.append(d.type);
            buffer.append(",");
            // Text fields are wrapped in single quotes, and values follow the CREATE order: id,
            // road_type, road_type_name, highwaymark, diagram_code, name, direction, sort.
            buffer.append("'");
            buffer.append(d.typeName);
            buffer.append("'");
            buffer.append(",");
            buffer.append("'");
            buffer.append(d.highwaymark);
            buffer.append("'");
            buffer.append(",");
            buffer.append("'");
            buffer.append(d.code);
            buffer.append("'");
            buffer.append(",");
            buffer.append("'");
            buffer.append(d.name);
            buffer.append("'");
            buffer.append(",");
            buffer.append("'");
            buffer.append(d.direction);
            buffer.append("'");
            buffer.append(",");
            // 200 is the sort value for defaults, below the 210 given to user follows, so defaults
            // come last in getDiagramFollow.
            buffer.append(200);
            buffer.append(")");
        }
        db.execSQL(buffer.toString());
    }
}
