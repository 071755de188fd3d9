package oct.mama.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import oct.mama.R;
import oct.mama.globalVar.MobileConfig;
import oct.mama.globalVar.MyApplication;

/**
 * Time texts. Unless a name says millis, times are unix seconds as the server sends them.
 */
public class DateUtils {

    private static final long MINUTE = 60;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Two chat messages further apart than this show their own time.
     */
    private static final long CHAT_TIME_INTERVAL = 5 * MINUTE;

    public static String formatTime(String pattern, long seconds) {
        // Seconds become Date millis. The pattern uses the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * "Just now", "5 min ago", "3 h ago", "2 d ago" against server time; older than a week gives the
     * date.
     */
    public static String getPublishTime(long seconds) {
        // Measured against server time, so a wrong device clock does not matter. Future times give
        // a negative distance and show as just now.
        long distance = MobileConfig.getServerTime() - seconds;
        if (distance < MINUTE) {
            return str(R.string.util_time_just_now);
        } else if (distance < HOUR) {
            // Integer division rounds down: 119 s gives 1 minute.
            return str(R.string.util_time_minutes_ago, distance / MINUTE);
        } else if (distance < DAY) {
            return str(R.string.util_time_hours_ago, distance / HOUR);
        } else if (distance < 7 * DAY) {
            return str(R.string.util_time_days_ago, distance / DAY);
        }
        return formatTime("yyyy-MM-dd", seconds);
    }

    /**
     * "HH:mm" today, "Yesterday HH:mm", "MM-dd HH:mm" this year, else "yyyy-MM-dd".
     */
    public static String getPersonalFeedTime(long seconds) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(MobileConfig.getServerTime() * 1000);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(seconds * 1000);
        // Days from the item to now. Future items give a negative count and fall through to the
        // year check.
        int days = dayDistance(time, now);
        if (days == 0) {
            return formatTime("HH:mm", seconds);
        } else if (days == 1) {
            return str(R.string.util_time_yesterday, formatTime("HH:mm", seconds));
        } else if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            return formatTime("MM-dd HH:mm", seconds);
        }
        return formatTime("yyyy-MM-dd", seconds);
    }

    /**
     * Millis left as "2d 03:04:05", or "03:04:05" under a day.
     */
    public static String countDownTime(long millis) {
        String[] parts = countDownTimeString(millis);
        String time = parts[1] + ":" + parts[2] + ":" + parts[3];
        // A day part of "00" means under a day. parseInt drops the padding: "02" gives 2.
        return "00".equals(parts[0]) ? time : str(R.string.util_time_days_and, Integer.parseInt(parts[0]), time);
    }

    /**
     * Millis left as two-digit day, hour, minute and second.
     */
    public static String[] countDownTimeString(long millis) {
        // Millis are cut to whole seconds: 1999 ms counts as 1 s.
        return microCourseCountDown(millis / 1000, true);
    }

    /**
     * Seconds left as day, hour, minute and second; padded to two digits when asked. Negative counts
     * as zero.
     */
    public static String[] microCourseCountDown(long seconds, boolean padding) {
        if (seconds < 0) {
            seconds = 0;
        }
        // 93784 s gives 1 d, 2 h, 3 min and 4 s.
        long[] values = {seconds / DAY, seconds % DAY / HOUR, seconds % HOUR / MINUTE, seconds % MINUTE};
        String[] result = new String[4];
        for (int i = 0; i < 4; i++) {
            // Only values below 10 are padded, so 120 days stays "120".
            result[i] = padding && values[i] < 10 ? "0" + values[i] : String.valueOf(values[i]);
        }
        return result;
    }

    /**
     * Joins day, hour, minute and second with their units, leaving out leading zero units:
     * {"00","02","05","09"} gives "02h05m09s".
     */
    public static String addTimeUnit(String[] parts) {
        String[] units = {str(R.string.util_unit_day), str(R.string.util_unit_hour),
                str(R.string.util_unit_minute), str(R.string.util_unit_second)};
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.length && i < units.length; i++) {
            // Leading zero units are skipped only while nothing has been written, and never the
            // seconds, so all zeros still gives a seconds value. Parts must be numbers, or
            // parseInt throws.
            if (builder.length() == 0 && i < 3 && Integer.parseInt(parts[i]) == 0) {
                continue;
            }
            builder.append(parts[i]).append(units[i]);
        }
        return builder.toString();
    }

    public static String getRemainTime(Date from, Date to) {
        return countDownTime(to.getTime() - from.getTime());
    }

    /**
     * True when two message times (seconds) lie more than five minutes apart.
     */
    public static boolean LongInterval(long time, long otherTime) {
        // Strictly more than 300 s, so messages exactly five minutes apart share one time.
        return Math.abs(time - otherTime) > CHAT_TIME_INTERVAL;
    }

    public static String getBetweenTime(Date start, Date end) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(start) + " - " + format.format(end);
    }

    /**
     * Time gone from start to now, "1 h 05 min" or "12 min".
     */
    public static String getDistanceTime(long start, long now) {
        // A start after now counts as zero minutes.
        long distance = Math.max(0, now - start);
        long hours = distance / HOUR;
        long minutes = distance % HOUR / MINUTE;
        if (hours > 0) {
            // Minutes get a leading zero only when hours are shown.
            return str(R.string.util_time_hours_minutes, hours, (minutes < 10 ? "0" : "") + minutes);
        }
        return str(R.string.util_time_minutes, minutes);
    }

    /**
     * Start of an evaluation: "Today 20:00", "Tomorrow 20:00" or "03-12 20:00".
     */
    public static String getEvaluateListBeforeTime(long seconds) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(MobileConfig.getServerTime() * 1000);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(seconds * 1000);
        // Days from now to the start. Past starts and starts two or more days ahead show the date.
        int days = dayDistance(now, time);
        if (days == 0) {
            return str(R.string.util_time_today, formatTime("HH:mm", seconds));
        } else if (days == 1) {
            return str(R.string.util_time_tomorrow, formatTime("HH:mm", seconds));
        }
        return formatTime("MM-dd HH:mm", seconds);
    }

    /**
     * Seconds until the start as "HH:mm:ss".
     */
    public static String getEvaluateListBeforeDistanceTime(long seconds) {
        String[] parts = microCourseCountDown(seconds, true);
        // Hours do not wrap at a day: 90000 s gives "25:00:00".
        long hours = Math.max(0, seconds) / HOUR;
        return (hours < 10 ? "0" : "") + hours + ":" + parts[2] + ":" + parts[3];
    }

    public static String getEvaluateListEndTime(long seconds) {
        return formatTime("MM-dd HH:mm", seconds);
    }

    /**
     * Seconds left in a recruiting period, empty once it has run out.
     */
    public static String getEvaluateListHireCountDownTime(long seconds) {
        // Returns empty text, not "00:00:00".
        if (seconds <= 0) {
            return "";
        }
        return countDownTime(seconds * 1000);
    }

    /**
     * Unique file name for IM media: a voice file or a picture.
     */
    public static String getIMFileName(boolean isVoice) {
        // Two calls in the same millisecond give the same name.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
        return (isVoice ? "VOICE_" : "IMG_") + name + (isVoice ? ".mp3" : ".jpg");
    }

    /**
     * Calendar days from the first time to the second.
     */
    private static int dayDistance(Calendar from, Calendar to) {
        // Clones, so the caller's calendars keep their time of day.
        Calendar a = (Calendar) from.clone();
        Calendar b = (Calendar) to.clone();
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        // Rounded because a day with a clock change lasts 23 or 25 hours: 23/24 = 0.96 becomes 1.
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (DAY * 1000.0));
    }

    private static String str(int resId, Object... args) {
        // The resource's format specifiers must match the number and types of args.
        return MyApplication.getMyApplicationContext().getString(resId, args);
    }
}
