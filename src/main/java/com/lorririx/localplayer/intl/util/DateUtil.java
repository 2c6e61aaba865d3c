package com.lorririx.localplayer.intl.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.lorririx.localplayer.intl.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil {

	/**
	 * Milliseconds in 24 hours.
	 */
	private static final long MILLIS_DAY = 86400000L;

	/**
	 * format display time
	 * 
	 * @param context
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDisplayTime(Context context, long time,
			String format) {
		long currentTime = System.currentTimeMillis();
		String timeString = formatDate(time, "HH:mm");

		String tomorrow = context.getString(R.string.tomorrowAt);
		String today = context.getString(R.string.todayAt);
		String yesterday = context.getString(R.string.yesterdayAt);
		String dayBeforeYesterday = context.getString(R.string.beforeAt);
		String result = null;
		// 3, 4, -3 and any other value, including 0 from a parse failure, fall back to a full date.
		switch (getDayOffset(new Date(time), new Date(currentTime))) {
		case 1:
			result = today + timeString;
			break;
		case 2:
			result = tomorrow + timeString;
			break;
		case 3:
		case 4:
			if (format == null) {
				format = "yyyy-MM-dd";
			}
			result = formatDate(time, format);
			break;
		case -1:
			result = yesterday + timeString;
			break;
		case -2:
			result = dayBeforeYesterday + timeString;
			break;
		case -3:
			if (format == null) {
				format = "yyyy-MM-dd";
			}
			result = formatDate(time, format);
			break;
		default:
			if (format == null) {
				format = "yyyy-MM-dd";
			}
			result = formatDate(time, format);
			break;
		}
		return result;
	}

	/**
	 * format date
	 * 
	 * @param rawTime
	 * @param format
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDate(long rawTime, String format) {
		Date date = new Date(rawTime);
		if (format == null) {
			// Used when the caller passes no pattern.
			format = "yyyy-MM-dd HH:mm";
		}

		// A new formatter on each call, because SimpleDateFormat instances are not thread-safe.
		SimpleDateFormat df = new SimpleDateFormat(format);
		return df.format(date);
	}

	/**
	 * judge day in the after or in the previous
	 * 
	 * @param date
	 *            Item date
	 * @param controlDate
	 *            control the date
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static int getDayOffset(Date date, Date controlDate) {
		Date currentDate = controlDate;
		currentDate = (currentDate == null) ? new Date(System
				.currentTimeMillis()) : currentDate;
		String PATTERN = "yyyy-MM-dd";
		// Formatting and then parsing drops the time of day, leaving local midnight of the control
		// date.
		SimpleDateFormat formatter = new SimpleDateFormat(PATTERN);
		String currentFormatDate = formatter.format(currentDate);

		// be controlled date
		Date controlFormatDate = null;
		try {
			controlFormatDate = formatter.parse(currentFormatDate);
		} catch (ParseException e) {
			e.printStackTrace();
			// 0 matches none of the named offsets.
			return 0;
		}

		// the difference between the control date and the target date
		long difference = date.getTime() - controlFormatDate.getTime();
		// The difference is measured from that midnight. With the control date at 10:00, an item
		// at 23:00 the same day is 23 h ahead and returns 1. An item at 01:00 the next day returns
		// 2.
		if (difference >= 0) {
			if (difference < MILLIS_DAY) {
				return 1; // 当天
			} else if (difference >= MILLIS_DAY
					&& difference < 2 * MILLIS_DAY) {
				return 2; // 后一天
			} else if (difference >= 2 * MILLIS_DAY
					&& difference < 3 * MILLIS_DAY) {
				return 3; // 后两天
			} else {
				return 4; // 再之后
			}
		} else {
			difference = -difference;
			if (difference < MILLIS_DAY) {
				return -1; // 昨天
			} else if (difference >= MILLIS_DAY
					&& difference < 2 * MILLIS_DAY) {
				return -2; // 前天
			} else {
				return -3; // 再之前
			}
		}
	}

}
