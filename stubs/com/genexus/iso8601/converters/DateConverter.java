// Replaces the com.genexus runtime's DateConverter, which no registry here serves; built on
// java.time.
package com.genexus.iso8601.converters;

import com.genexus.iso8601.definitions.ISO8601Cycle;
import com.genexus.iso8601.definitions.ISO8601DateTime;
import com.genexus.iso8601.definitions.ISO8601Duration;
import com.genexus.iso8601.definitions.ISO8601IntervalDuration;
import com.genexus.iso8601.definitions.ISO8601IntervalDurationEnd;
import com.genexus.iso8601.definitions.ISO8601IntervalStartDuration;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.util.Date;

/**
 * Converts between ISO 8601 text, the ISO 8601 types and java.util.Date. Text without an offset is
 * taken in the system's time zone, and a date without a time at its start.
 */
public class DateConverter {
	private static final DateTimeFormatter DATE_TIME = new DateTimeFormatterBuilder()
			.append(DateTimeFormatter.ISO_LOCAL_DATE)
			.optionalStart().appendLiteral('T').append(DateTimeFormatter.ISO_LOCAL_TIME).optionalEnd()
			.optionalStart().appendOffsetId().optionalEnd()
			.parseDefaulting(ChronoField.HOUR_OF_DAY, 0)
			.toFormatter();

	public static ISO8601DateTime ToISO8601DateTime(Date date) {
		return new ISO8601DateTime(ZonedDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault()));
	}

	public static ISO8601DateTime ToISO8601DateTime(String text) {
		TemporalAccessor parsed = DATE_TIME.parseBest(text.trim(), ZonedDateTime::from, LocalDateTime::from);
		if (parsed instanceof ZonedDateTime)
			return new ISO8601DateTime((ZonedDateTime) parsed);
		return new ISO8601DateTime(((LocalDateTime) parsed).atZone(ZoneId.systemDefault()));
	}

	public static Date ToSystemDateTime(ISO8601DateTime dateTime) {
		return Date.from(dateTime.getValue().toInstant());
	}

	public static ISO8601Duration ToDuration(String text) {
		return new ISO8601Duration(text.trim());
	}

	/**
	 * Reads Rn/duration, Rn/start/duration or Rn/duration/end.
	 */
	public static ISO8601Cycle ToCycle(String text) {
		String[] parts = text.trim().split("/");
		if (parts.length < 2 || parts.length > 3 || !parts[0].startsWith("R"))
			throw new IllegalArgumentException("Not an ISO 8601 repeating interval: " + text);
		int repetitions = Integer.parseInt(parts[0].substring(1));
		if (parts.length == 2)
			return new ISO8601Cycle(repetitions, new ISO8601IntervalDuration(ToDuration(parts[1])));
		if (parts[1].startsWith("P"))
			return new ISO8601Cycle(repetitions, new ISO8601IntervalDurationEnd(ToDuration(parts[1]), ToISO8601DateTime(parts[2])));
		return new ISO8601Cycle(repetitions, new ISO8601IntervalStartDuration(ToISO8601DateTime(parts[1]), ToDuration(parts[2])));
	}
}
