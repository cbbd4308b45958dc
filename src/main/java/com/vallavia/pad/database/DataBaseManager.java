/*
 * Reads and writes the app's four local tables: notifications, today's history tracks, road
 * diagrams by type and followed diagrams. It turns cursor rows into AppMessage, HistoryTrack and
 * Road beans and turns beans back into ContentValues. Every public method opens its own database
 * handle from the shared DatabaseHelper and closes both the handle and the helper before
 * returning, so callers need no open or close order. The list queries return null, not an empty
 * list, when no row matches. The follow methods all key on the diagram code, which Road carries as
 * its pid.
 */
package com.vallavia.pad.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.vallavia.pad.bean.AppMessage;
import com.vallavia.pad.bean.HistoryTrack;
import com.vallavia.pad.bean.Road;
import com.vallavia.util.TimeUtil;

import java.util.ArrayList;

public class DataBaseManager {

    /**
     * Shared by every method; each call reopens it, so closing it at the end of one call does not
     * stop the next call.
     */
    private DatabaseHelper mDatabaseHelper;
    private Context context;

    /**
     * Builds its own DatabaseHelper, so each manager instance has a separate helper on the same
     * database file.
     */
    public DataBaseManager(Context context) {
        mDatabaseHelper = new DatabaseHelper(context);
        this.context = context;
    }

    /**
     * 查看热点消息
     *
     * @return AppMessage集合
     */
    public ArrayList<AppMessage> getAppMessageList() {
        // Reads every notification row with no filter and no ORDER BY, so rows come back in
        // whatever order SQLite returns them.
        SQLiteDatabase database = mDatabaseHelper.open();
        String table = DataBase.Notification.TABLE_NAME;
        String selection = null;
        String[] selectionArgs = null;
        String[] selectColumns = null;
        String groupBy = null;
        String having = null;
        String sortOrder = null;
        // Null columns select all of them, which the getColumnIndex lookups below rely on.
        Cursor cursor = database
                .query(table, selectColumns, selection, selectionArgs,groupBy,
                        having, sortOrder);
        // Indexes are looked up once by name, so the loop does not depend on the column order in
        // the table.
        int idIndex = cursor
                .getColumnIndex(DataBase.Notification.Column.ID);
        int nidIndex = cursor
                .getColumnIndex(DataBase.Notification.Column.NID);
        int typeIndex = cursor
                .getColumnIndex(DataBase.Notification.Column.TYPE);
        int titleIndex = cursor
                .getColumnIndex(DataBase.Notification.Column.TITLE);
        int contentIndex = cursor
                .getColumnIndex(DataBase.Notification.Column.CONTENT);
        int uploadtimeIndex = cursor
                .getColumnIndex(DataBase.Notification.Column.UPLOAD_TIME);
        int notifyidIndex = cursor
                .getColumnIndex(DataBase.Notification.Column.NOTIFY_ID);

        // Stays null when the table is empty; callers must check for null rather than for size
        // zero.
        ArrayList<AppMessage> list = null;
        if (cursor.getCount() > 0) {
            list = new ArrayList<AppMessage>();
            // The positive getCount guarantees a first row, so the do-while reads it before
            // moveToNext ends the loop after the last row.
            cursor.moveToFirst();
            do {
                int id = cursor.getInt(idIndex);
                int nid = cursor.getInt(nidIndex);
                int type = cursor.getInt(typeIndex);
                String title = cursor.getString(titleIndex);
                String content = cursor.getString(contentIndex);
                // upload_time holds epoch milliseconds written by insertAppMessage, and
                // TimeUtil.getDate turns it into the display string.
                long updatetime = cursor.getLong(uploadtimeIndex);
                AppMessage message = new AppMessage();
                message.setId(id);
                message.setNid(nid);
                message.setType(type);
                message.setTitle(title);
                message.setContent(content);
                message.setTime(TimeUtil.getDate(updatetime));
                int notifyid = cursor.getInt(notifyidIndex);
                message.setNotifyid(notifyid);
                list.add(message);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the database and the helper, releasing the handle this
        // method opened.
        cursor.close();
        database.close();
        mDatabaseHelper.close();
        return list;
    }

    /**
     * 插入新热点消息
     */
    public void insertAppMessage(AppMessage message) {
        // The id column is left out so the autoincrement primary key assigns it.
        SQLiteDatabase database = mDatabaseHelper.getReadableDatabase();
        String table = DataBase.Notification.TABLE_NAME;
        String nullColumnHack = null;
        ContentValues values = new ContentValues();
        values.put(DataBase.Notification.Column.NID, message.nid);
        values.put(DataBase.Notification.Column.TYPE, message.type);
        values.put(DataBase.Notification.Column.TITLE, message.title);
        values.put(DataBase.Notification.Column.CONTENT, message.content);
        // The row's time is the current clock in milliseconds, not a value from the message,
        // matching the INTEGER column and the getLong read.
        values.put(DataBase.Notification.Column.UPLOAD_TIME, System.currentTimeMillis());
        values.put(DataBase.Notification.Column.NOTIFY_ID, message.notifyid);
        database.insert(table, nullColumnHack, values);
        database.close();
        mDatabaseHelper.close();
    }

    /**
     * 根据id删除消息
     */
    public void deleteAppMessage(int id) {
        SQLiteDatabase database = mDatabaseHelper.getReadableDatabase();
        String table = DataBase.Notification.TABLE_NAME;
        // Deletes by the local autoincrement id, not by notification_id; an id with no row deletes
        // nothing.
        String whereClause = DataBase.Notification.Column.ID + " = ?";
        String[] whereArgs = new String[]{String.valueOf(id)};
        database.delete(table, whereClause, whereArgs);
        database.close();
        mDatabaseHelper.close();
    }

    /**
     * @summary 查询不同类型的历史轨迹信息
     */
    public ArrayList<HistoryTrack> getHistoryTarckListByToday() {
        SQLiteDatabase database = mDatabaseHelper.open();
        // upload_time is text "yyyy-MM-dd HH:mm:ss", so today's midnight is compared in that form.
        String selection = DataBase.HistoryTrack.Column.UPLOAD_TIME+">='"+ TimeUtil.getDateWithSecond(TimeUtil.getToday0Time())+"'";
        Cursor cursor = null;
        // On API 16 and above, the distinct query grouped by diagram code returns one row per
        // code. Older devices use the seven-argument query without grouping, so the same code can
        // appear several times. Both order newest upload_time first.
        if (Build.VERSION.SDK_INT >= 16) {
            cursor = database.query(true, DataBase.HistoryTrack.TABLE_NAME, null,
                    selection,null,
                    DataBase.HistoryTrack.Column.DIAGRAM_CODE, null,
                    DataBase.HistoryTrack.Column.UPLOAD_TIME+" desc", null, null);
        } else {
            cursor = database.query(DataBase.HistoryTrack.TABLE_NAME, null,
                    selection,null,
                    null, null, DataBase.HistoryTrack.Column.UPLOAD_TIME+" desc");
        }
        int idIndex = cursor
                .getColumnIndex(DataBase.HistoryTrack.Column.ID);
        int nameIndex = cursor
                .getColumnIndex(DataBase.HistoryTrack.Column.NAME);
        int typeIndex = cursor
                .getColumnIndex(DataBase.HistoryTrack.Column.TYPE);
        int directionIndex = cursor
                .getColumnIndex(DataBase.HistoryTrack.Column.DIRECTION);
        int diagramCodeIndex = cursor
                .getColumnIndex(DataBase.HistoryTrack.Column.DIAGRAM_CODE);
        int updateTimeIndex = cursor
                .getColumnIndex(DataBase.HistoryTrack.Column.UPLOAD_TIME);
        // Stays null when nothing was uploaded since today's midnight.
        ArrayList<HistoryTrack> list = null;
        if (cursor.getCount() > 0) {
            list = new ArrayList<HistoryTrack>();
            cursor.moveToFirst();
            do {
                int id = cursor.getInt(idIndex);
                String name = cursor.getString(nameIndex);
                String type = cursor.getString(typeIndex);
                String direction = cursor.getString(directionIndex);
                String diagram_code = cursor.getString(diagramCodeIndex);
                // Read as text, the same string insertHistoryTrack stores.
                String updatetime = cursor.getString(updateTimeIndex);
                HistoryTrack track = new HistoryTrack();
                track.setId(id);
                track.setName(name);
                track.setType(type);
                track.setDirection(direction);
                // The diagram code is kept in the bean's filename field, which insertHistoryTrack
                // writes back to diagram_code.
                track.setFilename(diagram_code);
                track.setUpdatetime(updatetime);
                list.add(track);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        mDatabaseHelper.close();
        return list;
    }

    /**
     * @summary 插入历史轨迹
     */
    public void insertHistoryTrack(final HistoryTrack track) {
        SQLiteDatabase database = mDatabaseHelper.getReadableDatabase();
        String table = DataBase.HistoryTrack.TABLE_NAME;
        String nullColumnHack = null;
        ContentValues values = new ContentValues();
        // The caller supplies the id; the table has no key, so inserting the same track twice
        // stores two rows.
        values.put(DataBase.HistoryTrack.Column.ID, track.getId());
        values.put(DataBase.HistoryTrack.Column.NAME, track.getName());
        values.put(DataBase.HistoryTrack.Column.TYPE, track.getType());
        values.put(DataBase.HistoryTrack.Column.DIRECTION, track.getDirection());
        values.put(DataBase.HistoryTrack.Column.DIAGRAM_CODE, track.getFilename());
        // getHistoryTarckListByToday compares this stored string against today's midnight, so it
        // has to use the same text form for the day filter to select it.
        values.put(DataBase.HistoryTrack.Column.UPLOAD_TIME, track.getUpdatetime());
        database.insert(table, nullColumnHack, values);
        database.close();
        mDatabaseHelper.close();

    }

    /**
     * @summary 删除历史轨迹
     */
    public void deleteHistoryTrack() {
        SQLiteDatabase database = mDatabaseHelper.getReadableDatabase();
        String table = DataBase.HistoryTrack.TABLE_NAME;
        // A null where clause deletes every history row, not just today's.
        String whereClause = null;
        String[] whereArgs = null;
        database.delete(table, whereClause, whereArgs);
        database.close();
        mDatabaseHelper.close();
    }

    /**
     * @summary 查询图集
     */
    public ArrayList<Road> getDiagramList(int type) {
        SQLiteDatabase database = mDatabaseHelper.open();
        String table = DataBase.Road.TABLE_NAME;
        // The int type is appended as a number, so only rows whose road_type equals it are
        // returned, in table order.
        String selection = DataBase.Road.Column.ROAD_TYPE + "=" + type;
        String[] selectionArgs = null;
        String[] selectColumns = null;
        String groupBy = null;
        String having = null;
        String sortOrder = null;
        Cursor cursor = database
                .query(table, selectColumns, selection, selectionArgs,groupBy,
                        having, sortOrder);
        int idIndex = cursor
                .getColumnIndex(DataBase.Road.Column.ID);
        int roadTypeIndex = cursor
                .getColumnIndex(DataBase.Road.Column.ROAD_TYPE);
        int roadTypeNameIndex = cursor
                .getColumnIndex(DataBase.Road.Column.ROAD_TYPE_NAME);
        int directionIndex = cursor
                .getColumnIndex(DataBase.Road.Column.DIRECTION);
        int nameIndex = cursor
                .getColumnIndex(DataBase.Road.Column.NAME);
        int highwaymarkIndex = cursor
                .getColumnIndex(DataBase.Road.Column.HIGHWAYMARK);
        int diagramCodeIndex = cursor
                .getColumnIndex(DataBase.Road.Column.DIAGRAM_CODE);
        // Stays null when no diagram of this type is stored.
        ArrayList<Road> list = null;
        if (cursor.getCount() > 0) {
            list = new ArrayList<Road>();
            cursor.moveToFirst();
            do {
                int id = cursor.getInt(idIndex);
                // Read as an int, matching the INTEGER column and the numeric selection above.
                int typeInt = cursor.getInt(roadTypeIndex);
                String typeName = cursor.getString(roadTypeNameIndex);
                String direction = cursor.getString(directionIndex);
                String name = cursor.getString(nameIndex);
                String highwaymark = cursor.getString(highwaymarkIndex);
                String diagramCode = cursor.getString(diagramCodeIndex);
                Road road = new Road();
                road.setId(id);
                road.setType(typeInt);
                road.setTypeName(typeName);
                road.setDirection(direction);
                road.setName(name);
                road.setHighwaymark(highwaymark);
                // The diagram code travels in the bean as pid.
                road.setPid(diagramCode);
                list.add(road);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        mDatabaseHelper.close();
        return list;
    }

    /**
     * 插入新的图集数据
     */
    public void insertDiagramList(ArrayList<Road> list, int type) {
        SQLiteDatabase database = mDatabaseHelper.getReadableDatabase();
        // Each road becomes one row; nothing already stored is removed or replaced, and the sort
        // column is left empty.
        for (Road road : list) {
            ContentValues values = new ContentValues();
            values.put(DataBase.Road.Column.ID, road.getId());
            values.put(DataBase.Road.Column.NAME, road.getName());
            values.put(DataBase.Road.Column.DIRECTION, road.getDirection());
            values.put(DataBase.Road.Column.DIAGRAM_CODE, road.getPid());
            values.put(DataBase.Road.Column.HIGHWAYMARK, road.getHighwaymark());
            // road_type comes from the type argument rather than from the bean, so
            // getDiagramList(type) finds these rows whatever type the beans carry.
            values.put(DataBase.Road.Column.ROAD_TYPE, type);
            values.put(DataBase.Road.Column.ROAD_TYPE_NAME, road.getTypeName());
            database.insert(DataBase.Road.TABLE_NAME, null, values);
        }
        database.close();
        mDatabaseHelper.close();
    }

    /**
     * @return boolean
     * @Title: isDiagramFollow
     * @Description: 根据图集编号判断是否收藏
     */
    public boolean isDiagramFollow(String camras) {
        SQLiteDatabase database = mDatabaseHelper.open();
        boolean isCollect = false;
        String table = DataBase.DiagramFollow.TABLE_NAME;
        // Matches on diagram code through a bound argument, as insertDiagramFollow and
        // cancelDiagramFollow do.
        String selection = DataBase.DiagramFollow.Column.DIAGRAM_CODE
                + "=?";
        String[] selectionArgs = new String[]{camras};
        String[] selectColumns = null;
        String groupBy = null;
        String having = null;
        String sortOrder = null;
        Cursor cursor = database.query(table, selectColumns, selection,
                selectionArgs, groupBy, having, sortOrder);
        // Any matching row counts as followed; the number of matches is not otherwise used.
        if (cursor.getCount() > 0) {
            isCollect = true;
        }
        cursor.close();
        database.close();
        mDatabaseHelper.close();
        return isCollect;
    }

    /**
     * @summary 查询所有关注图集
     */
    public ArrayList<Road> getDiagramFollow() {
        // Passing 0 means no limit, so all followed diagrams are returned.
        return getDiagramFollow(0);
    }

    /**
     * @summary 查询指定数量关注图集，数量不大于0时查询全部
     */
    public ArrayList<Road> getDiagramFollow(final int position) {
        // LIMIT is set only for a positive count: position 4 gives LIMIT 4, the four rows with the
        // highest sort. Zero or a negative value leaves it null, which returns every row.
        String limit=null;
        if(position>0){
            limit=String.valueOf(position);
        }
        SQLiteDatabase database = mDatabaseHelper.open();
        String table = DataBase.DiagramFollow.TABLE_NAME;
        String selection = null;
        String[] selectionArgs = null;
        String[] selectColumns = null;
        String groupBy = null;
        String having = null;
        // Highest sort first. User follows are stored with 210 and defaults with 200, so diagrams
        // the user followed list ahead of the defaults.
        String sortOrder = DataBase.DiagramFollow.Column.SORT+" DESC";
        // The eight-argument query form is the one that takes a limit.
        Cursor cursor = database.query(
                table,selectColumns,selection,selectionArgs,groupBy,having,sortOrder,limit);

        int idIndex = cursor
                .getColumnIndex(DataBase.DiagramFollow.Column.ID);
        int roadTypeIndex = cursor
                .getColumnIndex(DataBase.DiagramFollow.Column.ROAD_TYPE);
        int roadTypeNameIndex = cursor
                .getColumnIndex(DataBase.DiagramFollow.Column.ROAD_TYPE_NAME);
        int directionIndex = cursor
                .getColumnIndex(DataBase.DiagramFollow.Column.DIRECTION);
        int nameIndex = cursor
                .getColumnIndex(DataBase.DiagramFollow.Column.NAME);
        int highwaymarkIndex = cursor
                .getColumnIndex(DataBase.DiagramFollow.Column.HIGHWAYMARK);
        int diagramCodeIndex = cursor
                .getColumnIndex(DataBase.DiagramFollow.Column.DIAGRAM_CODE);
        // Stays null when nothing is followed.
        ArrayList<Road> list = null;
        if (cursor.getCount() > 0) {
            list = new ArrayList<Road>();
            cursor.moveToFirst();
            do {
                int id = cursor.getInt(idIndex);
                int typeInt = cursor.getInt(roadTypeIndex);
                String typeName = cursor.getString(roadTypeNameIndex);
                String direction = cursor.getString(directionIndex);
                String name = cursor.getString(nameIndex);
                String highwaymark = cursor.getString(highwaymarkIndex);
                String diagramCode = cursor.getString(diagramCodeIndex);
                Road road = new Road();
                road.setId(id);
                road.setType(typeInt);
                road.setTypeName(typeName);
                road.setDirection(direction);
                road.setName(name);
                road.setHighwaymark(highwaymark);
                road.setPid(diagramCode);
                list.add(road);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        mDatabaseHelper.close();
        return list;
    }

    /**
     * @summary 查询关注图集数量
     */
    public int getDiagramFollowCount() {
        int count=0;
        // Counts by loading every follow row; the null list from an empty table gives 0.
        ArrayList<Road> list = getDiagramFollow();
        if(list!=null&&list.size()>0){
            count=list.size();
        }
        return count;
    }

    /**
     * @dsescription :插入新收藏信息
     */
    public void insertDiagramFollow(Road data) {
        SQLiteDatabase database = mDatabaseHelper.getReadableDatabase();
        String table = DataBase.DiagramFollow.TABLE_NAME;
        // Checks existence by diagram code, the key isDiagramFollow reads.
        String selection = DataBase.DiagramFollow.Column.DIAGRAM_CODE
                + "=?";
        String[] selectionArgs = new String[]{data.getPid()};
        String[] selectColumns = null;
        String groupBy = null;
        String having = null;
        String sortOrder = null;
        // Null columns return all of them; only the row count matters here.
        Cursor cursor = database.query(table, selectColumns, selection,
                selectionArgs, groupBy, having, sortOrder);

        // 仅在尚未收藏时插入
        if (null != cursor && cursor.getCount() <= 0) {
            ContentValues values = new ContentValues();
            // Every field is copied from the Road, with the diagram code taken from pid, so
            // getDiagramFollow can read the row back as the same Road.
            values.put(DataBase.DiagramFollow.Column.ID, data.getId());
            values.put(DataBase.DiagramFollow.Column.NAME, data.getName());
            values.put(DataBase.DiagramFollow.Column.DIRECTION, data.getDirection());
            values.put(DataBase.DiagramFollow.Column.DIAGRAM_CODE, data.getPid());
            values.put(DataBase.DiagramFollow.Column.HIGHWAYMARK, data.getHighwaymark());
            values.put(DataBase.DiagramFollow.Column.ROAD_TYPE, data.getType());
            values.put(DataBase.DiagramFollow.Column.ROAD_TYPE_NAME, data.getTypeName());
            // 210 is above the 200 that insertDefaultDiagram gives the defaults, which puts new
            // follows before them under the descending sort in getDiagramFollow.
            values.put(DataBase.DiagramFollow.Column.SORT, 210);
            database.insert(table, null, values);
        }
        // Closed here whether or not a row was inserted, before the database is closed.
        if (null != cursor)
            cursor.close();
        database.close();
        mDatabaseHelper.close();
    }

    /**
     * 取消图集收藏
     */
    public void cancelDiagramFollow(Road data) {
        SQLiteDatabase database = mDatabaseHelper.getReadableDatabase();
        String table = DataBase.DiagramFollow.TABLE_NAME;
        // Removes every follow row with this diagram code, including duplicates.
        String whereClause = DataBase.DiagramFollow.Column.DIAGRAM_CODE
                + "=?";
        String[] whereArgs = new String[]{data.getPid()};
        database.delete(table, whereClause, whereArgs);
        database.close();
        mDatabaseHelper.close();

    }
}
