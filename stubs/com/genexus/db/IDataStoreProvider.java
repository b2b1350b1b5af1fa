// Replaces the com.genexus runtime's IDataStoreProvider, which no registry here serves.
package com.genexus.db;

/**
 * Runs the cursors of a data store helper, each by its index.
 */
public interface IDataStoreProvider {
	void execute(int cursor);

	/** 0 while a row is in the buffer, 101 once no row is left. */
	int getStatus(int cursor);

	void readNext(int cursor);

	void close(int cursor);
}
