/*
 * Copies one application_data row's five typed columns out of the ResultSet's current row in the
 * constructor, so later reads need no open cursor; ProcessInstance.Load builds one per row and
 * keys it by name.
 */
package com.tortelor.api;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * One named value of a process instance, a row of application_data; only the value of the item's
 * own type is set.
 */
public class ApplicationData {

	private final String characterValue;
	private final BigDecimal numericValue;
	private final Boolean booleanValue;
	private final Date dateValue;
	private final Date dateTimeValue;

	ApplicationData(ResultSet row) throws SQLException {
		this.characterValue = row.getString("character_value");
		this.numericValue = row.getBigDecimal("numeric_value");
		// getObject keeps a SQL NULL as null, where getBoolean would turn it into false.
		this.booleanValue = (Boolean) row.getObject("boolean_value");
		// Both the date and the timestamp column are copied into a plain java.util.Date with the
		// same milliseconds, so the getters return a java.util.Date rather than a java.sql
		// subclass.
		this.dateValue = toDate(row.getDate("date_value"));
		this.dateTimeValue = toDate(row.getTimestamp("datetime_value"));
	}

	/**
	 * A null column stays null rather than becoming a date.
	 */
	private static Date toDate(Date value) {
		return value == null ? null : new Date(value.getTime());
	}

	public String getCharacterValue() {
		return characterValue;
	}

	public BigDecimal getNumericValue() {
		return numericValue;
	}

	public Boolean getBooleanValue() {
		return booleanValue;
	}

	public Date getDateValue() {
		return dateValue;
	}

	public Date getDateTimeValue() {
		return dateTimeValue;
	}
}
