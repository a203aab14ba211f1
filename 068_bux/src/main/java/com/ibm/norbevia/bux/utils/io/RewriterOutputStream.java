package com.ibm.norbevia.bux.utils.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream that replaces every occurrence of a match key with a
 * replacement key while writing.
 */
public class RewriterOutputStream extends FilterOutputStream {

	private final byte[] matchKey;
	private final byte[] replaceKey;

	/**
	 * Number of matchKey bytes matched so far; they are held back until a full match or a
	 * mismatch.
	 */
	private int keypos;

	public RewriterOutputStream(OutputStream outputStream, String matchKey,
			String replaceKey) {
		super(outputStream);
		this.matchKey = matchKey.getBytes();
		this.replaceKey = replaceKey.getBytes();
		this.keypos = 0;
	}

	public void write(int b) throws IOException {
		/*
		 * Check for the match key by comparing the byte to the next expected
		 * key position
		 */
		if (b == matchKey[keypos]) {
			// key found as of current position...
			if (matchKey.length == ++keypos) {
				// Found the key!  Replace it with substitute and reset keypos
				for (byte element : replaceKey) {
					super.write(element);
				}
				keypos = 0;
			}
		} else {
			// This byte is not a member of the matchKey or is but
			// is out of sequence so it is not a member of the matchKey
			if (keypos > 0) {
				/*
				 * A partial match was in progress. Write its first byte, then
				 * match the rest of the partial key and b again
				 */
				int held = keypos;
				keypos = 0;
				super.write(matchKey[0]);
				for (int i = 1; i < held; ++i) {
					write(matchKey[i]);
				}
				write(b);
				return;
			}
			// It can be written out
			super.write(b);
		}
	}

	public void flush() throws IOException {
		// Writes any held-back partial match, which can split a match that continues in the next
		// write.
		writePartialKey();
		super.flush();
	}

	public void close() throws IOException {
		writePartialKey();
		super.close();
	}

	private void writePartialKey() throws IOException {
		for (int i = 0; i < keypos; ++i) {
			super.write(matchKey[i]);
		}
		keypos = 0;
	}
}
