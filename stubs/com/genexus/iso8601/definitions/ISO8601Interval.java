// Replaces the com.genexus runtime's ISO 8601 interval type, which no registry here serves.
package com.genexus.iso8601.definitions;

/**
 * The interval of a repeating interval; toString gives back its ISO 8601 text.
 */
public abstract class ISO8601Interval {
	/**
	 * The date-time of repetition index (0-based) out of count, or null when the interval has no
	 * start or end to place it.
	 */
	abstract ISO8601DateTime getRepetition(int index, int count);
}
