package com.ibm.neo.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Pulls bytes from mInput into mInputBuf, lets mTransformer turn them into mOutputBuf, and serves
 * reads from mOutputBuf only. Both buffers rest in read mode between calls.
 */
public class TransformingInputStream extends InputStream {

	public static interface ITransformer {
	
		ETransformResult transform(ByteBuffer in, ByteBuffer out, boolean endOfInput) throws IOException;
		
		ETransformResult flush(ByteBuffer out) throws IOException;
		
		void close() throws IOException;
		
	}
	
	public static enum ETransformResult {
		
		UNDERFLOW,
		OVERFLOW

	}
		
	/**
	 * Bounds every loop here, so a transformer that makes no progress ends in an IOException
	 * instead of spinning forever.
	 */
	private static final int MAX_CYCLE_COUNT = 1000;

	private static final int BYTE_MASK32 = 0xFF;
	
	private final InputStream mInput;
	
	private final ITransformer mTransformer;
	
	private final ByteBuffer mInputBuf;
	
	private final ByteBuffer mOutputBuf;

	// internal state
	private boolean mEndOfInput = false;

	// internal state
	private boolean mEndOfTransform = false;

	// internal state
	private boolean mEndOfOutput = false;

	// internal state
	private volatile boolean mClosed = false;

	// ctor
	public TransformingInputStream(InputStream in, ITransformer transformer) {
		
		this(in, transformer, 8 * 1024, 8 * 1024);
		
	}

	// ctor
	public TransformingInputStream(InputStream in, ITransformer transformer, int inBufferSize, int outBufferSize) {
		
		mInput = in;
		
		mTransformer = transformer;
		
		mInputBuf = ByteBuffer.allocate(inBufferSize);
		
		mOutputBuf = ByteBuffer.allocate(outBufferSize);
		
		// place all buffers in "read" mode, i.e. empty buffers where limit = capacity and position = limit
		mInputBuf.position(mInputBuf.capacity());
		
		mOutputBuf.position(mOutputBuf.capacity());
		
	}

	@Override
	public int available() throws IOException {
		
		checkIfClosed();
		
		// Counts only transformed bytes, never those still in mInput.
		return mOutputBuf.remaining();
		
	}

	@Override
	public int read() throws IOException {
		
		checkIfClosed();
		
		int cycleCount = 0;
		
		while (!mOutputBuf.hasRemaining()) {
		
			// detect infinite loop
			if (++cycleCount > MAX_CYCLE_COUNT) {
				
				throw new IOException("Detected a possible infinite loop");
				
			}
			
			if (!fillOutput()) {
			
				break;
				
			}
			
		}

		if (mOutputBuf.hasRemaining()) {
			
			// The mask returns byte 0xFF as 255, keeping -1 for end of stream.
			return mOutputBuf.get() & BYTE_MASK32;
			
		} else {
		
			return -1;
			
		}
		
	}

	@Override
	public int read(byte[] buf, int off, int len) throws IOException {
		
		checkIfClosed();
		
		int cycleCount = 0;

		while (!mOutputBuf.hasRemaining()) {
			
			// detect infinite loop
			if (++cycleCount > MAX_CYCLE_COUNT) {
				
				throw new IOException("Detected a possible infinite loop");
				
			}
		
			if (!fillOutput()) {
			
				break;
				
			}
			
		}
		
		if (mOutputBuf.hasRemaining()) {
		
			// Returns at most what is already transformed and never waits to fill len.
			len = Math.min(len, mOutputBuf.remaining());
			
			mOutputBuf.get(buf, off, len);
			
			return len;
			
		} else {
			
			return -1;
			
		}
		
	}

	@Override
	public void close() throws IOException {
		
		if (!mClosed) {
			
			// Set first so a repeated close does nothing, even if closing threw. The finally
			// closes the transformer even when mInput.close fails.
			mClosed = true;
			
			try {

				mInput.close();
				
			} finally {
				
				mTransformer.close();
				
			}

		}
		
	}
	
	private boolean fillOutput() throws IOException {
		
		// we are at the end of the input and all buffers have been flushed
		if (mEndOfOutput) {
			
			return false;
			
		}
		
		// switch to "write" mode for the output buffer
		mOutputBuf.compact();
		
		int cycleCount = 0;

		ETransformResult result = null;

		// keep transforming while the transformer underflows and has produced no output yet
		while (true) {
			
			// detect infinite loop
			if (++cycleCount > MAX_CYCLE_COUNT) {
				
				throw new IOException("Detected a possible infinite loop");
				
			}
			
			if (fillInput()) {

				int inputBefore = mInputBuf.remaining();

				result = mTransformer.transform(mInputBuf, mOutputBuf, false);
				
				if (ETransformResult.UNDERFLOW == result && 0 == mOutputBuf.position()) {
					
					if (mInputBuf.remaining() < inputBefore) {
						
						cycleCount = 0;
						
					}
					
					continue;
					
				} else {

					mOutputBuf.flip();

					return true;

				}
				
			} else {
				
				break;
				
			}
			
		}

		if (!mEndOfTransform) {
		
			// we are at the end of the input set; finalize the transformation
			result = mTransformer.transform(mInputBuf, mOutputBuf, true);
			
			// The end is recorded only once the final transform underflows with all input
			// consumed. Otherwise the next call runs transform with endOfInput=true again.
			if (ETransformResult.UNDERFLOW == result && !mInputBuf.hasRemaining()) {
				
				mEndOfTransform = true;
				
			}
			
			mOutputBuf.flip();

			return true;
			
		} else {
			
			// we are at the end of the transformation; flush any remaining output
			result = mTransformer.flush(mOutputBuf);

			// OVERFLOW from flush means more output is pending, so the caller drains it and flush
			// runs again.
			if (ETransformResult.OVERFLOW == result) {
				
				mOutputBuf.flip();
				
				return true;
				
			} else {
				
				// Flipped before the end is recorded, so bytes from this last flush are still
				// returned: read checks hasRemaining after its loop.
				mOutputBuf.flip();
				
				mEndOfOutput = true;
				
				return false;
				
			}
						
		}

	}

	private boolean fillInput() throws IOException {
		
		// we are at the end of the input
		if (mEndOfInput) {
				
			return false;
			
		}		
		
		mInputBuf.compact();

		// Reads straight into the backing array after the leftover bytes, which compact moved to
		// the front. This relies on the heap buffer from allocate.
		int numRead = mInput.read(mInputBuf.array(), mInputBuf.position(), mInputBuf.remaining());
		
		if (-1 == numRead) {

			// At end of stream, unconsumed leftovers go back to read mode so the final transform
			// still sees them.
			mInputBuf.limit(mInputBuf.position());
			
			mInputBuf.position(0);
			
			mEndOfInput = true;
			
			return false;

		} else {
			
			mInputBuf.limit(mInputBuf.position() + numRead);
			
			mInputBuf.position(0);

			return true;
			
		}
		
	}

	private void checkIfClosed() throws IOException {
		
		if (mClosed) {
			
			throw new IOException("Stream was closed");
			
		}
		
	}
	
}
