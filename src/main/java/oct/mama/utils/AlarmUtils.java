/*
 * Schedules, cancels and checks one-shot broadcasts to GrouponAlarmReceiver through AlarmManager,
 * each keyed by an integer id used as the PendingIntent request code. setAlarm, cancelAlarm and
 * isSetAlarm all build the same explicit intent for the receiver, so with equal ids they resolve
 * to the same PendingIntent; extras play no part in that match.
 */
package oct.mama.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import oct.mama.globalVar.MyApplication;
import oct.mama.utils.receiver.GrouponAlarmReceiver;

/**
 * the AlarmReceiver; set alarm or cancel alarm;
 * 
 */
public class AlarmUtils {

	/**
	 * Extra keys under which setAlarm stores the id, title, content and link for the receiver to
	 * read.
	 */
	public static final String TITLE = "AlarmUtils_title";
	public static final String ID = "AlarmUtils_id";
	public static final String CONTENT = "AlarmUtils_content";
	public static final String URI = "AlarmUtils_Uri";

	/**
	 * 
	 * @param delay
	 *            时间延迟
	 * @param id
	 *            ID
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param uri
	 *            所打开链接
	 */
	public static void setAlarm(long delay, int id, String title,
			String content, String uri) {
		// fire five minutes ahead of the given delay
		long startTime = System.currentTimeMillis() + delay - 1000 * 60 * 5;
		Context mContext = MyApplication.getMyApplicationContext();
		Intent intent = new Intent();
		AlarmManager manager = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);

		intent.setClass(MyApplication.getMyApplicationContext(),
				GrouponAlarmReceiver.class);
		intent.putExtra(ID, id);
		intent.putExtra(TITLE, title);
		intent.putExtra(CONTENT, content);
		intent.putExtra(URI, uri);

		// FLAG_UPDATE_CURRENT lets a second call with the same id reuse the PendingIntent with
		// fresh extras, and AlarmManager then replaces the earlier alarm for it.
		PendingIntent sender = PendingIntent.getBroadcast(mContext, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Worked start time: a delay of 600000 ms (10 minutes) fires 5 minutes from now, while a
		// delay under 5 minutes gives a past time, which AlarmManager delivers at once. RTC alarms
		// do not wake a sleeping device. From KitKat, setWindow with a window of 0 asks for exact
		// delivery; earlier versions use setRepeating with an interval of 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			manager.setWindow(AlarmManager.RTC, startTime, 0, sender);
		} else {
			manager.setRepeating(AlarmManager.RTC, startTime, 0, sender);
		}
	}

	public static void cancelAlarm(int id) {
		Context mContext = MyApplication.getMyApplicationContext();
		Intent intent = new Intent();
		AlarmManager manager = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);

		intent.setClass(MyApplication.getMyApplicationContext(),
				GrouponAlarmReceiver.class);

		PendingIntent sender = PendingIntent.getBroadcast(mContext, id, intent,
				PendingIntent.FLAG_NO_CREATE);

		// FLAG_NO_CREATE gives null when no matching PendingIntent exists, so there is nothing to
		// cancel; otherwise both the alarm and the PendingIntent are cancelled, which makes
		// isSetAlarm return false afterwards.
		if (sender != null) {

			manager.cancel(sender);
			sender.cancel();
		}

	}

	public static boolean isSetAlarm(int id) {

		Context mContext = MyApplication.getMyApplicationContext();
		Intent intent = new Intent();
		intent.setClass(MyApplication.getMyApplicationContext(),
				GrouponAlarmReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(mContext, id, intent,
				PendingIntent.FLAG_NO_CREATE);
		// True while the PendingIntent created by setAlarm exists; this tracks the PendingIntent,
		// not whether the alarm has fired yet.
		return sender != null;
	}

}
