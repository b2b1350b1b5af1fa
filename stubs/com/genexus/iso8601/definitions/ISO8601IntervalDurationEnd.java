// Replaces the com.genexus runtime's ISO8601IntervalDurationEnd, which no registry here serves.
package com.genexus.iso8601.definitions;

/**
 * An interval given as duration/end: its repetitions end at end, a duration apart.
 */
public class ISO8601IntervalDurationEnd extends ISO8601Interval {
	private final ISO8601Duration duration;
	private final ISO8601DateTime end;

	public ISO8601IntervalDurationEnd(ISO8601Duration duration, ISO8601DateTime end) {
		this.duration = duration;
		this.end = end;
	}

	ISO8601DateTime getRepetition(int index, int count) {
		return new ISO8601DateTime(duration.addTo(end.getValue(), index - (count - 1)));
	}

	@Override
	public String toString() {
		return duration + "/" + end;
	}
}
