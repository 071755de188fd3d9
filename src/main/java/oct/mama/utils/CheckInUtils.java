/*
 * Date helpers for the check-in calendar, held in one eagerly created singleton. setServerTime
 * must be called before getYear, getMonth, getCurrentMonthDay, getCurrentTime or isCurrentMonth,
 * because they all read the calendar it creates. The static savePreference and getPreference allow
 * one check-in per day by storing a day count in shared preferences.
 */
package oct.mama.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import oct.mama.model.CustomDateModel;

/**
 * 签到工具
 */
public class CheckInUtils {
	private static CheckInUtils checkInUtils = new CheckInUtils();

	private CheckInUtils() {
	}

	public Calendar mCalender;

	public static CheckInUtils getInstance() {
		return checkInUtils;
	}

	/**
	 * 设置服务器时间
	 * 
	 * @param time 服务器时间（秒）
	 */
	public void setServerTime(long time) {
		// The server sends seconds; multiplying by 1000L in long arithmetic turns them into
		// milliseconds without overflow.
		mCalender = Calendar.getInstance();
		mCalender.setTimeInMillis(time * 1000L);
	}

	/**
	 * 根据年 月 获取对应的月份 天数
	 */
	public int getMonthDays(int year, int month) {
		// Out-of-range months wrap by one step: any month above 12 becomes January of the next
		// year, and any month below 1 becomes December of the previous year, so the array index
		// below stays within 0..11.
		if (month > 12) {
			month = 1;
			year += 1;
		} else if (month < 1) {
			month = 12;
			year -= 1;
		}
		int[] arr = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		int days = 0;
		// Gregorian leap rule: 2024 and 2000 give February 29 days, while 1900 gives 28.
		if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
			arr[1] = 29;
		}
		try {
			days = arr[month - 1];
		} catch (Exception e) {
			e.getStackTrace();
		}
		return days;
	}

	/**
	 * 年份
	 */
	public int getYear() {
		return mCalender.get(Calendar.YEAR);
	}

	/**
	 * 当前时间 显示
	 */
	public String getCurrentTime() {
		// The month is not zero-padded, so March 2024 reads "2024-3".
		return mCalender.get(Calendar.YEAR) + "-" + getInstance().getMonth();
	}

	/**
	 * 当前月份
	 */
	public int getMonth() {
		return (mCalender.get(Calendar.MONTH) + 1);
	}

	/**
	 * 当前日期 是本月的第几天
	 */
	public int getCurrentMonthDay() {
		return mCalender.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 根据年 月 获取对应的星期
	 */
	public int getWeekDayFromDate(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(getDateFromString(year, month));
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the result is 0 for Sunday
		// through 6 for Saturday.
		int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (week_index < 0) {
			week_index = 0;
		}
		return week_index;
	}

	/**
	 * 字符串转换成日期
	 */
	@SuppressLint("SimpleDateFormat")
	public Date getDateFromString(int year, int month) {
		// The month is zero-padded, so 2024 and 3 give "2024-03-01"; if parsing fails the method
		// returns null.
		String dateStr = year + "-"
				+ (month > 9 ? month : ("0" + month)) + "-01";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = format.parse(dateStr);
		} catch (ParseException e) {
			System.out.println(e.getMessage());
		}
		return date;
	}

	/**
	 * 是否是当前的月片
	 */
	public boolean isCurrentMonth(CustomDateModel model) {
		if (model.year == CheckInUtils.getInstance().getYear()
				&& model.month == CheckInUtils.getInstance().getMonth()) {
			return true;
		}
		return false;
	}

	/**
	 * 保存签到
	 */
	public static void savePreference(Context context) {
		// Whole days since the epoch, rolling over at UTC midnight; for example, 86,400,000 ms
		// gives day 1.
		long time = System.currentTimeMillis() / 1000 / 60 / 60 / 24;
		SharedPreferencesUtils.setPreferenceLong(
				"check_in_time", time);
	}

	/**
	 * 判断是否可以签到
	 */
	public static boolean getPreference(Context context) {
		long time = System.currentTimeMillis() / 1000 / 60 / 60 / 24;
		long changeTime = SharedPreferencesUtils.getPreferenceLong(
				"check_in_time", 0);
		// Check-in is allowed when today's day count is above the stored one; the default of 0
		// allows the first check-in.
		return time > changeTime;
	}

}
