package com.ibm.neo.io;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.CharBuffer;
import java.util.Arrays;

/**
 * A buffer over an array of characters which can be manipulated directly,
 * as well as filled from a {@link Reader} and drained to a {@link Writer}.
 * This class is not thread-safe in any manner. The limit and position of the
 * buffer can be set at any time.
 */
public final class FastCharBuffer implements Appendable, CharSequence, Readable
{
	public static FastCharBuffer allocate(int sz) {
		return new FastCharBuffer(new char[sz]);
	}
	
	private final char[] mChars;
	private int mPos;
	private int mLimit;
	
	private FastCharBuffer(char[] chars) {
		mChars = chars;
		mPos = 0;
		mLimit = mChars.length;
	}
	
	public int capacity() {
		return mChars.length;
	}
	
	public int position() {
		return mPos;
	}
	
	/**
	 * Position is kept in 0..limit.
	 */
	public void position(int pos) {
		if (pos < 0)
			throw new IllegalArgumentException("pos < 0");
		if (pos > mLimit)
			throw new IllegalArgumentException("pos > limit");
		mPos = pos;
	}
	
	public int limit() {
		return mLimit;
	}
	
	public void limit(int limit) {
		if (limit < 0)
			throw new IllegalArgumentException("limit < 0");
		// Exceeding capacity raises IllegalAccessError, not an exception.
		if (limit > mChars.length)
			throw new IllegalAccessError("limit > capacity");
		mLimit = limit;
		// Lowering the limit below position pulls position down with it.
		if (mPos > mLimit)
			mPos = mLimit;
	}
	
	public void clear() {
		mPos = 0;
		mLimit = mChars.length;
	}
	
	public void flip() {
		mLimit = mPos;
		mPos = 0;
	}
	
	public void rewind() {
		mPos = 0;
	}
	
	/**
	 * Copies remaining chars to index 0 and switches to write mode; e.g. pos 3, limit 10 gives pos
	 * 7, limit capacity.
	 */
	public void compact() {
		int n = mLimit - mPos;
		System.arraycopy(mChars, mPos, mChars, 0, n);
		mPos = n;
		mLimit = mChars.length;
	}
	
	public int remaining() {
		return mLimit - mPos;
	}
	
	public boolean hasRemaining() {
		return mPos < mLimit;
	}
	
	public char get() {
		if (mPos >= mLimit)
			throw new BufferUnderflowException();
		return mChars[mPos++];
	}
	
	public void get(char[] chars) {
		get(chars, 0, chars.length);
	}
	
	public void get(char[] chars, int offset, int len) {
		if (len > mLimit - mPos)
			throw new BufferUnderflowException();
		System.arraycopy(mChars, mPos, chars, offset, len);
		mPos += len;
	}
	
	/**
	 * Absolute index into the array; position and limit are neither checked nor changed.
	 */
	public char get(int pos) {
		return mChars[pos];
	}
	
	public String getString(int len) {
	    if (len > mLimit - mPos)
	          throw new BufferUnderflowException();
	    String str = new String(mChars, mPos, len);
	    mPos += len;
	    return str;
	}
	
	public void put(char chr) {
		if (mPos >= mLimit)
			throw new BufferOverflowException();
		mChars[mPos++] = chr;
	}
	
	public void put(char[] chars) {
		put(chars, 0, chars.length);
	}
	
	public void put(char[] chars, int offset, int len) {
		if (len > mLimit - mPos)
			throw new BufferOverflowException();
		System.arraycopy(chars, offset, mChars, mPos, len);
		mPos += len;
	}
	
	public void put(String str) {
		if (str.length() > mLimit - mPos)
			throw new BufferOverflowException();
		str.getChars(0, str.length(), mChars, mPos);
		mPos += str.length();
	}
	
	/**
	 * Takes start and end indexes; e.g. ("abcdef", 2, 5) writes "cde".
	 */
	public void put(String str, int start, int end) {
	    if (end - start > mLimit - mPos)
	          throw new BufferOverflowException();
	    str.getChars(start, end, mChars, mPos);
	    mPos += end - start;
	}
	
	public void put(int pos, char chr) {
		mChars[pos] = chr;
	}
	
	/**
	 * Moves all of fcb's remaining chars and advances both positions; throws without copying if
	 * they do not fit.
	 */
	public void put(FastCharBuffer fcb) {
		int n = fcb.mLimit - fcb.mPos;
		if (n > mLimit - mPos)
			throw new BufferOverflowException();
		System.arraycopy(fcb.mChars, fcb.mPos, mChars, mPos, n);
		mPos += n;
		fcb.mPos += n;
	}
	
	@Override
	public FastCharBuffer append(char c) {
		put(c);
		return this;
	}
	
	@Override
	public FastCharBuffer append(CharSequence csq) {
		if (csq == null)
			put("null");
		else
			put(csq.toString());
		return this;
	}
	
	@Override
	public FastCharBuffer append(CharSequence csq, int start, int end) {
		CharSequence cs = (csq == null ? "null" : csq);
		put(cs.subSequence(start, end).toString());
		return this;
	}

	@Override
	public char charAt(int pos) {
		return mChars[pos];
	}

	/**
	 * Length is remaining(), yet charAt and subSequence use absolute indexes, so these agree only
	 * when position is 0.
	 */
	@Override
	public int length() {
		return mLimit - mPos;
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		return new FastCharBuffer(Arrays.copyOfRange(mChars, start, end));
	}

	@Override
	public int read(CharBuffer cb) throws IOException {
		if (mPos >= mLimit)
			return -1;
		int n = Math.min(mLimit - mPos, cb.remaining());
		char[] chars = new char[n];
		get(chars);
		cb.put(chars);
		return n;
	}
	
	/**
	 * Drains everything between position and limit; returns -1 when nothing remains.
	 */
	public int read(StringBuilder ap) {
		if (mPos >= mLimit)
			return -1;
		int n = mLimit - mPos;
		char[] chars = new char[n];
		System.arraycopy(mChars, mPos, chars, 0, n);
		mPos += n;
		ap.append(chars);
		return n;
	}
	
	public int read(StringBuilder ap, int len) {
		if (mPos >= mLimit)
			return -1;
		int n = Math.min(len, mLimit - mPos);
		char[] chars = new char[n];
		System.arraycopy(mChars, mPos, chars, 0, n);
		mPos += n;
		ap.append(chars);
		return n;
	}
	
	public int read(FastCharBuffer fcb) {
		if (mPos >= mLimit)
			return -1;
		int n = Math.min(mLimit - mPos, fcb.mLimit - fcb.mPos);
		System.arraycopy(mChars, mPos, fcb.mChars, fcb.mPos, n);
		mPos += n;
		fcb.mPos += n;
		return n;
	}
	
	public int read(Writer writer) throws IOException {
		if (mPos >= mLimit)
			return -1;
		int n = mLimit - mPos;
		writer.write(mChars, mPos, n);
		mPos += n;
		return n;
	}
	
	/**
	 * Fills from position up to limit; returns the reader's result, so -1 at end of stream and 0
	 * if limit equals position.
	 */
	public int write(Reader reader) throws IOException {
		int n = reader.read(mChars, mPos, mLimit - mPos);
		if (n == -1)
			return -1;
		mPos += n;
		return n;
	}
	
	/**
	 * Moves position forward within limit; negative distances are rejected.
	 */
	public void advance(int distance) {
		if (distance < 0)
			throw new IllegalArgumentException("distance < 0");
		if (distance > mLimit - mPos)
			throw new BufferOverflowException();
		mPos += distance;
	}
	
	/**
	 * Searches the buffer from position to limit for the specified character.
	 * 
	 * @param chr The character to search for
	 * @return The index of the character within the buffer, or -1 if not found
	 */
	public int find(char chr) {
		for (int i = mPos; i < mLimit; ++i) {
			if (chr == mChars[i])
				return i;
		}
		return -1;
	}
	
	/**
	 * Searches the buffer from position to limit for the first encountered
	 * occurrence of either of the two given characters.
	 * 
	 * @param chr1 The first character to search for
	 * @param chr2 The second character to search for
	 * @return The index of the first match within the buffer, or -1 if not found
	 */
	public int find(char chr1, char chr2) {
	    for (int i = mPos; i < mLimit; ++i) {
	        if (chr1 == mChars[i] || chr2 == mChars[i])
	            return i;
	    }
	    return -1;
	}
}
