/*
 * Keeps the most recent characters fed to it in a fixed-size ring buffer and returns them in
 * order, oldest first. mWindowPos counts every character stored, and modulo the capacity it gives
 * the next write slot. mUsableWindow counts the slots that hold valid characters, up to the
 * capacity. mark records the position, and reset rolls back to it, shrinking the usable window by
 * the characters added since.
 */
package com.ibm.neo.io;

import java.util.Arrays;

public class WindowedCharacterBuffer {

	private char[] mWindow;

	private long mWindowPos;

	private int mUsableWindow;

	private long mMarkPos;
	
	public WindowedCharacterBuffer(int windowSize) {
		
		if (windowSize < 1) {
			
			throw new IllegalArgumentException("windowSize < 1");
			
		}
		
		mWindow = new char[windowSize];
		
		mMarkPos = -1L;
		
	}
	
	public char[] window() {
		
		if (mUsableWindow == 0) {
			
			return new char[0];
			
		}
		
		int adjustedWindowPos = (int)(mWindowPos % mWindow.length);
		
		// If the valid span lies entirely before the write slot, a single copy is enough. For
		// example, with capacity 8 and 5 characters written, the slot is 5 and the copy is [0,5).
		if ((adjustedWindowPos - mUsableWindow) >= 0) {
			
			return Arrays.copyOfRange(mWindow, (adjustedWindowPos - mUsableWindow), adjustedWindowPos);
			
		} else {
		
			// the usable window wraps around the end of the ring buffer
			char[] result = new char[mUsableWindow];
			
			int firstChunkSize = adjustedWindowPos;
			
			int secondChunkSize = (mUsableWindow - firstChunkSize);
			
			// Example: capacity 8, 10 characters written, 8 usable. The slot is 2, so the newest 2
			// characters from [0,2) go to the end of the result, and the older 6 from [2,8) go to
			// the front.
			System.arraycopy(mWindow, 0, result, (mUsableWindow - firstChunkSize), firstChunkSize);
			
			System.arraycopy(mWindow, (mWindow.length - secondChunkSize), result, 0, secondChunkSize);

			return result;
			
		}
		
	}
	
	public void mark() {
		
		mMarkPos = mWindowPos;
		
	}
	
	public void reset() {
		
		if (mMarkPos > -1L) {
			
			long charsReadSinceMark = (mWindowPos - mMarkPos);
			
			// Clamped at zero: with 3 usable characters and 5 added since the mark, the usable
			// window becomes 0 rather than negative.
			mUsableWindow = (int)Math.max(0L, (mUsableWindow - charsReadSinceMark));
			
			mWindowPos = mMarkPos;
			
			mMarkPos = -1L;
			
		}
		
	}
	
	public void updateWindow(char character) {
		
		mWindow[(int)(mWindowPos % mWindow.length)] = character;
		
		++mWindowPos;

		if (mUsableWindow < mWindow.length) {
			
			++mUsableWindow;
			
		}
		
	}

	public void updateWindow(String string) {

		updateWindow(string.toCharArray());
		
	}

	public void updateWindow(char[] cbuf) {

		updateWindow(cbuf, 0, cbuf.length);
		
	}

	public void updateWindow(char[] cbuf, int off, int len) {

		// only the last window-sized part of the input can be kept
		int charsToSkip = (mWindow.length < len) ? (len - mWindow.length) : 0;
		
		int newOff = off + charsToSkip;
		
		int charsToKeep = len - charsToSkip;
		
		if (charsToKeep > 0) {
			
			int adjustedWindowPos = (int)(mWindowPos % mWindow.length);
			
			if ((adjustedWindowPos + charsToKeep) <= mWindow.length) {
				
				System.arraycopy(cbuf, newOff, mWindow, adjustedWindowPos, charsToKeep);
				
			} else {
				
				int firstChunkSize = (mWindow.length - adjustedWindowPos);
				
				System.arraycopy(cbuf, newOff, mWindow, adjustedWindowPos, firstChunkSize);

				int secondChunkSize = (charsToKeep - firstChunkSize);
				
				System.arraycopy(cbuf, (newOff + firstChunkSize), mWindow, 0, secondChunkSize);

			}
			
			mWindowPos += charsToKeep;
			
			mUsableWindow = Math.min((mUsableWindow + charsToKeep), mWindow.length);
			
		}
		
	}
	
}
