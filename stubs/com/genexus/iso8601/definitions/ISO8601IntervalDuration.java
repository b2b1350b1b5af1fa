// Replaces the com.genexus runtime's ISO8601IntervalDuration, which no registry here serves.
package com.genexus.iso8601.definitions;

/**
 * An interval given only as a duration, with neither start nor end.
 */
public class ISO8601IntervalDuration extends ISO8601Interval {
	private final ISO8601Duration duration;

	public ISO8601IntervalDuration(ISO8601Duration duration) {
		this.duration = duration;
	}

	ISO8601DateTime getRepetition(int index, int count) {
		return null;
	}

	@Override
	public String toString() {
		return duration.toString();
	}
}
