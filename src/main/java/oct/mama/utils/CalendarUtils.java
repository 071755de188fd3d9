/*
 * Reads and writes events in the Android calendar provider, tagging each event by storing a notice
 * id in its description. query checks whether a tagged event exists. insert adds one to the first
 * calendar the provider lists, with an alert reminder five minutes ahead. Callers need the
 * calendar read and write permissions.
 */
package oct.mama.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import java.util.TimeZone;

public class CalendarUtils {

    /**
     * 查询通知是否已设置
     */
    public static boolean query(Context context, int noticeid) {
        // The selection compares the description column with the id as an unquoted literal, and
        // only the first matching row is read.
        Cursor cursor = context.getContentResolver().query(Events.CONTENT_URI, new String[]{Events.DESCRIPTION}, "description=" + noticeid, null, null);

        if (cursor != null) {
            cursor.moveToFirst();

            try {
                // When no row matches, moveToFirst leaves no valid row, so getString throws and
                // the catch returns false. The finally block closes the cursor on every path.
                return String.valueOf(noticeid).equals(cursor.getString(cursor.getColumnIndex(Events.DESCRIPTION)));
            } catch (Exception ex) {
                return false;
            } finally {
                cursor.close();
            }

        }

        return false;
    }


    /**
     * 将通知写入日程表
     */
    public static void insert(Context context, String title, int noticeid, long begin, long end) {
        int remindMins = 5;// 提前5分钟提醒

        ContentResolver contentResolver = context.getContentResolver();
        String calId = "";
        // Uses the _ID of the first calendar row returned. If there are none, calId keeps its
        // initial value.
        Cursor userCursor = contentResolver.query(Calendars.CONTENT_URI, null, null, null, null);//获取日历账户

        if (userCursor.getCount() > 0) {
            userCursor.moveToFirst();
            calId = userCursor.getString(userCursor.getColumnIndex(Calendars._ID));
            userCursor.close();
        }


        //插入日历事件数据
        ContentValues event = new ContentValues();
        event.put(Events.TITLE, title);//标题

        event.put(Events.CALENDAR_ID, calId);//插入账户
        event.put(Events.DTSTART, begin);//开始时间
        event.put(Events.DTEND, end);//结束时间
        // Stores the notice id so that query can later find this event by the same value.
        event.put(Events.DESCRIPTION, noticeid);//描述

        event.put(Events.GUESTS_CAN_MODIFY, false);
        event.put(Events.GUESTS_CAN_SEE_GUESTS, false);
        event.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID().toString());

        Uri newEvent = contentResolver.insert(Events.CONTENT_URI, event);

        // The new event's row id is the last segment of the returned Uri, and the reminder row
        // needs it.
        long lastId = Long.parseLong(newEvent.getLastPathSegment());

        //插入提醒数据
        ContentValues values = new ContentValues();
        values.put(Reminders.MINUTES, remindMins);//提前五分钟提醒
        values.put(Reminders.EVENT_ID, lastId);//事件id
        values.put(Reminders.METHOD, Reminders.METHOD_ALERT);//提醒方式
        contentResolver.insert(Reminders.CONTENT_URI, values);
    }


}
