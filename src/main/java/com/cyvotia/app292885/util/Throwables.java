package com.cyvotia.app292885.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Utility methods for generating printing Throwable objects
 * 
 * 
 */
public final class Throwables {

	/**
	 * Returns a String representation of the stack trace of the specified
	 * Throwable object.
	 * 
	 * @param t
	 *            The Throwable for which to build the String
	 * @return The string representation of the entire stack trace
	 * 
	 */
	public static final String stackTraceOf(Throwable t) {

		// Fallback result if flushing throws; it may be null.
		String stacktrace = t.getMessage();

		Writer writer = new StringWriter();

		// Autoflush is on; the explicit flushes below make sure the trace is complete before it is
		// read.
		PrintWriter output = new PrintWriter(writer, true);
		t.printStackTrace(output);

		try {
			output.flush();
			writer.flush();
			// Declared as Writer, so flush must be caught. StringWriter's flush does nothing, so
			// this value is what is normally returned.
			stacktrace = writer.toString();
		}
		catch (IOException e) {
			// Ignore me, the message is returned instead
		}

		return stacktrace;
	}
}
