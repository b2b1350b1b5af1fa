// Replaces the com.genexus runtime's ILocalDataStoreHelper, which no registry here serves.
package com.genexus.db;

import java.sql.SQLException;

/**
 * Supplies the cursors of a data store, binds their parameters and copies each row into a buffer.
 */
public interface ILocalDataStoreHelper {
	void getResults(int cursor, IFieldGetter fields, Object[] buffer) throws SQLException;

	void setParameters(int cursor, IFieldSetter fields, Object[] parameters) throws SQLException;

	Cursor[] getCursors();
}
