package com.ibm.neo.io;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.ProxyInputStream;

/**
 * Closes its input stream in {@code finalize()}.
 */
public class FinalizerClosingInputStream extends ProxyInputStream {
	/**
	 * Constructor.
	 * 
	 * @param proxy The {@link InputStream} to proxy
	 */
	public FinalizerClosingInputStream(InputStream proxy) {
		super(proxy);
	}

	/**
	 * This runs only if the object is garbage-collected, and when that happens is not certain; any
	 * close exception is swallowed.
	 */
	@Override
	protected void finalize() throws Throwable {
		IOUtils.closeQuietly(in);
	}
}
