// Replaces the com.genexus runtime's IFieldGetter, which no registry here serves.
package com.genexus.db;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Date;

/**
 * Reads the columns of the current row; columns are 1-based.
 */
public interface IFieldGetter {
	boolean getBoolean(int column) throws SQLException;

	/** The value rounded to at most the given number of decimals. */
	BigDecimal getBigDecimal(int column, int decimals) throws SQLException;

	String getLongVarchar(int column) throws SQLException;

	Date getGXDate(int column) throws SQLException;

	Date getGXDateTime(int column) throws SQLException;
}
