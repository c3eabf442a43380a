/*
 * Formats either today's date or a date set earlier through the public year, month and day fields
 * of a shared holder-class singleton. Because the fields are public and shared, any caller that
 * sets them changes what later callers of format get.
 */
package com.torrono.tv.lib.utils.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatter {

	private static class SingletonHolder {    
		private static DateFormatter INSTANCE = new DateFormatter();    
    }
	
	
	public int year;
	public int month;
	public int day;
	
	private DateFormatter() {
		
	}
	
	public static DateFormatter getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	public boolean isDateSet() {
		// Month is not checked, since Calendar's January is 0.
		return year != 0 && day != 0;
	}
	
	public String format(String pattern) {
		Calendar today = Calendar.getInstance();
		
		if (isDateSet()) {
			// The time of day stays as now; only the date parts are overridden.
			today.set(Calendar.YEAR, year);
			today.set(Calendar.MONTH, month);
			today.set(Calendar.DAY_OF_MONTH, day);
		}
		
		Date date = today.getTime();
		return format(date, pattern); 
	}
	
	public String format(Date date, String pattern) {
		// A new formatter per call, since SimpleDateFormat keeps mutable state.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
		return simpleDateFormat.format(date); 
	}
}
