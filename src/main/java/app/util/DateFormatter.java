/*
 * Formats a date in the default calendar and time zone as "YYYY-MM-DD HH:MM:SS zoneId", followed
 * by a newline and a bracketed list of every available time zone ID. A null date returns null.
 */
package app.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatter {

	public static String formatDate(Date date) {
		if (date == null)
			return null;

		StringBuffer buf = new StringBuffer(30);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// The year is written as is, without padding.
		buf.append(cal.get(Calendar.YEAR));
		buf.append("-");
		// Calendar.MONTH counts from 0, so 1 is added, and toTwoDigits pads single digits, e.g.
		// March gives 2 + 1 = 3, written as "03".
		buf.append(BinaryStrings.toTwoDigits(cal.get(Calendar.MONTH) + 1));
		buf.append("-");
		buf.append(BinaryStrings.toTwoDigits(cal.get(Calendar.DAY_OF_MONTH)));
		buf.append(" "); // Delimiter between date and time
		buf.append(BinaryStrings.toTwoDigits(cal.get(Calendar.HOUR_OF_DAY)));
		buf.append(":");
		buf.append(BinaryStrings.toTwoDigits(cal.get(Calendar.MINUTE)));
		buf.append(":");
		buf.append(BinaryStrings.toTwoDigits(cal.get(Calendar.SECOND)));
		buf.append(" "); // Delimiter between time and time zone
		buf.append(cal.getTimeZone().getID());
		buf.append(BinaryStrings.NEWLINE + "Available IDs: ");
		buf.append(ArrayUtils.joinObjects(TimeZone.getAvailableIDs()));
		return buf.toString();
	}

}
