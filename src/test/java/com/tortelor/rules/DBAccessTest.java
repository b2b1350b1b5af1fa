/*
 * Runs DBAccess.executeSql against a small table in the database the shared test context points
 * to. The table is rebuilt once per class and holds two rows, so each test sees both rows
 * whichever test runs first.
 */
package com.tortelor.rules;

import com.genexus.GXRuntimeException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

import static com.tortelor.rules.TestRules.CONTEXT;
import static com.tortelor.rules.TestRules.exec;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class DBAccessTest {

	/**
	 * Dropping the table first lets reruns start from the same two rows.
	 */
	@BeforeAll
	static void createTable() {
		exec("DROP TABLE IF EXISTS dbaccess_test");
		exec("CREATE TABLE dbaccess_test (n BIGINT, r NUMERIC(10, 2), c VARCHAR(20), d DATE, t TIMESTAMP, b BOOLEAN)");
		exec("INSERT INTO dbaccess_test VALUES (1, 12.50, 'first', '2026-03-05', '2026-03-05 14:30:00', true), "
				+ "(2, 0.25, 'second', '2026-12-31', '2026-12-31 23:59:59', false)");
	}

	@Test
	void returnsEveryRowTypedByTheListedTypes() throws Exception {
		// The list form returns one List<Object> per row, with column i converted by the i-th
		// listed type.
		List<List<Object>> rows = DBAccess.executeSql(CONTEXT, 0, "Default", "SELECT n, r, c, d, t, b FROM dbaccess_test ORDER BY n",
				List.of(AttributeType.Long, AttributeType.Decimal, AttributeType.Character, AttributeType.Date, AttributeType.DateTime, AttributeType.Boolean));

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		assertEquals(2, rows.size());
		// BigDecimal.equals compares scale, so the Long column comes back as a BigDecimal of scale
		// 0 and the Decimal keeps 12.50. SimpleDateFormat parses in the default zone, so the DATE
		// column is expected at local midnight.
		assertEquals(List.of(new BigDecimal("1"), new BigDecimal("12.50"), "first", format.parse("2026-03-05 00:00:00"),
				format.parse("2026-03-05 14:30:00"), true), rows.get(0));
		assertEquals(List.of(new BigDecimal("2"), new BigDecimal("0.25"), "second", format.parse("2026-12-31 00:00:00"),
				format.parse("2026-12-31 23:59:59"), false), rows.get(1));
	}

	@Test
	void singleValueFormGivesTheFirstColumnOfTheFirstRowOrNull() {
		// The single-type form takes the first column of the first row; here that is c of n = 1,
		// "first", and the n column and the second row are ignored.
		assertEquals("first", DBAccess.executeSql(CONTEXT, 0, "Default", "SELECT c, n FROM dbaccess_test ORDER BY n", AttributeType.Character));
		// No row matches n > 2, so the result is null.
		assertNull(DBAccess.executeSql(CONTEXT, 0, "Default", "SELECT c FROM dbaccess_test WHERE n > 2", AttributeType.Character));
	}

	@Test
	void badStatementSurfacesAsRuntimeException() {
		// A failing statement reaches the caller as GXRuntimeException, not a checked
		// SQLException.
		assertThrows(GXRuntimeException.class,
				() -> DBAccess.executeSql(CONTEXT, 0, "Default", "SELECT missing FROM dbaccess_test", AttributeType.Long));
	}
}
