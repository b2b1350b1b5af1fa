// Replaces the com.genexus runtime's GXRuntimeException, which no registry here serves.
package com.genexus;

/**
 * Unchecked, so that SQL errors pass through callers that declare nothing.
 */
public class GXRuntimeException extends RuntimeException {
	public GXRuntimeException(String message) {
		super(message);
	}

	public GXRuntimeException(Throwable cause) {
		super(cause);
	}
}
