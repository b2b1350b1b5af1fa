// Replaces the com.genexus runtime's ISO8601Cycle, which no registry here serves.
package com.genexus.iso8601.definitions;

/**
 * A repeating interval Rn/interval: Repetitions occurrences placed by Interval.
 */
public class ISO8601Cycle {
	public int Repetitions;
	public ISO8601Interval Interval;

	public ISO8601Cycle(int repetitions, ISO8601Interval interval) {
		this.Repetitions = repetitions;
		this.Interval = interval;
	}

	/**
	 * The first repetition after the given time, or null when none is left.
	 */
	public ISO8601DateTime GetNextRepetitionDate(ISO8601DateTime after) {
		for (int i = 0; i < Repetitions; i++) {
			ISO8601DateTime repetition = Interval.getRepetition(i, Repetitions);
			if (repetition == null)
				return null;
			if (repetition.getValue().isAfter(after.getValue()))
				return repetition;
		}
		return null;
	}
}
