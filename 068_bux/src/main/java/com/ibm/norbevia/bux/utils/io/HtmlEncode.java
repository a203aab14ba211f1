/*
 * Wraps a byte stream and escapes it for HTML as it is read. Each <, >, & and double quote from
 * the source comes out as its entity bytes, one byte per read call, and every other byte passes
 * through unchanged. The entity still being emitted is held in special, and cur points to its next
 * byte.
 */
package com.ibm.norbevia.bux.utils.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class provides HTML encoding for a plain text stream.
 */
public class HtmlEncode extends InputStream {

	private static final byte[] LT = { (byte) '&', (byte) 'l', (byte) 't',
			(byte) ';' };

	private static final byte[] GT = { (byte) '&', (byte) 'g', (byte) 't',
			(byte) ';' };

	private static final byte[] AND = { (byte) '&', (byte) 'a', (byte) 'm',
			(byte) 'p', (byte) ';' };

	private static final byte[] QUOT = { (byte) '&', (byte) 'q', (byte) 'u',
			(byte) 'o', (byte) 't', (byte) ';' };

	private final InputStream in;

	private byte[] special;

	private int cur;

	public HtmlEncode(InputStream in) {
		this.in = in;
	}

	public int read() throws IOException {

		if (special != null) {
			if (cur < special.length) {
				return special[cur++];
			} else {
				special = null;
			}
		}

		int b = in.read();

		switch (b) {
		case '<':
			special = LT;
			break;
		case '>':
			special = GT;
			break;
		case '&':
			special = AND;
			break;
		case '\"':
			special = QUOT;
			break;
		default:
			return b;
		}

		// For example, reading '<' returns '&' now, and the next three calls return l, t and ;.
		cur = 0;

		return special[cur++];
	}

	public int available() throws IOException {
		return in.available();
	}

	public void close() throws IOException {
		in.close();
	}

}
