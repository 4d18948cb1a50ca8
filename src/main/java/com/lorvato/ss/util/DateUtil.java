/*
 * Static date helpers format Dates to fixed patterns, parse yyyy-MM-dd strings and test whether a
 * date falls in the previous month, the current month or the current week. They also compute an
 * age from the year difference and fetch the current year from a remote server's Date header. The
 * three fixed formatters and both getAge methods share one static SimpleDateFormat, and each call
 * sets its pattern before formatting. The range tests strip the time of day by formatting and
 * reparsing as yyyy-MM-dd, so each comparison is between midnights.
 */
package com.lorvato.ss.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * 类描述：时间日期工具类
 * 
 */
public class DateUtil {

	/**
	 * Shared formatter; each method that uses it applies its own pattern first, so this initial
	 * pattern is replaced before any formatting.
	 */
	private static SimpleDateFormat df = new SimpleDateFormat(
			"yyyy年MM月dd日 hh时mm分ss秒");

	/**
	 * Builds a new formatter for each call, so any SimpleDateFormat pattern can be passed.
	 */
	public static String formatDatetime(Date timestamp, String format) {
		DateFormat df = new SimpleDateFormat(format);

		return df.format(timestamp);
	}

	/**
	 * 
	 * 方法描述：格式化日期 （yyyy-MM-dd）
	 * 
	 * @param date
	 */
	public static String getYYYYMMDD(Date date) {
		String rtn = "";
		// A null date yields an empty string rather than an exception.
		if (date == null) {
			rtn = "";
		} else {
			df.applyPattern("yyyy-MM-dd");
			rtn = df.format(date);
		}

		return rtn;
	}

	/**
	 * 
	 * 方法描述：格式化 年月日时分（yyyy-MM-dd HH:mm）
	 * 
	 * @param date
	 */
	public static String getYYYYMMDD_HHMM(Date date) {
		String rtn = "";
		if (date == null) {
			rtn = "";
		} else {
			df.applyPattern("yyyy-MM-dd HH:mm");
			rtn = df.format(date);
		}

		return rtn;
	}

	/**
	 * 
	 * 方法描述：格式化年月日时分秒（yyyy-MM-dd HH:mm:ss）
	 * 
	 * @param date
	 */
	public static String getYYYYMMDD_HHMMSS(Date date) {
		String rtn = "";
		if (date == null) {
			rtn = "";
		} else {
			df.applyPattern("yyyy-MM-dd HH:mm:ss");
			rtn = df.format(date);
		}
		return rtn;
	}
	
	
	/**
	 * 
	 * 方法描述：将字符型转化成date时间
	 * 
	 * @param str
	 * @return 不是 yyyy-MM-dd 时为 null
	 */
	public static Date getStrToDate(String str) {
		Date date = null;
		try {
			Format format = new SimpleDateFormat("yyyy-MM-dd");
			// A string that does not start with a yyyy-MM-dd date throws ParseException and yields
			// null.
			date = (Date) format.parseObject(str);
		} catch (ParseException e) {
			date = null;
		}
		return date;
	}

	
	/**
	 * 判断日期是否是上月
	 * 
	 * @param date
	 * @return boolean
	 */
	public static boolean isLastMonth(Date date) {
		Date begin = new Date();
		Date end = new Date();
		Date nowdate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Normalizes date to midnight, so a time later on the last day of the month still compares
		// equal to end.
		date = getStrToDate(sdf.format(date));
		Calendar cal = Calendar.getInstance();
		cal.setTime(getStrToDate(sdf.format(nowdate)));
		// Steps back one month, then to its first day: begin is the 1st of the previous month at
		// midnight.
		cal.add(cal.MONTH, -1);
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(cal.DAY_OF_MONTH));
		begin = cal.getTime();
		// end is the last day of that same month at midnight, e.g. the 30th when the previous
		// month has 30 days.
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(cal.DAY_OF_MONTH));
		end = cal.getTime();

		// Both bounds are inclusive, which works because all three values are midnights.
		if (begin.getTime() <= date.getTime() && date.getTime() <= end.getTime()) {
			return true;
		}
		return false;
	}

	/**
	 * 判断日期是否是本月
	 * 
	 * @param date
	 * @return boolean
	 */
	public static boolean isMonth(Date date) {
		Date begin = new Date();
		Date end = new Date();
		Date nowdate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		date = getStrToDate(sdf.format(date));
		Calendar cal = Calendar.getInstance();
		cal.setTime(getStrToDate(sdf.format(nowdate)));
		// begin is the last day of the previous month at midnight.
		cal.add(cal.MONTH, -1);
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(cal.DAY_OF_MONTH));

		begin = cal.getTime();
		System.out.println(sdf.format(begin));

		// Steps forward two months to the month after the current one, then to its 1st, which
		// becomes end.
		cal.add(cal.MONTH, 2);
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(cal.DAY_OF_MONTH));

		end = cal.getTime();
		System.out.println(sdf.format(end));

		// With strict bounds on midnight values, only the 1st through the last day of the current
		// month pass.
		if (begin.getTime() < date.getTime() && date.getTime() < end.getTime()) {
			return true;
		}
		return false;
	}

	/**
	 * 判断日期是否是本周
	 * 
	 * @param date
	 * @return boolean
	 */
	public static boolean isWeek(Date date) {
		Date begin = new Date();
		Date end = new Date();
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// Today at midnight, so begin and end are midnights as well.
		cal.setTime(getStrToDate(df.format(cal.getTime())));
		date = getStrToDate(df.format(date));

		// Moves to the Sunday within the calendar's current week, as set by its locale's first day
		// of week.
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

		begin = cal.getTime();

		System.out.println(df.format(cal.getTime()));

		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		// end is seven days after begin, and the strict upper bound excludes it.
		cal.add(Calendar.WEEK_OF_MONTH, 1);

		System.out.println(df.format(cal.getTime()));

		end = cal.getTime();

		if (begin.getTime() <= date.getTime() && date.getTime() < end.getTime()) {
			return true;
		}
		return false;
	}

	/**
	 * Age is the current year minus the first four characters of birthDay, ignoring month and day,
	 * so "1990-12-31" gives the current year minus 1990 even before the birthday. Any parse or
	 * substring failure returns 0.
	 */
	public static int getAge(String birthDay) {
		int age = 0;
		try {
			df.applyPattern("yyyy-MM-dd");
			String cYear = df.format(new Date()).substring(0, 4);
			String birthYear = birthDay.substring(0, 4);
			age = Integer.parseInt(cYear) - Integer.parseInt(birthYear);
		} catch (NumberFormatException e) {
		} catch (Exception e) {
		}
		return age;
	}

	public static int getAge(Date birthDayDate) {
		// A null date becomes "", whose substring throws and is caught, so the result is 0.
		String birthDay = getYYYYMMDD(birthDayDate);
		int age = 0;
		try {
			df.applyPattern("yyyy-MM-dd");
			String cYear = df.format(new Date()).substring(0, 4);
			String birthYear = birthDay.substring(0, 4);
			age = Integer.parseInt(cYear) - Integer.parseInt(birthYear);
		} catch (NumberFormatException e) {
		} catch (Exception e) {
		}
		return age;
	}

	/**
	 * 
	 * 方法描述：获取北京时间的 yyyy
	 * 
	 * @return
	 */
	public static String getYear() {
		String rtn = "";
		try {
			// Reads the Date header of a fixed remote HTTP server; getDate returns 0 when that
			// header is absent.
			URL url = new URL("http://www.bjtime.cn");
			URLConnection uc = url.openConnection();
			uc.connect();
			long time = uc.getDate();
			((HttpURLConnection) uc).disconnect();
			Date date = new Date(time);
			rtn = new SimpleDateFormat("yyyy").format(date);
			if (time != 0) {
				return rtn;
			} else {
				rtn = new Date().getYear() + 1900 + "";
			}
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		}
		// Fallback after a missing header or any failure: the year from the device clock, since
		// getYear counts from 1900.
		rtn = new Date().getYear() + 1900 + "";
		return rtn;
	}
}
