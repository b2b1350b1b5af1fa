// Replaces the com.genexus runtime's ModelContext, which no registry here serves.
package com.genexus;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Built by the host; points the data store at one database through the JDBC URL in the system
 * property tortelor.jdbc.url, by default the local database that scripts/database.sh creates.
 */
public class ModelContext {
	public static final String URL_PROPERTY = "tortelor.jdbc.url";
	public static final String DEFAULT_URL = "jdbc:postgresql://localhost:5432/tortelor?user=tortelor&password=tortelor";

	private final String url;

	public ModelContext() {
		this.url = System.getProperty(URL_PROPERTY, DEFAULT_URL);
	}

	public Connection getConnection() throws SQLException {
		return DriverManager.getConnection(url);
	}
}
