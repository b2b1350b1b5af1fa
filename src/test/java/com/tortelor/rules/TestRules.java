package com.tortelor.rules;

import com.genexus.ModelContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Test rows in the database and rule XML in the form that RuleEvaluator.parseRuleXml reads.
 */
class TestRules {
	static final ModelContext CONTEXT = new ModelContext();

	/**
	 * Parameters bind in order to the 1-based placeholders through setObject, so their Java types
	 * choose the SQL types.
	 */
	static void exec(String sql, Object... parameters) {
		try (Connection connection = CONTEXT.getConnection();
			 PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < parameters.length; i++)
				statement.setObject(i + 1, parameters[i]);
			statement.execute();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/** A new process instance with application data given as name, column, value triples. */
	static void processInstance(long id, Object... data) {
		// Deleted first so that rerunning a test can insert the same id again.
		exec("DELETE FROM process_instance WHERE id = ?", id);
		exec("INSERT INTO process_instance (id) VALUES (?)", id);
		for (int i = 0; i < data.length; i += 3)
			exec("INSERT INTO application_data (process_instance_id, name, " + data[i + 1] + ") VALUES (?, ?, ?)", id, data[i], data[i + 2]);
	}

	/** Rule XML of the given type and expression; the parts are the collections' XML. */
	static String rule(String type, String expression, String... parts) {
		// The collection parts go in before Expression, in the order given.
		return "<Rule><Type>" + type + "</Type>" + String.join("", parts) + "<Expression>"
				+ escape(expression) + "</Expression></Rule>";
	}

	/** RelevantDataCollection XML from name and type pairs. */
	static String relevantData(String... nameTypes) {
		StringBuilder xml = new StringBuilder("<RelevantDataCollection>");
		for (int i = 0; i < nameTypes.length; i += 2)
			xml.append("<RelevantData><Name>").append(nameTypes[i]).append("</Name><Type>").append(nameTypes[i + 1]).append("</Type></RelevantData>");
		return xml.append("</RelevantDataCollection>").toString();
	}

	/** Attributes XML from name, type and SQL triples, each on the Default data store. */
	static String attributes(String... nameTypeSqls) {
		StringBuilder xml = new StringBuilder("<Attributes>");
		for (int i = 0; i < nameTypeSqls.length; i += 3)
			xml.append("<Attribute><Name>").append(nameTypeSqls[i]).append("</Name><Type>").append(nameTypeSqls[i + 1])
					.append("</Type><Sql>").append(escape(nameTypeSqls[i + 2]))
					.append("</Sql><DataStore>Default</DataStore></Attribute>");
		return xml.append("</Attributes>").toString();
	}

	/**
	 * & is replaced first so that the & of each &lt; is not escaped again: a<b&c becomes
	 * a&lt;b&amp;c. Only expressions and SQL pass through here, so names and types must hold
	 * neither character.
	 */
	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;");
	}
}
