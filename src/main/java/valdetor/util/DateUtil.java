package valdetor.util;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DateUtil {
	/**
	 * This runs during class initialization, before the formatters declared below exist. It works
	 * only because the pattern strings are compile-time constants, which are inlined. If they
	 * became non-constant, they would still be null here and both eras would parse to null.
	 */
	static final Date DISCO_ERA = DateUtil.parseToDatabaseStandard("1970-1-1");
	static final Date STARTREK_ERA = DateUtil.parseToDatabaseStandard("2100-1-1");
	
	static final int MAX_YEAR_DELTA = 15;
	
	static final String strDatabaseStandardDateTime = "yyyy-MM-dd HH:mm:ss";	
	static final String strDatabaseStandardDate = "yyyy-MM-dd";
	
	static final String humanReadableDateTimeTimeZone = "MMM dd, yyyy hh:mm a zzz";
	static final String humanReadableDateTime = "MMM dd, yyyy hh:mm a";
	static final String humanReadableTime = "hh:mm a";
	public static final String humanReadableDate = "MMM dd, yyyy";
	
	static final String oasisStandardDateFormat = "MM/dd/yyyy";
	static final String oasisStandardDateTimeFormat = "MM/dd/yyyy HH:mm:ss";
	
	static final String longMonthYear = "MMMMM, yyyy";
	
	static final String str8601StandardWithTimeZone = "yyyy-MM-dd'T'HH:mm:ssXXX";
	static final String str8601StandardWithZuluTime = "yyyy-MM-dd'T'HH:mm:ss'Z'";
	
	static final String strMonthDayDayofWeek = "MMM dd, EEE";
	
	static final SimpleDateFormat sdfFormatMonthDayDayofWeek = new SimpleDateFormat(strMonthDayDayofWeek);
	
	static final SimpleDateFormat oasisStandardFormatter = new SimpleDateFormat(oasisStandardDateFormat);
	static final SimpleDateFormat shortHandOasisStandard = new SimpleDateFormat("MM/dd/yy");
	static final SimpleDateFormat krissOasisStandard = new SimpleDateFormat("MM-dd-yyyy");
	static final SimpleDateFormat krissShortHandOasisStandard = new SimpleDateFormat("MM-dd-yy");
	static final SimpleDateFormat databaseStandardFormatter = new SimpleDateFormat(strDatabaseStandardDate);
	static final SimpleDateFormat noSpecialChar = new SimpleDateFormat("MMddyyyy");
	static final SimpleDateFormat shortHandNoSpecialChar = new SimpleDateFormat("MMddyy");
	static final SimpleDateFormat humanReadableDateFormatter = new SimpleDateFormat(humanReadableDate);
	
	static final SimpleDateFormat iso8601StandardWithTimeZone = new SimpleDateFormat(str8601StandardWithTimeZone);
	static final SimpleDateFormat iso8601StandardWithZuluTime = new SimpleDateFormat(str8601StandardWithZuluTime);	
	static {
		// 'Z' means UTC. MM-dd-yyyy is strict, so it can be tried before yyyy-MM-dd without taking
		// its text.
		iso8601StandardWithZuluTime.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		krissOasisStandard.setLenient(false);
	}
	
	static int nThisYear = 0;

	/**
	 * Each parse failure is swallowed, so the result is null when neither pattern matches or the
	 * text is blank.
	 */
	public static Date parseDateStandard(String date) {
		Date newDate  = null;
		
		try {
			newDate = parseOasisDateTimeStandard(date);
		} catch (ParseException e) {
			// do nothing
		}
		
		if (newDate==null) {
			try {
				newDate = parseOasisDateStandard(date);
			} catch (ParseException e) {
				// do nothing
			}
		}
		
		return newDate;
	}

	public static Date parseOasisDateTimeStandard(String dateTime) throws ParseException {
		return parse(oasisStandardDateTimeFormat, dateTime);
	}

	public static Date parseOasisDateStandard(String date) throws ParseException {
		return parse(oasisStandardDateFormat, date);
	}
	
	public static String getOasisDateTimeStandard(Date date) {
		return format(oasisStandardDateTimeFormat, date);
	}
	
	public static String getOasisDateStandard(Date date) {
		return format(oasisStandardDateFormat, date);
	}
	
	public static synchronized String getMonthDayDayofWeekFormat(Date date) {
		String str = null;
		
		if (date!=null) {
			str = sdfFormatMonthDayDayofWeek.format(date);
		} 
		
		return str;
	}
	
	/**
	 * same as getDatabaseStandard
	 * @param date
	 * @return
	 */
	public static String getStandard(Date date) {
		return getDatabaseStandard(date);
	}
	
	public static String getDatabaseStandard(Date date) {
		String str = null;

		if (date!=null) {
			str = format(strDatabaseStandardDateTime, date);
		} 

		return str;
	}
	
	/**
	 * same as getDatabaseStandard(Date, boolean)
	 * 
	 * @param date
	 * @param bTime
	 * @return
	 */
	public static String getStandard(Date date, boolean bTime) {
		return getDatabaseStandard(date, bTime);
	}
	
	/**
	 * Formats the date in database standard, with or without the time.
	 * 
	 * @param date
	 * @param bTime
	 * @return
	 */
	public static String getDatabaseStandard(Date date, boolean bTime) {
		String str = null;
		
		if (date!=null) {
			if (bTime) {
				str = format(strDatabaseStandardDateTime, date);
			} else {
				str = format(strDatabaseStandardDate, date);
			}
		} 
		
		return str;
	}
	
	/**
	 * same as getHumanReadable(Date), the date without the time.
	 * 
	 * @param date
	 * @return
	 */
	public static String getFormatted(Date date) {
		return getHumanReadable(date);
	}
	
	/**
	 * same as getHumanReadableDate(Date, boolean)
	 * 
	 * @param date
	 * @param bTime
	 * @return
	 */
	public static String getFormattedDate(Date date, boolean bTime) {
		return getHumanReadableDate(date, bTime);
	}
	
	
	public static String getHumanReadable(Date date) {
		return getHumanReadableDate(date, false);
	}
	
	public static String getHumanReadableDate(Date date, boolean bTime) {
		String str = null;
		
		if (date!=null && bTime) {			
			str = format(humanReadableDateTime, date);
		} else if (date!=null) {
			str = format(humanReadableDate, date);			
		} 
		
		return str;
	}

	public static String getHumanReadableTime(Date date) {
		String str = null;

		if (date!=null) {			
			str = format(humanReadableTime, date);
		} 

		return str;
	}

	public static String getHumanReadableDateTimeTimeZone(Date date) {
		String str = null;

		if (date!=null) {			
			str = format(humanReadableDateTimeTimeZone, date);
		} 

		return str;
	}

	public static int compareTo(Date d1, Date d2) {
		int n = 0;
		
		// A null date sorts before any non-null date, and two nulls compare as equal.
		if (d1==null && d2==null) {
			n = 0;
		} else if (d1==null && d2!=null) {
			n = -1;
		} else if (d1!=null && d2==null) {
			n = 1;
		} else {
			n = d1.compareTo(d2);
		}
		
		return n;
	}
	
	/**
	 * Describes the date relative to now, such as "5 minutes ago" or "tomorrow at 10:00 AM".
	 * 
	 * @param date
	 * @return
	 */
	public static String getHumanReadableDate(Date date) {
		String str;
		Date midnight;
		Date tomorrow;
		
		Date today = new Date();
		// A null date throws NullPointerException here. The division truncates toward zero, so
		// "now" covers -59 through +59 whole seconds.
		long nSecondsSince = (today.getTime() - date.getTime())/1000;
		
		if (nSecondsSince>-60 && nSecondsSince<60) {
			str = "now";
		} else if (nSecondsSince<0) {
			// For -61 seconds, -61/60 is -1, giving "in 1 minutes". The minutes wording is used up
			// to 59 minutes ahead.
			long nMinutesInFuture = Math.abs(nSecondsSince/60);
			if (nMinutesInFuture<60) {
				str = "in " + Math.abs(nMinutesInFuture) + " minutes"; 
			} else {
				midnight = getEndOfDay(today);
				tomorrow = getEndOfDay(addDays(today, 1));
				Date nextWeek = addDays(today, 7);
				
				// The checks run from nearest to farthest: end of today, then end of tomorrow.
				// nextWeek is exactly seven days from the current moment, not aligned to a day
				// boundary.
				if (date.compareTo(midnight)<=0) {
					str = "today at " + getHumanReadableTime(date);
				} else if (date.compareTo(tomorrow)<=0) {
					str = "tomorrow at " + getHumanReadableTime(date);
				} else if (date.compareTo(nextWeek)<=0) {
					str = "next " + format("EEEE", date) + " at " + getHumanReadableTime(date);
				} else {
					str = format(strDatabaseStandardDate, date) + " at " + getHumanReadableTime(date);
				}
			}
		} else {
			
			// Past times from 60 up to 3599 seconds give "1 minutes ago" through "59 minutes ago".
			// Anything older falls through to the day comparisons below.
			long nMinutesSince = nSecondsSince/60;
			if (nMinutesSince<60) {
				str = nMinutesSince + " minutes ago";				
			} else {
				midnight = getStartOfDay(today);
				Date yesterday = getStartOfDay(addDays(today, -1));
				// lastWeek is exactly seven days before the current moment, so "last <weekday>"
				// covers at most the seven days before yesterday's start.
				Date lastWeek = addDays(today, -7);
				
				if (date.compareTo(midnight)>=0) {
					str = "today at " + getHumanReadableTime(date);
				} else if (date.compareTo(yesterday)>=0) {
					str = "yesterday at " + getHumanReadableTime(date);
				} else if (date.compareTo(lastWeek)>=0) {
					str = "last " + format("EEEE", date) + " at " + getHumanReadableTime(date);
				} else {
					str = format(strDatabaseStandardDate, date) + " at " + getHumanReadableTime(date);
				}
			}
		} 
				
		return str;
	}	
	
	/**
	 * same as parseToDatabaseStandard
	 * @param str
	 * @return
	 */
	public static Date parseStandard(String str) {
		return parseToDatabaseStandard(str);
	}
	
	public static Date parseToDatabaseStandard(String str) {
		Date date = null;
		
		if (str!=null) {
			try {
				// The date-time pattern is tried first for the same reason: the date-only pattern
				// would match the prefix and discard the time.
				date = parse(strDatabaseStandardDateTime, str);
			} catch (Exception ex1) {
				try {
					date = parse(strDatabaseStandardDate, str);
				} catch (Exception ex2) {
					// do nothing
				}
			}			
		} 
		
		return date;
	}
	
	/**
	 * same as parseToHumanReadable
	 * @param str
	 * @return
	 */
	public static Date parseFormatted(String str) {
		return parseToHumanReadable(str);
	}
	
	public static Date parseToHumanReadable(String str) {
		Date date = null;
		
		if (str!=null) {
			try {
				// The date-time pattern must be tried first. SimpleDateFormat.parse accepts a
				// matching prefix, so the date-only pattern would succeed on a date-time string
				// and drop the time.
				date = parse(humanReadableDateTime, str);
			} catch (Exception ex1) {
				try {
					date = parse(humanReadableDate, str);
				} catch (Exception ex2) {
					// do nothing
				}
			}			
		} 
		
		return date;
	}
	
	public static Date fixDate(Date date) {
		return fixDate(date, MAX_YEAR_DELTA);
	}
	
	/**
	 * Fix problems with years entered outside the current decade, such as 2104.
	 * 
	 * @param date
	 * @param nYearWindow
	 * @return
	 */
	public static Date fixDate(Date date, int nYearWindow) {
		if (date!=null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			
			int nYear = cal.get(Calendar.YEAR);
			int nDiff = nYear - DateUtil.getThisYear();
			
			if (nDiff<0) {
				nDiff = -nDiff;
			}
			
			// if the difference between the parsed date and the current year is outside of this
			// allowable window, keep only the last digit of the year within the current decade.
			if (nDiff>nYearWindow) {
				// This keeps the decade of the current year and the last digit of the parsed year.
				// With this year 2024 and a window of 15, 2104 differs by 80 and becomes 202*10+4
				// = 2024, and 1987 differs by 37 and becomes 2027. A year within 15 of 2024 is
				// left unchanged.
				int nNewYear100 = (DateUtil.getThisYear()/10);
				int nNewYear1 = nYear%10;
				
				cal.set(Calendar.YEAR, nNewYear100*10+nNewYear1);
				date = cal.getTime();				
			}
		}
		
		return date;
	}
	
	/**
	 * The year is read on each call and kept in nThisYear, so a long-running process moves on to
	 * the new year at New Year.
	 */
	public static int getThisYear() { 
		Calendar cal = Calendar.getInstance();
		nThisYear = cal.get(Calendar.YEAR);			
		
		return nThisYear;
	}
	
	/**
	 * Parses the date, returning null on error.
	 * 
	 * @param strPattern - date format that the string should follow.
	 * @param strDate - string date
	 * @return Date or null if there was an error.
	 * @throws ParseException
	 */
	public static Date parseNE(String strPattern, String strDate) throws ParseException {
		Date date = null;
		
		try {
			// Any parse error is logged and turned into null.
			date = parse(strPattern, strDate);
		} catch (Exception e) {
			Debug.getInstance().log(e);
		}
		
		return date;
	}
	
	/**
	 * 
	 * @param strPattern - date format that the string should follow.
	 * @param strDate - string date
	 * @return Date or null if the string is blank.
	 * @throws ParseException
	 */
	public static Date parse(String strPattern, String strDate) throws ParseException {
		Date date = null;
		
		// Blank text returns null instead of throwing. Parsing uses the default locale and time
		// zone.
		if (!NString.isBlank(strDate)) {
			SimpleDateFormat sdf = new SimpleDateFormat(strPattern);
			date = sdf.parse(strDate);			
		}
		
		return date;
	}

	public static String format(String strPattern, Date date) {
		String str = null;
		
		if (date!=null) {
			SimpleDateFormat sdf = new SimpleDateFormat(strPattern);
			str = sdf.format(date);			
		}
		
		return str;
	}	
	
	/**
	 * withinMinutes - Returns TRUE if the two dates are within n minutes of one another.
	 * 
	 * @param nMinutes
	 * @param dateRef
	 * @param dateTest
	 * @return
	 */
	public static boolean withinMinutes(int nMinutes, Date dateRef, Date dateTest) {
		if (dateRef==null || dateTest==null) {
			return false;
		}
		
		Calendar calLow = Calendar.getInstance();
		calLow.setTime(dateRef);
		calLow.add(Calendar.MINUTE, -nMinutes);
		Date dateLow = calLow.getTime();
		
		Calendar calHigh = Calendar.getInstance();
		calHigh.setTime(dateRef);
		calHigh.add(Calendar.MINUTE, nMinutes);
		Date dateHigh = calHigh.getTime();
		
		boolean b = false;
		// Both bounds are exclusive, so a date exactly nMinutes away returns false. A zero or
		// negative nMinutes always returns false.
		if ( dateTest.after(dateLow) && dateTest.before(dateHigh)) {
			b = true;
		}
		
		return b;
	}
	
	/**
	 * withinSeconds - Returns TRUE if the two dates are within n seconds of one another.
	 * 
	 * @param nSeconds
	 * @param dateRef
	 * @param dateTest
	 * @return
	 */
	public static boolean withinSeconds(int nSeconds, Date dateRef, Date dateTest) {
		if (dateRef==null || dateTest==null) {
			return false;
		}
		
		Calendar calLow = Calendar.getInstance();
		calLow.setTime(dateRef);
		calLow.add(Calendar.SECOND, -nSeconds);
		Date dateLow = calLow.getTime();
		
		Calendar calHigh = Calendar.getInstance();
		calHigh.setTime(dateRef);
		calHigh.add(Calendar.SECOND, nSeconds);
		Date dateHigh = calHigh.getTime();
		
		boolean b = false;
		if ( dateTest.after(dateLow) && dateTest.before(dateHigh)) {
			b = true;
		}
		
		return b;
	}
	
	public static boolean withinHours(int nHours, Date dateRef, Date dateTest) {
		if (dateRef==null || dateTest==null) {
			return false;
		}
		
		Calendar calLow = Calendar.getInstance();
		calLow.setTime(dateRef);
		calLow.add(Calendar.HOUR, -nHours);
		Date dateLow = calLow.getTime();
		
		Calendar calHigh = Calendar.getInstance();
		calHigh.setTime(dateRef);
		calHigh.add(Calendar.HOUR, nHours);
		Date dateHigh = calHigh.getTime();
		
		boolean b = false;
		if ( dateTest.after(dateLow) && dateTest.before(dateHigh)) {
			b = true;
		}
		
		return b;
	}
	
	/**
	 * withinDays - Returns TRUE if date test is within the range of number of days before
	 * the reference and days after, thus giving a plus and minus number of days range around
	 * the reference date.
	 * 
	 * @param nDays - number of days before and after.
	 * @param dateRef - reference date around which the date will be tested.
	 * @param dateTest - date to test
	 * @return true if this date is range, otherwise false.
	 */
	public static boolean withinDays(int nDays, Date dateRef, Date dateTest) {
		if (dateRef==null || dateTest==null) {
			return false;
		}
		
		Calendar calLow = Calendar.getInstance();
		calLow.setTime(dateRef);
		calLow.add(Calendar.DAY_OF_YEAR, -nDays);
		Date dateLow = calLow.getTime();
		
		Calendar calHigh = Calendar.getInstance();
		calHigh.setTime(dateRef);
		calHigh.add(Calendar.DAY_OF_YEAR, nDays);
		Date dateHigh = calHigh.getTime();
		
		boolean b = false;
		if ( dateTest.after(dateLow) && dateTest.before(dateHigh)) {
			b = true;
		}
		
		return b;
	}	
	
	/**
	 * Unlike the other within methods, null dateRef or dateTest is not checked and throws
	 * NullPointerException. The bounds are exclusive here as well.
	 */
	public static boolean withinYears(int nYears, Date dateRef, Date dateTest) {
		Calendar calLow = Calendar.getInstance();
		calLow.setTime(dateRef);
		calLow.add(Calendar.YEAR, -nYears);
		Date dateLow = calLow.getTime();
		
		Calendar calHigh = Calendar.getInstance();
		calHigh.setTime(dateRef);
		calHigh.add(Calendar.YEAR, nYears);
		Date dateHigh = calHigh.getTime();
		
		boolean b = false;
		if ( dateTest.after(dateLow) && dateTest.before(dateHigh)) {
			b = true;
		}
		
		return b;
	}	
	
	public static long daysBetweenDates(Date date1, Date date2) {
		long nRC = 0;		
		
		if (date1!=null && date2!=null) {
			long nTime = date1.getTime()-date2.getTime();
			if (nTime<0) {
				nTime=-nTime;
			}
			// The count is whole elapsed 24-hour periods, truncated: 47 hours gives 1. A day
			// shortened to 23 hours by daylight saving counts as 0.
			nRC = TimeUnit.DAYS.convert(nTime, TimeUnit.MILLISECONDS);				
		}
		
		return nRC;
	}
	
	public static int weeksBetweenDates(Date date1, Date date2) {
		int nRC = 0;		
		
		if (date1!=null && date2!=null) {
			long nTime = date1.getTime()-date2.getTime();
			if (nTime<0) {
				nTime=-nTime;
			}
			// The day count is truncated before dividing, so 13 days gives 1 and 6 days gives 0.
			int nDays = (int)TimeUnit.DAYS.convert(nTime, TimeUnit.MILLISECONDS);
			if (nDays>=7) {
				nRC = nDays / 7;
			}
		}
		
		return nRC;
	}
	
	public static int monthsBetweenDates(Date date1, Date date2) {
		int nRC = 0;		
		
		if (date1!=null && date2!=null) {			
			final Calendar cal1 = Calendar.getInstance();
			cal1.setTime(date1);
			// Months are indexed as year*12+month, so only calendar months matter. Dec 31 2023 and
			// Jan 1 2024 are 24287 and 24288, one month apart.
			int nMonths1 = cal1.get(Calendar.YEAR)*12+cal1.get(Calendar.MONTH);			
			
			final Calendar cal2 = Calendar.getInstance();
			cal2.setTime(date2);
			int nMonths2 = cal2.get(Calendar.YEAR)*12+cal2.get(Calendar.MONTH);
			
			nRC = nMonths1-nMonths2;
			if (nRC<0) {
				nRC = -nRC;
			}
		}
		
		return nRC;
	}
	
	public static int minutesBetweenDates(Date date1, Date date2) {
		int nRC = 0;		
		
		if (date1!=null && date2!=null) {
			long n = date2.getTime()-date1.getTime();			
			if (n<0) { n=-n; }
			
			nRC = (int)((n/1000/60));
		}
		
		return nRC;
	}	
	
	/**
	 * daysSince
	 * 
	 * @param date2 - a date in the past; a future date gives a negative count
	 * @return number of days since the date
	 */
	public static long daysSince(Date date2) {
		Date date1 = new Date();
		long nTime = date1.getTime()-date2.getTime();
		
		// Future dates give negative counts, truncated toward zero, so 36 hours ahead gives -1. A
		// null date2 throws NullPointerException.
		long nDays = TimeUnit.DAYS.convert(nTime, TimeUnit.MILLISECONDS);
		
		return nDays;
	}	
	
	/**
	 * getStartOfDay - Set the time to the minimum time of that same day, so midnight in the morning.
	 * 
	 * @param date
	 * @return
	 */
	public static Date getStartOfDay(Date date) {
		Date dateRC = null;
		
		if (date!=null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			dateRC = cal.getTime();
		}
		
		return dateRC;	
	}
	
	/**
	 * getEndOfDay() - Set the time to the maximum possible value for that day, so 11:59 PM.
	 * 
	 * @param date
	 * @return
	 */
	public static Date getEndOfDay(Date date) {
		Date dateRC = null;
		
		if (date!=null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			cal.set(Calendar.SECOND, 59);
			cal.set(Calendar.MILLISECOND, 999);
			dateRC = cal.getTime();
		}
		
		return dateRC;	
	}

	/**
	 * getDateNDaysAgo - gets a date N number of days ago from the current date
	 * @param date - current date we're using.
	 * @param nDays - number of days ago
	 * @return the date
	 */
	public static Date getDateNDaysAgo(Date date, int nDays) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_MONTH, -nDays);
		
		return cal.getTime();
	}
	
	public static Date getDateNYearsAgo(Date date, int nYears) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.YEAR, -nYears);
		
		return cal.getTime();
	}	

	public static Date getDateNDaysFromDate(Date date, int nDays) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_MONTH, nDays);
		
		return cal.getTime();
	}
	
	public static Date getDateNHoursFromDate(Date date, int nHours) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.HOUR, nHours);
		
		return cal.getTime();
	}	
	
	/**
	 * getMonthEnd - Get the last day of the month, where time is set to 11:59PM 
	 * @param date
	 * @return the last day of the month, for example Nov 30, 2016 11:59PM
	 */
	public static Date getMonthEnd(Date date){
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		Calendar monthEnd = Calendar.getInstance();
		int month = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);
		// getActualMaximum uses the input's month, giving 29 for Feb 2024. The time-of-day fields,
		// milliseconds too, come from setMaxTimeStamp.
		monthEnd.set(year, month, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		
		setMaxTimeStamp(monthEnd);
		
	    return monthEnd.getTime();
	}	
	
	/**
	 * getMonthStart - Get the first day of the month, where time is set to 12:00AM 
	 * @param date
	 * @return the first day of the month, for example Nov 1, 2016 12:00AM
	 */	
	public static Date getMonthStart(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		Calendar monthStart = Calendar.getInstance();
		int month = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);
		// getMinimum(DAY_OF_MONTH) is 1. The time becomes 00:00:00.000.
		monthStart.set(year, month, cal.getMinimum(Calendar.DAY_OF_MONTH));
		
		setMinTimeStamp(monthStart);

	    return monthStart.getTime();
	}

	public static Date getYearStart(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		Calendar yearStart = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		yearStart.set(year, cal.getMinimum(Calendar.MONTH), cal.getMinimum(Calendar.DAY_OF_MONTH));
		
		setMinTimeStamp(yearStart);

	    return yearStart.getTime();
	}
	
	public static Date getStartOfWeek(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Setting it moves within the
		// week as defined by the default locale, so Sunday is the first day only where weeks start
		// on Sunday.
		cal.set(Calendar.DAY_OF_WEEK, cal.getMinimum(Calendar.DAY_OF_WEEK));
		
		setMinTimeStamp(cal);
		
		return cal.getTime();
	}
	
	public static Date getEndOfWeek(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.DAY_OF_WEEK, cal.getMaximum(Calendar.DAY_OF_WEEK));
		
		setMaxTimeStamp(cal);
		
		return cal.getTime();
	}
	
	/**
	 * Hour, minute, second and millisecond are set, so a range starts at its first instant.
	 */
	public static void setMinTimeStamp(Calendar cal) {
		cal.set(Calendar.MILLISECOND, cal.getMinimum(Calendar.MILLISECOND));
		cal.set(Calendar.MINUTE, cal.getMinimum(Calendar.MINUTE));
		cal.set(Calendar.SECOND, cal.getMinimum(Calendar.SECOND));
		cal.set(Calendar.HOUR_OF_DAY, cal.getMinimum(Calendar.HOUR_OF_DAY));		
	}
	
	public static void setMaxTimeStamp(Calendar cal) {
		cal.set(Calendar.MILLISECOND, cal.getMaximum(Calendar.MILLISECOND));
		cal.set(Calendar.MINUTE, cal.getMaximum(Calendar.MINUTE));
		cal.set(Calendar.SECOND, cal.getMaximum(Calendar.SECOND));
		cal.set(Calendar.HOUR_OF_DAY, cal.getMaximum(Calendar.HOUR_OF_DAY));				
	}
	
	/**
	 * get This Date Last Year - Returns the date one year back, moved to the same
	 * day of the week as the given date within that week.
	 * 
	 * @param today
	 * @return
	 */
	public static Date getThisDateLastYear(Date today) {
		Calendar currentDate = Calendar.getInstance();
		currentDate.setTime(today);
		
		Calendar todayLastYear = Calendar.getInstance();
		todayLastYear.setTime(currentDate.getTime());

		int dayOfWeek = currentDate.get(Calendar.DAY_OF_WEEK);
		todayLastYear.add(Calendar.YEAR, -1);
		// The date steps back one year, then moves to the original weekday within that week. Wed
		// Mar 13 2024 becomes Mon Mar 13 2023, and then Wed Mar 15 2023 in a Sunday-first week.
		todayLastYear.set(Calendar.DAY_OF_WEEK, dayOfWeek);
		
		return todayLastYear.getTime();		
	}
	
	public static Date getExactDateLastYear(Date randomDate) {
		Date dateReturn = null;
		
		if (randomDate != null) {
			Calendar currentDate = Calendar.getInstance();
			currentDate.setTime(randomDate);

			Calendar todayLastYear = Calendar.getInstance();
			todayLastYear.setTime(currentDate.getTime());

			todayLastYear.add(Calendar.YEAR, -1);
		
			dateReturn = todayLastYear.getTime();
		}
		
		return dateReturn;		
	}	
	
	/**
	 * Parse a date from oasis standard, human readable or database standard format
	 * 
	 * @param dateTime
	 * @return
	 */
	public static Date parseDateTime(String dateTime) {
		Date newDate = null;
		
		newDate = parseDateStandard(dateTime);		
		
		if (newDate==null) {
			newDate = parseToHumanReadable(dateTime);
		}
		
		if (newDate==null) {
			newDate = parseToDatabaseStandard(dateTime);
		}
		
		return newDate;
	}	
	
	/**
	 * parseDate - Will parse a date that is flexible and has multiple formats.
	 * 
	 * @param text
	 * @return
	 */
	public static Date parseDate(String text) {
		return parseDate(text, MAX_YEAR_DELTA);
	}
	
	/**
	 * The formatters are tried in a fixed order and the first success wins. Lenient
	 * SimpleDateFormat parsing lets an earlier pattern accept text meant for a later one, so
	 * reordering changes results; MM-dd-yyyy is strict and comes before yyyy-MM-dd, which would
	 * read "02-28-2024" as year 2. A four-letter yyyy pattern takes "24" literally as year 24, so
	 * any year below 100 gets 2000 added. The result then passes through fixDate, which returns
	 * null unchanged.
	 */
	public static synchronized Date parseDate(String text, int nYearWindow) {
		Date dateR = null;
		Date date;
		Calendar cal;
		
		if (text!=null) {
			try {
				// These formatters are static and shared by every caller, so this method is
				// synchronized. The other parse and format helpers instead build a new
				// SimpleDateFormat on each call.
				date = oasisStandardFormatter.parse(text);
				cal = Calendar.getInstance();
				cal.setTime(date);
				if (cal.get(Calendar.YEAR)<100) {
					cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 2000);
				}
				dateR = cal.getTime();
			} catch (ParseException ex) {

				try {
					date = shortHandOasisStandard.parse(text);
					cal = Calendar.getInstance();
					cal.setTime(date);			
					if (cal.get(Calendar.YEAR)<100) {
						cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 2000);
					}
					dateR = cal.getTime();

				} catch (ParseException ex1) {

					try {
						date = krissOasisStandard.parse(text);
						cal = Calendar.getInstance();
						cal.setTime(date);			
						if (cal.get(Calendar.YEAR)<100) {
							cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 2000);
						}
						dateR = cal.getTime();

					} catch (ParseException ex2) {

						try {
							date = databaseStandardFormatter.parse(text);
							cal = Calendar.getInstance();
							cal.setTime(date);			
							if (cal.get(Calendar.YEAR)<100) {
								cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 2000);
							}
							dateR = cal.getTime();

						} catch (ParseException ex3) {

							try {
								date = krissShortHandOasisStandard.parse(text);
								cal = Calendar.getInstance();
								cal.setTime(date);			
								if (cal.get(Calendar.YEAR)<100) {
									cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 2000);
								}
								dateR = cal.getTime();

							} catch (ParseException ex4) {

								try {
									date = noSpecialChar.parse(text);
									cal = Calendar.getInstance();
									cal.setTime(date);			
									if (cal.get(Calendar.YEAR)<100) {
										cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 2000);
									}
									dateR = cal.getTime();

								} catch (ParseException ex5) {

									try {
										date = shortHandNoSpecialChar.parse(text);
										cal = Calendar.getInstance();
										cal.setTime(date);
										
										if (cal.get(Calendar.YEAR)<100) {
											cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 2000);
										}
										dateR = cal.getTime();

									} catch (ParseException ex6) {

										try {
											date = humanReadableDateFormatter.parse(text);
											cal = Calendar.getInstance();
											cal.setTime(date);			
											
											if (cal.get(Calendar.YEAR)<100) {
												cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 2000);
											}
											dateR = cal.getTime();
										} catch (ParseException ex7) {
											dateR = null;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		// fix the date
		dateR = fixDate(dateR, nYearWindow);
		
		return dateR;
	}
	
	public static Date parseYYYYMM(String text) {
		Date dateR = new Date();
		// Input must look like "yyyy-MM", for example "2024-05", which becomes "05/01/2024" and
		// then goes to parseDate. Text shorter than 5 characters throws
		// StringIndexOutOfBoundsException, and null throws NullPointerException.
		String strHumReadable = text.substring(5) + "/01/" + text.substring(0, 4);
		dateR = parseDate(strHumReadable);
		return dateR;
	}
	
	public static String getMonthYear(Date date) {
		String str = null;
		
		if (date!=null) {
			str = format(longMonthYear, date);
		}
		
		return str;
	}
	
	public static Date addDays(Date date, int nDays) {
		if (date!=null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// A null date is returned as null. Adding DAY_OF_YEAR carries into the month and year,
			// and steps calendar days rather than 24-hour blocks.
			cal.add(Calendar.DAY_OF_YEAR, nDays);
			date = cal.getTime();
		}
		
		return date;
	}
	
	/**
	 * Add numOfMonthsToAdd months to the first day of currentMonth in this year.
	 * @param currentMonth
	 * @param numOfMonthsToAdd
	 * @return the first of currentMonth plus months.
	 */
	public static Date addMonths(int currentMonth, int numOfMonthsToAdd) {
		Calendar cal = Calendar.getInstance();
		// The day is set to 1 so that a target month shorter than today's day cannot roll over.
		// Without it, setting February on Jan 31 would land in March. currentMonth is 0-based, and
		// the time of day stays at now.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.MONTH, currentMonth);
		cal.add(Calendar.MONTH, numOfMonthsToAdd);
		Date  newDate = cal.getTime();
	    return newDate;
	}
	
	/**
	 * Add numOfMonths months to date.
	 * @param date
	 * @param numOfMonths
	 * @return date plus months.
	 */
	public static Date addMonths(Date date, int numOfMonths) {
		// A zero count returns the same Date instance, while any other count returns a new one.
		// Adding a month clamps the day, so Jan 31 plus 1 becomes Feb 28 or 29.
		if (numOfMonths!=0) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(Calendar.MONTH, numOfMonths);
			Date  newDate = cal.getTime();
		    return newDate;			
		}
			
	    return date;
	}
	
	public static Date addHours(Date date, int nHours) {
		if (nHours!=0) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(Calendar.HOUR, nHours);
			Date  newDate = cal.getTime();
		    return newDate;			
		}
			
	    return date;
	}	
	
	public static Date addMinutes(Date date, int nMinutes) {
		if (nMinutes!=0) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(Calendar.MINUTE, nMinutes);
			Date  newDate = cal.getTime();
		    return newDate;			
		}
			
	    return date;
	}		
	
	/**
	 * isSameDayOfMonth - Can be used to check if these two dates fall on the same day of the 
	 * month, such as the 10th day of the month. If we just use day of the year, these could
	 * potentially be different months.
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean isSameDayOfMonth(Date date1, Date date2) {
		// Only the day number is compared, so Jan 10 and Mar 10 match. A null date throws
		// NullPointerException.
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
				
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		
		int dayOfMonth1 = cal1.get(Calendar.DAY_OF_MONTH);
		int dayOfMonth2 = cal2.get(Calendar.DAY_OF_MONTH);
	
		return (dayOfMonth1 == dayOfMonth2);
	}
	
	/**
	 * isSameMonth - Check two dates to see if they're within the same month of the same year.
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean isSameMonth(Date date1, Date date2) {
		if (date1==null || date2==null) {
			return false;
		}
		
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
				
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		
		// year*10000+month is unique for each year and month because month is below 12. For
		// example, March 2024 gives 20240002.
		int dayOfMonth1 = cal1.get(Calendar.YEAR)*10000+cal1.get(Calendar.MONTH);
		int dayOfMonth2 = cal2.get(Calendar.YEAR)*10000+cal2.get(Calendar.MONTH);
	
		return (dayOfMonth1 == dayOfMonth2);
	}
	
	/**
	 * has to be month + 1 because java counts it's month from 0 to 11 instead of 1 to 12
	 * @param year
	 * @param month
	 * @return
	 */
	public static boolean isMonthInFuture(String year, String month) {
		// The month argument is 1-based, and the current month counts as in the future.
		// Non-numeric text throws NumberFormatException.
		int thisMonth = DateUtil.getThisMonth() + 1;
		int thisYear = DateUtil.getThisYear();
		int intMonth = Integer.parseInt(month);
		int intYear = Integer.parseInt(year);
		
		if (intYear == thisYear) {
			if (intMonth >= thisMonth) {
				return true;
			} 
		} else if (intYear > thisYear) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isSameDay(Date date1, Date date2) {
		boolean b = false;
		
		if (date1!=null && date2!=null) {
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(date1);
					
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(date2);
			
			int dayOfMonth1 = cal1.get(Calendar.DAY_OF_MONTH);
			int dayOfMonth2 = cal2.get(Calendar.DAY_OF_MONTH);
			int month1 = cal1.get(Calendar.MONTH);
			int month2 = cal2.get(Calendar.MONTH);
			int year1 = cal1.get(Calendar.YEAR);
			int year2 = cal2.get(Calendar.YEAR);
		
			// All three fields are compared in the default time zone, so the same instant can
			// count as a different day under another zone.
			b =	dayOfMonth1 == dayOfMonth2 && month1 == month2 && year1 == year2;
		}
	
		return b;
	}
	
	public static List<String> getAllMonths() {  
	    List<String> months = new ArrayList<String>();  
	    months.addAll(Arrays.asList(new DateFormatSymbols().getMonths()));
	    // DateFormatSymbols.getMonths returns 13 entries, the last one empty. Removing it leaves
	    // 12 names, so list indexes line up with Calendar.MONTH (0 is January).
	    months.remove("");
	    
	    return months;  
	}
	
	public static String getThisMonthLongName() {
		Calendar cal = Calendar.getInstance();
		int month = cal.get(Calendar.MONTH);
		
		return getAllMonths().get(month);
	}
	
	public static int getThisMonth() {
		Calendar cal = Calendar.getInstance();
		int month = cal.get(Calendar.MONTH);
		
		return month;
	}	
	
	/**
	 * get the day of this month
	 * 
	 * @return int as day number from 1-31 depending on month
	 */
	public static int getThisDay() {
		Calendar cal = Calendar.getInstance();
		int nDay = cal.get(Calendar.DAY_OF_MONTH);
		
		return nDay;
	}
	
	public static int getNDay(Date date) {		
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int nDay = cal.get(Calendar.DAY_OF_MONTH);
		
		return nDay;
	}	
	
	/**
	 * Months are matched by their full name in the default locale, and the result is 0-based. An
	 * unknown name returns -1.
	 */
	public static int getMonthNumberByLongName(String monthLongName) {
		return getAllMonths().indexOf(monthLongName);
	}
	
	public static Date getThisExactDateLastYear(Date date) {
		Calendar currentDate = Calendar.getInstance();
		currentDate.setTime(date);
		
		Calendar todayLastYear = Calendar.getInstance();
		todayLastYear.setTime(currentDate.getTime());

		todayLastYear.add(Calendar.YEAR, -1);
		
		return todayLastYear.getTime();
	}
	
	public static Date getThisExactDateNextYear(Date date) {
		Calendar currentDate = Calendar.getInstance();
		currentDate.setTime(date);
		
		Calendar todayLastYear = Calendar.getInstance();
		todayLastYear.setTime(currentDate.getTime());

		todayLastYear.add(Calendar.YEAR, 1);
		
		return todayLastYear.getTime();
	}	
	
	public static boolean isValidDate(Date date) {
		boolean bValid;
		
		if (date==null) {
			bValid = true;
		} else if (date.after(DISCO_ERA) && date.before(STARTREK_ERA)) {
			bValid = true;
		} else {
			bValid = false;
		}
		
		return bValid;
	}
	
	public static Date today() {
		Calendar cal = Calendar.getInstance();
		return cal.getTime();
	}
	
	/**
	 * getCurrentQuarter - returns a number of 1-4 depending on what quarter of  the year we're at
	 * 
	 * @return
	 */
	public static int getCurrentQuarter() {
		int nQuarter;
		
		// Calendar.MONTH is 0-based, so months 9 to 11 fall to the default and count as quarter 4.
		switch (DateUtil.getThisMonth()) {
		case 0:
		case 1:
		case 2:
			nQuarter = 1;
			break;
		case 3:
		case 4:
		case 5:
			nQuarter = 2;
			break;	
		case 6:
		case 7:
		case 8:
			nQuarter = 3;
			break;	
		default:
			nQuarter = 4;
			break;	
		}
		
		return nQuarter;
	}
	
	public static Date getStartOfQuarter(int nQuarter, int nYear) {
		Calendar cal = Calendar.getInstance();
		
		switch (nQuarter) {
		case 1:
			// Month arguments are 0-based, so 0, 3, 6 and 9 start the quarters. Any nQuarter other
			// than 1 to 3 is treated as quarter 4.
			cal.set(nYear, 0, 1);
			break;
		case 2:
			cal.set(nYear, 3, 1);
			break;
		case 3:
			cal.set(nYear, 6, 1);
			break;
		default:
			cal.set(nYear, 9, 1);
			break;
		}
		
		setMinTimeStamp(cal);		
		return cal.getTime();
	}
	
	public static Date getEndOfQuarter(int nQuarter, int nYear) {
		Calendar cal = Calendar.getInstance();
		
		switch (nQuarter) {
		case 1:
			// These are the last months of each quarter (March, June, September, December).
			// getMonthEnd then moves to their final day.
			cal.set(nYear, 2, 1);
			break;
		case 2:
			cal.set(nYear, 5, 1);
			break;
		case 3:
			cal.set(nYear, 8, 1);
			break;
		default:
			cal.set(nYear, 11, 1);
			break;
		}
		
		return DateUtil.getMonthEnd(cal.getTime());
	}	
	
	public static Date getStartOfThisQuarter() {
		return getStartOfQuarter(getCurrentQuarter(), getThisYear());
	}
	
	public static Date getLastQuarterStart() {
		int nCurrentQtr = getCurrentQuarter();
		
		if (nCurrentQtr==1) {
			// Quarter 1 wraps back to quarter 4 of the previous year.
			return getStartOfQuarter(4, getThisYear()-1);
		}
		
		return getStartOfQuarter(nCurrentQtr-1, getThisYear());
	}
	
	public static Date getLastQuarterEnd() {
		int nCurrentQtr = getCurrentQuarter();
		
		if (nCurrentQtr==1) {
			return getEndOfQuarter(4, getThisYear()-1);
		}
		
		return getEndOfQuarter(nCurrentQtr-1, getThisYear());
	}		
	
	public static String getIso8601WithTimeZone(Date date) {
		String str = null;
		
		if (date!=null) {			
			str = format(str8601StandardWithTimeZone, date);			
		} 
		
		return str;
	}	
	
	public static String getIso8601WithZuluTime(Date date) {
		String str = null;
		
		if (date!=null) {			
			SimpleDateFormat sdf = new SimpleDateFormat(str8601StandardWithZuluTime);
			sdf.setTimeZone(iso8601StandardWithZuluTime.getTimeZone());
			str = sdf.format(date);
		} 
		
		return str;
	}	
	
	public static synchronized Date parseIdo8601WithZuluTime(String str) {
		try {
			return iso8601StandardWithZuluTime.parse(str);
		} catch (ParseException e) {
			return null;
		}
	}	
	
	public static synchronized Date parseIso8601WithTimeZone(String str) {
		try {
			return iso8601StandardWithTimeZone.parse(str);
		} catch (ParseException e) {
			return null;
		}
	}		

	public static Date getStartOfNextYear() {
		Calendar nextYear = Calendar.getInstance();		
		nextYear.set(getThisYear()+1, 0, 1, 0, 0, 0);
		nextYear.set(Calendar.MILLISECOND, 0);
		
		return nextYear.getTime();
	}
	
	public static Date getStartOfThisYear() {
		Calendar nextYear = Calendar.getInstance();		
		nextYear.set(getThisYear(), 0, 1, 0, 0, 0);
		nextYear.set(Calendar.MILLISECOND, 0);
		
		return nextYear.getTime();
	}
}
