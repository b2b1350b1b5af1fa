// Replaces the com.genexus runtime's IFieldSetter, which no registry here serves.
package com.genexus.db;

/**
 * Binds the parameters of a statement; nothing in this project binds any.
 */
public interface IFieldSetter {
}
