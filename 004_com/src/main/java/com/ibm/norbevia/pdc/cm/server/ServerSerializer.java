/*
 * Writes objects as the XML that ServerDeserializer reads back. Null, Map, Collection and
 * CompoundKey get their own elements and are walked recursively, and any other object is written
 * as a string element from its toString.
 */
package com.ibm.norbevia.pdc.cm.server;

import com.norbevia.cm.util.CMXMLUtils;
import com.ibm.norbevia.pdc.CompoundKey;

import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Map;

public class ServerSerializer {
	public static final String ELEM_RESULT_NULL = "<null />";

	/**
	 * Java picks overloads by static type, so this instanceof chain routes Object-typed values to
	 * the right overload at runtime.
	 */
	public void serialize(PrintStream out, Object result) {
		if (result == null) {
			out.print(ELEM_RESULT_NULL);
		} else if (result instanceof Map) {
			serialize(out, (Map<?, ?>) result);
		} else if (result instanceof Collection) {
			serialize(out, (Collection<?>) result);
		} else if (result instanceof CompoundKey) {
            serialize(out, (CompoundKey) result);
        } else {
			// Numbers and all other types are written through toString, so they read back as
			// Strings, not as their original types.
			serialize(out, result.toString());
		}
	}

	public void serialize(PrintStream os, Map<?, ?> map) {
		os.print("<map>");

		for (Map.Entry<?, ?> entry : map.entrySet()) {
			os.print("<entry>");

			os.print("<key>");
			serialize(os, entry.getKey());
			os.print("</key>");

			os.print("<value>");
			serialize(os, entry.getValue());
			os.print("</value>");

			os.print("</entry>");
		}

		os.print("</map>");
	}

	public void serialize(PrintStream os, Collection<?> collection) {
		os.print("<collection>");

		for (Object value : collection) {
			serialize(os, value);
		}

		os.print("</collection>");
	}
	
	public void serialize(PrintStream os, CompoundKey key) {
        os.print("<compoundKey>");

        os.print("<primaryKey>"); 
        serialize(os, key.getPrimaryKey());
        os.print("</primaryKey>");
        
        os.print("<secondaryKey>");
        serialize(os, key.getSecondaryKey());
        os.print("</secondaryKey>");

        os.print("</compoundKey>");
    }

	public void serialize(PrintStream out, String value) {
		// Encoding the XML special characters keeps the text from breaking the surrounding tags.
		// The bytes are then written raw as UTF-8 instead of through print, which would use the
		// stream's own charset.
		String encodedValue = CMXMLUtils.encode(value);

		byte[] bytes;
		try {
			bytes = encodedValue.getBytes("UTF-8");
		} catch (UnsupportedEncodingException ex) {
			// Fall back to the platform default encoding
			bytes = encodedValue.getBytes();
		}

		out.print("<string>");
		out.write(bytes, 0, bytes.length);
		out.print("</string>");
	}

	/**
	 * This overload is reached only when the static type is Exception; an exception passed as
	 * Object is written as a string through toString.
	 */
	public void serialize(PrintStream out, Exception exception) {
		out.println("<exception>");

		out.print("<class>");
		// The class name and message go through the string overload, so they are XML-encoded and
		// UTF-8 like any other string.
		serialize(out, exception.getClass().getName());
		out.println("</class>");

		out.print("<message>");
		serialize(out, exception.getLocalizedMessage());
		out.println("</message>");

		out.print("</exception>");
	}
}
