// Replaces the com.genexus runtime's ISO8601DateTime, which no registry here serves; built on
// java.time.
package com.genexus.iso8601.definitions;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * A point in time with its offset; toString gives ISO 8601 text such as 2026-12-12T09:30:00+01:00.
 */
public class ISO8601DateTime {
	private final ZonedDateTime value;

	public ISO8601DateTime(ZonedDateTime value) {
		this.value = value;
	}

	public ZonedDateTime getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
	}
}
