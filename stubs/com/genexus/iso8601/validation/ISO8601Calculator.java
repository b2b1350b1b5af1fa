// Replaces the com.genexus runtime's ISO8601Calculator, which no registry here serves.
package com.genexus.iso8601.validation;

import com.genexus.iso8601.definitions.ISO8601DateTime;
import com.genexus.iso8601.definitions.ISO8601Duration;

public class ISO8601Calculator {
	/**
	 * The date-time plus the duration, years and months by the calendar.
	 */
	public static ISO8601DateTime Add(ISO8601DateTime dateTime, ISO8601Duration duration) {
		return new ISO8601DateTime(duration.addTo(dateTime.getValue(), 1));
	}
}
