// Replaces the com.genexus runtime's ISO 8601 duration type, which no registry here serves; built
// on java.time.
package com.genexus.iso8601.definitions;

import java.time.Duration;
import java.time.Period;
import java.time.ZonedDateTime;

/**
 * An ISO 8601 duration such as P1Y2M3DT4H: years, months, weeks and days go by the calendar, the
 * time part by the clock.
 */
public class ISO8601Duration {
	private final String text;
	private final Period period;
	private final Duration time;

	public ISO8601Duration(String text) {
		this.text = text;
		int t = text.indexOf('T');
		String datePart = t < 0 ? text : text.substring(0, t);
		this.period = datePart.equals("P") ? Period.ZERO : Period.parse(datePart);
		this.time = t < 0 ? Duration.ZERO : Duration.parse("PT" + text.substring(t + 1));
	}

	/**
	 * The date-time moved by this duration the given number of times, backwards when negative.
	 */
	public ZonedDateTime addTo(ZonedDateTime dateTime, int times) {
		return dateTime.plus(period.multipliedBy(times)).plus(time.multipliedBy(times));
	}

	@Override
	public String toString() {
		return text;
	}
}
