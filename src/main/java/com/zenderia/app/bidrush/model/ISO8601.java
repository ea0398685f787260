package com.zenderia.app.bidrush.model;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses ISO 8601 date-times as the server writes them: yyyy-MM-ddTHH:mm:ss, an optional
 * fraction of a second (digits after the third are ignored), then Z, an offset ±hh:mm or ±hhmm,
 * or nothing (read as UTC).
 */
public class ISO8601 {

    private static final Pattern PATTERN = Pattern.compile(
            "(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})(?:[.,](\\d+))?(Z|[+-]\\d{2}(?::?\\d{2})?)?");

    /**
     * Parses from pos.getIndex(). On success pos is moved past the date; otherwise its error index
     * is set and ParseException is thrown.
     */
    public static Date parse(String date, ParsePosition pos) throws ParseException {
        int start = pos.getIndex();
        Matcher m = date == null ? null : PATTERN.matcher(date);
        if (m == null || start > date.length() || !m.region(start, date.length()).lookingAt()) {
            pos.setErrorIndex(start);
            throw new ParseException("Not an ISO 8601 date: " + date, start);
        }

        TimeZone zone = TimeZone.getTimeZone("UTC");
        String offset = m.group(8);
        if (offset != null && !offset.equals("Z")) {
            String digits = offset.replace(":", "");
            String id = "GMT" + digits.substring(0, 3) + (digits.length() > 3 ? ":" + digits.substring(3) : ":00");
            zone = TimeZone.getTimeZone(id);
        }

        int millis = 0;
        String fraction = m.group(7);
        if (fraction != null) {
            millis = Integer.parseInt((fraction + "00").substring(0, 3));
        }

        Calendar calendar = new GregorianCalendar(zone);
        calendar.setLenient(false);
        calendar.clear();
        calendar.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)),
                Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)), Integer.parseInt(m.group(6)));
        calendar.set(Calendar.MILLISECOND, millis);
        Date result;
        try {
            result = calendar.getTime();
        } catch (IllegalArgumentException e) {
            pos.setErrorIndex(start);
            throw new ParseException("Not an ISO 8601 date: " + date, start);
        }
        pos.setIndex(m.end());
        return result;
    }
}
