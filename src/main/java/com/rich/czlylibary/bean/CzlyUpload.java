/*
 * Maps one row of a local database table to a Serializable bean and back. parseCursorToBean reads
 * all sixteen columns of the cursor's current row into the public fields, and buildContentValues
 * turns a bean into ContentValues for the same columns minus id. Both methods find columns through
 * the shared static name constants, so the names they hold define the table layout the code
 * expects.
 */
package com.rich.czlylibary.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public class CzlyUpload implements Serializable {


    /**
     * id is read from the cursor but never written by buildContentValues; it is the only int, and
     * every other field is a String, even offset and pageSize.
     */
    public int id;
    public String resourcetype;
    public String itemId;
    public String musicListId;
    public String copyrightId;
    public String contentId;
    public String songId;
    public String format;
    public String songName;
    public String listenStartTime;
    public String period;
    public String playType;
    public String nextContentid;
    public String offset;
    public String pageSize;
    public String isOnline;

    /**
     * The column-name constants are public and not final, so assigning one changes the column both
     * methods use from then on.
     */
    public static String ID = "id";
    /**
     * Column names need not match field names: RESOURCETYPE holds resourceType while the field is
     * resourcetype.
     */
    public static String RESOURCETYPE = "resourceType";
    public static String ITEMID = "itemId";
    public static String MUSICLISTID = "musicListId";
    public static String COPYRIGHTID = "copyrightId";
    public static String CONTENTID = "contentId";
    public static String SONGID = "songId";
    public static String FORMAT = "format";
    public static String SONGNAME = "songName";
    public static String LISTENSTARTTIME = "listenStartTime";
    public static String PERIOD = "period";
    public static String PLAYTYPE = "playType";
    public static String NEXTCONTENTID = "nextContentid";
    public static String OFFSET = "offset";
    public static String PAGESIZE = "pageSize";
    public static String ISONLINE = "isOnline";

    /**
     * The cursor must already sit on a row; this method neither moves nor closes it.
     * getColumnIndex gives -1 for a column the cursor lacks, so all sixteen names must be in the
     * query's projection.
     */
    public static CzlyUpload parseCursorToBean(Cursor cursor) {
        CzlyUpload czlyUpload = new CzlyUpload();
        czlyUpload.id = cursor.getInt(cursor.getColumnIndex(ID));
        czlyUpload.resourcetype = cursor.getString(cursor.getColumnIndex(RESOURCETYPE));
        czlyUpload.itemId = cursor.getString(cursor.getColumnIndex(ITEMID));
        czlyUpload.musicListId = cursor.getString(cursor.getColumnIndex(MUSICLISTID));
        czlyUpload.copyrightId = cursor.getString(cursor.getColumnIndex(COPYRIGHTID));
        czlyUpload.contentId = cursor.getString(cursor.getColumnIndex(CONTENTID));
        czlyUpload.songId = cursor.getString(cursor.getColumnIndex(SONGID));
        czlyUpload.format = cursor.getString(cursor.getColumnIndex(FORMAT));
        czlyUpload.songName = cursor.getString(cursor.getColumnIndex(SONGNAME));
        czlyUpload.listenStartTime = cursor.getString(cursor.getColumnIndex(LISTENSTARTTIME));
        czlyUpload.period = cursor.getString(cursor.getColumnIndex(PERIOD));
        czlyUpload.playType = cursor.getString(cursor.getColumnIndex(PLAYTYPE));
        czlyUpload.nextContentid = cursor.getString(cursor.getColumnIndex(NEXTCONTENTID));
        czlyUpload.offset = cursor.getString(cursor.getColumnIndex(OFFSET));
        czlyUpload.pageSize = cursor.getString(cursor.getColumnIndex(PAGESIZE));
        czlyUpload.isOnline = cursor.getString(cursor.getColumnIndex(ISONLINE));
        return czlyUpload;
    }

    /**
     * Puts fifteen entries and leaves id out, so values built here never carry the row id; null
     * fields are put as null entries, not skipped.
     */
    public static ContentValues buildContentValues(CzlyUpload czlyUpload) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(RESOURCETYPE, czlyUpload.resourcetype);
        contentValues.put(ITEMID, czlyUpload.itemId);
        contentValues.put(MUSICLISTID, czlyUpload.musicListId);
        contentValues.put(COPYRIGHTID, czlyUpload.copyrightId);
        contentValues.put(CONTENTID, czlyUpload.contentId);
        contentValues.put(SONGID, czlyUpload.songId);
        contentValues.put(FORMAT, czlyUpload.format);
        contentValues.put(SONGNAME, czlyUpload.songName);
        contentValues.put(LISTENSTARTTIME, czlyUpload.listenStartTime);
        contentValues.put(PERIOD, czlyUpload.period);
        contentValues.put(PLAYTYPE, czlyUpload.playType);
        contentValues.put(NEXTCONTENTID, czlyUpload.nextContentid);
        contentValues.put(OFFSET, czlyUpload.offset);
        contentValues.put(PAGESIZE, czlyUpload.pageSize);
        contentValues.put(ISONLINE, czlyUpload.isOnline);

        return contentValues;
    }

    /**
     * Prints id bare and every String field in single quotes, with a null one shown as 'null'.
     */
    @Override
    public String toString() {
        return "CzlyUpload{" +
                "id=" + id +
                ", resourcetype='" + resourcetype + '\'' +
                ", itemId='" + itemId + '\'' +
                ", musicListId='" + musicListId + '\'' +
                ", copyrightId='" + copyrightId + '\'' +
                ", contentId='" + contentId + '\'' +
                ", songId='" + songId + '\'' +
                ", format='" + format + '\'' +
                ", songName='" + songName + '\'' +
                ", listenStartTime='" + listenStartTime + '\'' +
                ", period='" + period + '\'' +
                ", playType='" + playType + '\'' +
                ", nextContentid='" + nextContentid + '\'' +
                ", offset='" + offset + '\'' +
                ", pageSize='" + pageSize + '\'' +
                ", isOnline='" + isOnline + '\'' +
                '}';
    }
}
