// Replaces the com.genexus runtime's DataStoreProvider, which no registry here serves.
package com.genexus.db;

import com.genexus.GXRuntimeException;
import com.genexus.GXutil;
import com.genexus.ModelContext;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Runs a helper's cursors over JDBC on a connection from the context. After execute and each
 * readNext, the helper's getResults fills buffer[cursor], the Object[] of that cursor's column slots.
 */
public class DataStoreProvider implements IDataStoreProvider {
	private static final int NO_MORE_ROWS = 101;

	private final ModelContext context;
	private final ILocalDataStoreHelper helper;
	private final Object[] buffer;
	private final Cursor[] cursors;
	private final Connection[] connections;
	private final PreparedStatement[] statements;
	private final ResultSet[] results;
	private final int[] status;

	public DataStoreProvider(ModelContext context, int remoteHandle, ILocalDataStoreHelper helper, Object[] buffer) {
		this.context = context;
		this.helper = helper;
		this.buffer = buffer;
		this.cursors = helper.getCursors();
		this.connections = new Connection[cursors.length];
		this.statements = new PreparedStatement[cursors.length];
		this.results = new ResultSet[cursors.length];
		this.status = new int[cursors.length];
	}

	public void execute(int cursor) {
		try {
			connections[cursor] = context.getConnection();
			statements[cursor] = connections[cursor].prepareStatement(cursors[cursor].getSql());
			helper.setParameters(cursor, new IFieldSetter() {}, new Object[0]);
			results[cursor] = statements[cursor].executeQuery();
		} catch (SQLException e) {
			throw new GXRuntimeException(e);
		}
		readNext(cursor);
	}

	public int getStatus(int cursor) {
		return status[cursor];
	}

	public void readNext(int cursor) {
		ResultSet rs = results[cursor];
		try {
			if (rs.next()) {
				helper.getResults(cursor, new ResultSetFields(rs), (Object[]) buffer[cursor]);
				status[cursor] = 0;
			} else {
				status[cursor] = NO_MORE_ROWS;
			}
		} catch (SQLException e) {
			throw new GXRuntimeException(e);
		}
	}

	public void close(int cursor) {
		try (Connection connection = connections[cursor];
			 PreparedStatement statement = statements[cursor];
			 ResultSet rs = results[cursor]) {
			results[cursor] = null;
			statements[cursor] = null;
			connections[cursor] = null;
		} catch (SQLException e) {
			throw new GXRuntimeException(e);
		}
	}

	private static class ResultSetFields implements IFieldGetter {
		private final ResultSet rs;

		ResultSetFields(ResultSet rs) {
			this.rs = rs;
		}

		public boolean getBoolean(int column) throws SQLException {
			return rs.getBoolean(column);
		}

		public BigDecimal getBigDecimal(int column, int decimals) throws SQLException {
			BigDecimal value = rs.getBigDecimal(column);
			if (value == null || value.scale() <= decimals)
				return value;
			return value.setScale(decimals, RoundingMode.HALF_UP);
		}

		public String getLongVarchar(int column) throws SQLException {
			return rs.getString(column);
		}

		public Date getGXDate(int column) throws SQLException {
			java.sql.Date value = rs.getDate(column);
			return value == null ? GXutil.nullDate() : new Date(value.getTime());
		}

		public Date getGXDateTime(int column) throws SQLException {
			Timestamp value = rs.getTimestamp(column);
			return value == null ? GXutil.nullDate() : new Date(value.getTime());
		}
	}
}
