/*
 * Produces month and weekday names from the default locale's DateFormatSymbols. It also builds a
 * one-line label for the current week, running from the locale's first weekday to six days later.
 */
package za.co.norlerex.samsungpedometer.util;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class DateUtil {

	public static String getMonthForInt(int num) {
	    String month = "wrong";
	    DateFormatSymbols dfs = new DateFormatSymbols();
	    String[] months = dfs.getMonths();
	    // Only Calendar.MONTH values 0 to 11 map to a name; any other number returns the marker
	    // "wrong".
	    if (num >= 0 && num <= 11 ) {
	        month = months[num];
	    }
	    return month;
	}
	
	public static String getWeekDayForInt(int num) {
	    String weekDay = "wrong";
	    DateFormatSymbols dfs = new DateFormatSymbols();
	    String[] weekDays = dfs.getWeekdays();
	    if (num >= 0 && num < weekDays.length ) {
	        weekDay = weekDays[num];
	    }
	    return weekDay;
	}
	
	public static String startAndEndDateOfWeek() {
		Calendar cal = Calendar.getInstance();

		Calendar first = (Calendar) cal.clone();
		// Steps back to the locale's first weekday, with +7 keeping the difference non-negative.
		// For example, Sunday (1) with a Monday start (2) gives (1-2+7)%7 = 6 days back.
		first.add(Calendar.DAY_OF_WEEK, -((first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7));

		Calendar last = (Calendar) first.clone();
		// Adding by day normalises across month and year ends, so the end date may fall in the
		// following month or year.
		last.add(Calendar.DAY_OF_YEAR, 6);
		
		String month = getMonthForInt(first.get(Calendar.MONTH));
		getWeekDayForInt(first.get(Calendar.DAY_OF_WEEK));
	
		String startDateOfWeek = first.get(Calendar.DAY_OF_MONTH) + " " + month + " " + first.get(Calendar.YEAR);
		
		month = getMonthForInt(last.get(Calendar.MONTH));
		getWeekDayForInt(last.get(Calendar.DAY_OF_WEEK));
		
		String endDateOfWeek = last.get(Calendar.DAY_OF_MONTH) + " " + month + " " +  last.get(Calendar.YEAR);
	
		return startDateOfWeek + " - " +  endDateOfWeek;
	}
}
