package com.tortelor.api;

import com.genexus.GXRuntimeException;
import com.genexus.ModelContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * A process instance of the workflow, a row of process_instance, with its application data.
 */
public class ProcessInstance {

	private final ModelContext context;
	private long id;
	private String subject;
	private final Map<String, ApplicationData> applicationData = new HashMap<>();

	public ProcessInstance(ModelContext context, int remoteHandle) {
		this.context = context;
	}

	/**
	 * Loads the instance and its application data; throws GXRuntimeException when no instance has
	 * this id.
	 */
	public void Load(long id) {
		// Both queries share this one connection, which closes with the statements when the block
		// ends.
		try (Connection connection = context.getConnection();
			 PreparedStatement instance = connection.prepareStatement("SELECT subject FROM process_instance WHERE id = ?");
			 PreparedStatement data = connection.prepareStatement("SELECT * FROM application_data WHERE process_instance_id = ?")) {
			instance.setLong(1, id);
			try (ResultSet row = instance.executeQuery()) {
				if (!row.next())
					throw new GXRuntimeException("No process instance " + id);
				// The fields change only once the row is found, so an unknown id leaves the object
				// as it was.
				this.id = id;
				this.subject = row.getString("subject");
			}
			// Cleared before reading so that a second Load keeps no names from the previous
			// instance.
			applicationData.clear();
			data.setLong(1, id);
			try (ResultSet rows = data.executeQuery()) {
				// There is no ORDER BY, so when two rows share a name the one read last wins.
				while (rows.next())
					applicationData.put(rows.getString("name"), new ApplicationData(rows));
			}
		} catch (SQLException e) {
			throw new GXRuntimeException(e);
		}
	}

	/**
	 * Returns null when the instance has no application data of that name.
	 */
	public ApplicationData GetApplicationDataByName(String name) {
		return applicationData.get(name);
	}

	public String getSubject() {
		return subject;
	}

	/**
	 * Stores the subject in the database.
	 */
	public void setSubject(String subject) {
		// Uses the id of the last Load; before any Load it is 0.
		try (Connection connection = context.getConnection();
			 PreparedStatement update = connection.prepareStatement("UPDATE process_instance SET subject = ? WHERE id = ?")) {
			update.setString(1, subject);
			update.setLong(2, id);
			update.executeUpdate();
			// Set only after executeUpdate returned, so a failed update keeps the old subject.
			this.subject = subject;
		} catch (SQLException e) {
			throw new GXRuntimeException(e);
		}
	}
}
