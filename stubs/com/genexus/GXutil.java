// Replaces the com.genexus runtime's GXutil, which no registry here serves.
package com.genexus;

import java.util.Date;

public class GXutil {
	/**
	 * The empty date: the epoch, which this project's rules already take for "no date".
	 */
	public static Date nullDate() {
		return new Date(0);
	}
}
