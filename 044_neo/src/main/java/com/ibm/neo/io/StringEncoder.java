package com.ibm.neo.io;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * Encodes a {@link CharSequence} with a {@link CharsetEncoder} into a {@link ByteBuffer}, reusing
 * its input and output buffers between calls.
 * 
 * <p>Instances of this class are not thread-safe.</p>
 */
public class StringEncoder {
	private final CharsetEncoder mEncoder;
	private CharBuffer mInputBuf = CharBuffer.allocate(256);
	private ByteBuffer mOutputBuf = ByteBuffer.allocate(512);

	/**
	 * Constructor.
	 * 
	 * @param charset The {@link Charset} to encode with
	 */
	public StringEncoder(Charset charset) {
		mEncoder = charset.newEncoder()
			.onMalformedInput(CodingErrorAction.REPLACE)
			.onUnmappableCharacter(CodingErrorAction.REPLACE);
	}

	/**
	 * Encode a {@link CharSequence} into a {@link ByteBuffer}.
	 * 
	 * @param str The {@link CharSequence} to encode
	 * @return The {@link ByteBuffer} backed by the output of this encoder
	 */
	public ByteBuffer encode(CharSequence str) {
		int outputLen;
		// The input buffer grows to the length of the text and is reused across calls; append
		// copies the text so it can be encoded more than once.
		ensureInputCapacity(str.length());
		mInputBuf.clear();
		mInputBuf.append(str);
		mInputBuf.flip();
		// First try with the average bytes per char. For example, 10 chars at 1.1 gives
		// ceil(11.0), which is 11 bytes. If that overflows, the retry uses the maximum, which is
		// enough for any input.
		outputLen = (int) Math.ceil((double) mEncoder.averageBytesPerChar() * str.length());
		ensureOutputCapacity(outputLen);
		if (doEncode()) {
			// The returned buffer is the shared mOutputBuf, so it is valid only until the next
			// encode call.
			return mOutputBuf;
		}
		outputLen = (int) Math.ceil((double) mEncoder.maxBytesPerChar() * str.length());
		ensureOutputCapacity(outputLen);
		if (doEncode()) {
			return mOutputBuf;
		}
		throw new RuntimeException("Encoding failed");
	}

	/**
	 * @return {@code false} on overflow
	 */
	private boolean doEncode() {
		// Rewind, clear and reset so a retry starts over from the beginning of the input with an
		// empty output.
		mInputBuf.rewind();
		mOutputBuf.clear();
		mEncoder.reset();
		try {
			CoderResult cr = mEncoder.encode(mInputBuf, mOutputBuf, true);
			// Overflow means the output was too small; returning false lets the caller enlarge it
			// and try again.
			if (cr.isOverflow()) return false;
			if (!cr.isUnderflow()) cr.throwException();
			cr = mEncoder.flush(mOutputBuf);
			if (cr.isOverflow()) return false;
			if (!cr.isUnderflow()) cr.throwException();
		} catch (CharacterCodingException x) {
			// assertion failure
			throw new Error(x);
		}
		mOutputBuf.flip();
		return true;
	}

	private void ensureInputCapacity(int capacity) {
		if (mInputBuf.capacity() < capacity) {
			mInputBuf = CharBuffer.allocate(capacity);
		}
	}

	private void ensureOutputCapacity(int capacity) {
		if (mOutputBuf.capacity() < capacity) {
			mOutputBuf = ByteBuffer.allocate(capacity);
		}
	}
}
