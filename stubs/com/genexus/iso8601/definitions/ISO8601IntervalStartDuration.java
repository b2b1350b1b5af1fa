// Replaces the com.genexus runtime's ISO8601IntervalStartDuration, which no registry here serves.
package com.genexus.iso8601.definitions;

/**
 * An interval given as start/duration: its repetitions are start, start + duration, ...
 */
public class ISO8601IntervalStartDuration extends ISO8601Interval {
	private final ISO8601DateTime start;
	private final ISO8601Duration duration;

	public ISO8601IntervalStartDuration(ISO8601DateTime start, ISO8601Duration duration) {
		this.start = start;
		this.duration = duration;
	}

	ISO8601DateTime getRepetition(int index, int count) {
		return new ISO8601DateTime(duration.addTo(start.getValue(), index));
	}

	@Override
	public String toString() {
		return start + "/" + duration;
	}
}
