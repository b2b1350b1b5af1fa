/*
 * Checks RuleEvaluator end to end on rule XML built by TestRules.rule. Each test seeds its own
 * process instance, with its own 91xx id, so tests don't read each other's application data. The
 * expressions are written in prefix order, with the operator token before its operands. Each
 * result is checked either as returned or, for the subject rule, by reloading the instance from
 * the database.
 */
package com.tortelor.rules;

import com.tortelor.api.ProcessInstance;
import com.tortelor.example.RunRule;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Date;

import static com.tortelor.rules.TestRules.CONTEXT;
import static com.tortelor.rules.TestRules.attributes;
import static com.tortelor.rules.TestRules.exec;
import static com.tortelor.rules.TestRules.processInstance;
import static com.tortelor.rules.TestRules.relevantData;
import static com.tortelor.rules.TestRules.rule;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RuleEvaluatorTest {
	private static final RuleEvaluator EVALUATOR = new RuleEvaluator(CONTEXT, 0);

	@BeforeAll
	static void createOrders() {
		exec("DROP TABLE IF EXISTS customer_order");
		exec("CREATE TABLE customer_order (order_id BIGINT PRIMARY KEY, total NUMERIC(10, 2))");
		exec("INSERT INTO customer_order VALUES (1, 150.00), (2, 50.00)");
	}

	@Test
	void conditionReadsRelevantDataAttributeStringAndEnumeratedValue() {
		// For 9101, order 1's total 150 > 100, Status "A" equals the value of
		// OrderStatus.Approved, and Region equals Strings entry 0, "North", so the condition is
		// true. 9102 points at order 2, whose total of 50 fails the first test.
		String condition = rule("Condition",
				"bop:and bop:and bop:> attr:OrderTotal nbr:100 bop:= var:Status eval:OrderStatus.Approved bop:= var:Region str:0",
				attributes("OrderTotal", "R", "SELECT total FROM customer_order WHERE order_id = &OrderId&"),
				relevantData("OrderId", "N", "Status", "C", "Region", "C"),
				"<Strings><String>North</String></Strings>",
				"<Domains><Domain><Name>OrderStatus</Name><Type>C</Type><EnumValues>"
						+ "<EnumValue><Name>Approved</Name><Value>A</Value></EnumValue></EnumValues></Domain></Domains>");
		processInstance(9101, "OrderId", "numeric_value", 1, "Status", "character_value", "A", "Region", "character_value", "North");
		processInstance(9102, "OrderId", "numeric_value", 2, "Status", "character_value", "A", "Region", "character_value", "North");

		assertTrue(EVALUATOR.evalCondition(1, 9101L, 0L, condition));
		assertFalse(EVALUATOR.evalCondition(1, 9102L, 0L, condition));
	}

	@Test
	void numericalExpressionTruncatesItsDecimalResult() {
		processInstance(9103, "Amount", "numeric_value", 250);
		// 250 × 1.55 = 387.5 truncates to 387, and 250 / 3 = 83.33… truncates to 83; neither
		// result is rounded.
		assertEquals(387, EVALUATOR.evalNumericalExpression(1, 9103L, 0L,
				rule("MathExpr", "bop:* var:Amount nbr:1.55", relevantData("Amount", "N"))));
		assertEquals(83, EVALUATOR.evalNumericalExpression(1, 9103L, 0L,
				rule("MathExpr", "bop:/ var:Amount nbr:3", relevantData("Amount", "N"))));
	}

	@Test
	void afterCompleteRuleStoresTheSubject() {
		processInstance(9104, "Customer", "character_value", "Smith");
		// Strings entry 0, "Order of ", joined with Customer "Smith" gives the subject, which is
		// stored rather than returned.
		EVALUATOR.evalAfterCompleteRule(1, 9104L, 0L, rule("String", "bop:+ str:0 var:Customer",
				relevantData("Customer", "C"), "<Strings><String>Order of </String></Strings>"));

		ProcessInstance stored = new ProcessInstance(CONTEXT, 0);
		stored.Load(9104);
		assertEquals("Order of Smith", stored.getSubject());
	}

	@Test
	void sqlParametersBecomeLiteralsOfTheirType() {
		// The apostrophe in O'Neil must survive being written into "SELECT &Customer&" as a
		// character literal. Due is written as a date literal that the ::date cast reads back.
		processInstance(9105, "Customer", "character_value", "O'Neil", "Due", "date_value", Date.valueOf("2026-03-05"));
		assertTrue(EVALUATOR.evalCondition(1, 9105L, 0L, rule("Condition",
				"bop:and bop:= attr:Name var:Customer bop:= attr:DueDate var:Due",
				attributes("Name", "C", "SELECT &Customer&", "DueDate", "D", "SELECT &Due&::date"),
				relevantData("Customer", "C", "Due", "D"))));
	}

	@Test
	void emptyExpressionGivesTheEmptyResult() {
		// The instance has no application data at all.
		processInstance(9106);
		// An empty or blank expression gives each method's empty value: false, 0 and the epoch
		// date.
		assertFalse(EVALUATOR.evalCondition(1, 9106L, 0L, rule("Condition", "")));
		assertEquals(0, EVALUATOR.evalNumericalExpression(1, 9106L, 0L, rule("MathExpr", " ")));
		assertEquals(new java.util.Date(0), EVALUATOR.evalTimer(1, 9106L, 0L, rule("Duration", "")));
	}

	@Test
	void booleanOperatorsMatchAnyCaseAndInequality() {
		processInstance(9108);
		// The upper-case AND still acts as a conjunction, so true and false gives false; <> of
		// true and false gives true.
		assertFalse(EVALUATOR.evalCondition(1, 9108L, 0L, rule("Condition", "bop:AND blit:t blit:f")));
		assertTrue(EVALUATOR.evalCondition(1, 9108L, 0L, rule("Condition", "bop:<> blit:t blit:f")));
	}

	@Test
	void unaryMinusNegatesNumbersAndDates() {
		processInstance(9109, "Due", "date_value", Date.valueOf("2026-03-05"));
		// Negating a date yields minus its epoch milliseconds, here of local midnight on
		// 2026-03-05.
		assertEquals(-5, EVALUATOR.evalNumericalExpression(1, 9109L, 0L, rule("MathExpr", "uop:- nbr:5")));
		assertEquals(-Date.valueOf("2026-03-05").getTime(), EVALUATOR.evalNumericalExpression(1, 9109L, 0L,
				rule("MathExpr", "uop:- var:Due", relevantData("Due", "D"))));
	}

	@Test
	void dateDomainValueEqualsADateVariable() {
		processInstance(9110, "Due", "date_value", Date.valueOf("2026-03-05"));
		// The domain of type D reads its enum value text 2026-03-05 as a date, which then equals
		// the date variable.
		assertTrue(EVALUATOR.evalCondition(1, 9110L, 0L, rule("Condition", "bop:= var:Due eval:Deadline.Spring",
				relevantData("Due", "D"), "<Domains><Domain><Name>Deadline</Name><Type>D</Type><EnumValues>"
						+ "<EnumValue><Name>Spring</Name><Value>2026-03-05</Value></EnumValue></EnumValues></Domain></Domains>")));
	}

	@Test
	void mainPrintsDateAndTime() throws Exception {
		// With no arguments, main's first two printed lines start with DATE: and TIME:.
		String[] lines = printed(() -> RuleEvaluator.main(new String[0])).split("\n");
		assertTrue(lines[0].startsWith("DATE: "));
		assertTrue(lines[1].startsWith("TIME: "));
	}

	@Test
	void exampleStartPrintsTheResult() throws Exception {
		processInstance(9107, "Amount", "numeric_value", 250);
		// The rule file path is resolved against the working directory. trim drops the line
		// separator that println adds.
		assertEquals("375", printed(() -> RunRule.main(new String[] {"number", "9107", "0", "examples/number.xml"})).trim());
	}

	/**
	 * Runnable can't throw checked exceptions, and both main methods declare them.
	 */
	private interface Action {
		void run() throws Exception;
	}

	/**
	 * System.out is restored in finally, so a throwing action doesn't leave later output captured.
	 */
	private static String printed(Action action) throws Exception {
		PrintStream original = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			action.run();
		} finally {
			System.setOut(original);
		}
		return out.toString();
	}
}
