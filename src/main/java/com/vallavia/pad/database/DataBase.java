/*
 * Holds the table and column names shared by DatabaseHelper, which builds the tables from them,
 * and DataBaseManager, which reads and writes rows through them. Each nested class pairs a
 * TABLE_NAME with a Column class of name strings. Changing a string here renames the column in
 * both the CREATE statements and every query at once. An installed database keeps its old names,
 * because onCreate does not run again for an existing file.
 */
package com.vallavia.pad.database;

public class DataBase {

    /**
     * Columns of the track table; its upload_time is stored as text, unlike the one in
     * Notification.
     */
    class HistoryTrack{

        public static final String TABLE_NAME = "history_track";

        class Column {

            public static final String ID ="id";
            public static final String TYPE="type";
            public static final String NAME="name";
            public static final String DIRECTION="direction";
            public static final String DIAGRAM_CODE="diagram_code";
            public static final String UPLOAD_TIME="upload_time";

        }
    }

    class Road{

        public static final String TABLE_NAME = "road";

        class Column {

            public static final String ID ="id";
            public static final String ROAD_TYPE="road_type";
            public static final String ROAD_TYPE_NAME="road_type_name";
            public static final String HIGHWAYMARK="highwaymark";
            public static final String NAME="name";
            public static final String DIRECTION="direction";
            public static final String DIAGRAM_CODE="diagram_code";
            public static final String SORT="sort";

        }
    }

    /**
     * Same column set as Road. insertDefaultDiagram fills this table positionally, so it depends
     * on the column order in the CREATE statement, not the order here.
     */
    class DiagramFollow{

        public static final String TABLE_NAME = "diagram_follow";

        class Column {

            public static final String ID ="id";
            public static final String ROAD_TYPE="road_type";
            public static final String ROAD_TYPE_NAME="road_type_name";
            public static final String HIGHWAYMARK="highwaymark";
            public static final String NAME="name";
            public static final String DIRECTION="direction";
            public static final String DIAGRAM_CODE="diagram_code";
            public static final String SORT="sort";

        }
    }

    class Notification{

        public static final String TABLE_NAME="notification";

        class Column{

            public static final String ID="id";
            public static final String NID = "notification_id";
            public static final String TYPE = "notification_type";
            public static final String TITLE = "notification_title";
            public static final String CONTENT = "notification_content";
            public static final String UPLOAD_TIME = "upload_time";
            public static final String NOTIFY_ID = "notify_id";

        }
    }

}
