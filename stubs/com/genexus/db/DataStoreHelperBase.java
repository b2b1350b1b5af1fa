// Replaces the com.genexus runtime's DataStoreHelperBase, which no registry here serves.
package com.genexus.db;

/**
 * Base of the data store helpers; it adds nothing here.
 */
public abstract class DataStoreHelperBase {
}
