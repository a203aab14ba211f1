package com.ibm.neo.io;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * Decodes a {@link ByteBuffer} into a {@link String} with a {@link CharsetDecoder}, reusing its
 * output {@link CharBuffer} between calls.
 * 
 * <p>Instances of this class are not thread-safe.</p>
 */
public class StringDecoder {
	private final CharsetDecoder mDecoder;
	private CharBuffer mOutputBuf = CharBuffer.allocate(256);

	/**
	 * Constructor.
	 * 
	 * @param charset The {@link Charset} to decode with
	 */
	public StringDecoder(Charset charset) {
		mDecoder = charset.newDecoder()
			.onMalformedInput(CodingErrorAction.REPLACE)
			.onUnmappableCharacter(CodingErrorAction.REPLACE);
	}

	/**
	 * Decode a {@link ByteBuffer} into a {@link String}.
	 * 
	 * @param buf The {@link ByteBuffer} to decode
	 * @return The decoded {@link String}
	 */
	public String decode(ByteBuffer buf) {
		// Sized at one char per input byte, which is enough for decoders that give at most one
		// char per byte. The buffer grows and never shrinks.
		ensureOutputCapacity(buf.remaining());
		mOutputBuf.clear();
		// Reset so that state left over from an earlier decode does not affect this one.
		mDecoder.reset();
		try {
			CoderResult cr = mDecoder.decode(buf, mOutputBuf, true);
			// With REPLACE actions, an error result is not expected; overflow would mean the
			// capacity estimate was too small, and that becomes an Error.
			if (!cr.isUnderflow()) cr.throwException();
			cr = mDecoder.flush(mOutputBuf);
			if (!cr.isUnderflow()) cr.throwException();
		} catch (CharacterCodingException x) {
			// assertion failure
			throw new Error(x);
		}
		mOutputBuf.flip();
		// The text is copied into a new String, so reusing mOutputBuf does not change strings
		// already returned.
		return new String(mOutputBuf.array(), 0, mOutputBuf.remaining());
	}

	private void ensureOutputCapacity(int capacity) {
		if (mOutputBuf.capacity() < capacity) {
			mOutputBuf = CharBuffer.allocate(capacity);
		}
	}
}
