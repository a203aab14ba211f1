package utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helpers of the BUX service handlers.
 */
public class BUXUtils {
	/** The throwable's stack trace (with its causes) as text, for a fault message. */
	public static String stringifyThrowable(Throwable throwable) {
		StringWriter out = new StringWriter();
		PrintWriter writer = new PrintWriter(out);
		throwable.printStackTrace(writer);
		writer.flush();
		return out.toString();
	}
}
