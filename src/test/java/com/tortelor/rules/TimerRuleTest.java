/*
 * Checks evalTimer on the Duration, Date and Cycle rule types against one process instance created
 * once for the class. The timer helper passes a workitem id through, which only the Cycle case
 * starting from a bare duration uses to find the start of the workitem chain. Times near now are
 * bounded or computed from a now read in the test itself.
 */
package com.tortelor.rules;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.sql.Timestamp;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Date;

import static com.tortelor.rules.TestRules.CONTEXT;
import static com.tortelor.rules.TestRules.exec;
import static com.tortelor.rules.TestRules.processInstance;
import static com.tortelor.rules.TestRules.rule;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TimerRuleTest {
	private static final RuleEvaluator EVALUATOR = new RuleEvaluator(CONTEXT, 0);
	/**
	 * One hour in milliseconds.
	 */
	private static final long HOUR = 3_600_000L;

	@BeforeAll
	static void createInstance() {
		processInstance(9201);
	}

	private static Date timer(String type, String expression, long workitemId) {
		return EVALUATOR.evalTimer(1, 9201L, workitemId, rule(type, expression));
	}

	/**
	 * OffsetDateTime.toString keeps the milliseconds, so cycles built from it give Dates that
	 * match exactly.
	 */
	private static String iso(long millis) {
		return OffsetDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.UTC).toString();
	}

	@Test
	void durationIsAddedToNow() {
		long before = System.currentTimeMillis();
		long next = timer("Duration", "P1DT2H", 0).getTime();
		// P1DT2H is 26 hours. Now is read inside the call, so the result lies between before + 26h
		// and after + 26h.
		assertTrue(next >= before + 26 * HOUR && next <= System.currentTimeMillis() + 26 * HOUR);
	}

	@Test
	void dateIsTheDateGiven() {
		// The explicit Z offset keeps this independent of the system time zone.
		assertEquals(Date.from(Instant.parse("2027-01-15T10:30:00Z")), timer("Date", "2027-01-15T10:30:00Z", 0));
	}

	@Test
	void cycleOfOnlyADurationStartsAtTheFirstWorkitemOfTheChain() {
		long created = System.currentTimeMillis() - 90 * 60_000L;
		// The columns are id, process instance, index, created and previous id. The chain runs
		// 9203 → 9202 → 9201, with 9201 at index 0 created 90 minutes ago.
		exec("INSERT INTO workitem VALUES (9201, 9201, 0, ?, NULL)", new Timestamp(created));
		exec("INSERT INTO workitem VALUES (9202, 9201, 1, ?, 9201)", new Timestamp(created + 60_000L));
		exec("INSERT INTO workitem VALUES (9203, 9201, 2, ?, 9202)", new Timestamp(created + 120_000L));

		// The creation counts as the first occurrence: created, +1h (past), +2h.
		assertEquals(new Date(created + 2 * HOUR), timer("Cycle", "R2/PT1H", 9203));
	}

	@Test
	void cycleWithAStartOrAnEndIsTakenAsWritten() {
		long now = System.currentTimeMillis();
		// The start, 30 minutes ago, is the first occurrence and is past, so the next is start +
		// 1h, 30 minutes ahead.
		assertEquals(new Date(now - 30 * 60_000L + HOUR), timer("Cycle", "R5/" + iso(now - 30 * 60_000L) + "/PT1H", 0));
		// Counting back from the end, 90 minutes ahead, the first occurrence after now is end −
		// 1h, 30 minutes ahead.
		assertEquals(new Date(now + 30 * 60_000L), timer("Cycle", "R3/PT1H/" + iso(now + 90 * 60_000L), 0));
	}

	@Test
	void cycleWithNoRepetitionLeftGivesTheEpoch() {
		// Both occurrences, on 2020-01-01 and 2020-01-02, are past, so no repetition is left and
		// the result is the epoch.
		assertEquals(new Date(0), timer("Cycle", "R2/2020-01-01T00:00:00Z/P1D", 0));
	}
}
