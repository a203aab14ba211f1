/*
 * Declares conversion of arbitrary objects to and from a text form, either as strings or through
 * byte streams.
 */
package com.ibm.bi.platform.moser.core.metadata.util;

import java.io.InputStream;
import java.io.OutputStream;

public interface ICodec {
	public String encode(Object o);

	public Object decode(Class<?> type, String jsonStr);

	public void encode(Object o, OutputStream out);

	public Object decode(Class<?> type, InputStream in);
}
