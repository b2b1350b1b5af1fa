// Replaces the com.genexus runtime's ForEachCursor, which no registry here serves.
package com.genexus.db;

/**
 * A cursor that reads rows. Only the name and the SQL are kept; the other arguments tune the
 * runtime's own cursors and have no effect here.
 */
public class ForEachCursor extends Cursor {
	public ForEachCursor(String name, String sql, boolean option1, int option2, boolean option3,
			Object owner, int option4, boolean option5) {
		super(name, sql);
	}
}
