package com.tortelor.api;

import com.genexus.GXRuntimeException;
import com.genexus.ModelContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * A workitem, a row of workitem; workitems of a chain link back through previous to index 0.
 */
public class Workitem {

	private final ModelContext context;
	private final int remoteHandle;
	private int index;
	private Date created;
	private Long previousId;

	public Workitem(ModelContext context, int remoteHandle) {
		this.context = context;
		this.remoteHandle = remoteHandle;
	}

	/**
	 * Throws GXRuntimeException when no workitem has this id.
	 */
	public void Load(long id) {
		try (Connection connection = context.getConnection();
			 PreparedStatement select = connection.prepareStatement("SELECT item_index, created, previous_id FROM workitem WHERE id = ?")) {
			select.setLong(1, id);
			try (ResultSet row = select.executeQuery()) {
				if (!row.next())
					throw new GXRuntimeException("No workitem " + id);
				this.index = row.getInt("item_index");
				// The created column must hold a value: for NULL, getTimestamp gives null and
				// getTime throws NullPointerException.
				this.created = new Date(row.getTimestamp("created").getTime());
				// A SQL NULL stays null and marks the first workitem; the cast needs the driver to
				// return a Long, as JDBC does for BIGINT.
				this.previousId = (Long) row.getObject("previous_id");
			}
		} catch (SQLException e) {
			throw new GXRuntimeException(e);
		}
	}

	public int getIndex() {
		return index;
	}

	public Date getCreated() {
		return created;
	}

	/**
	 * The workitem before this one in its chain, or null for the first.
	 */
	public Workitem getPrevious() {
		if (previousId == null)
			return null;
		// Each step back is a fresh load with its own query and connection; Load throws when
		// previousId names no row.
		Workitem previous = new Workitem(context, remoteHandle);
		previous.Load(previousId);
		return previous;
	}
}
