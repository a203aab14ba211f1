/*
 * Gzip-compresses the bytes read from a wrapped input stream, so reads return compressed data. The
 * parent stream passes input and output buffers to the nested compressor. The compressor writes
 * input through a gzip stream into an in-memory byte stream, then moves the buffered compressed
 * bytes into the output buffer. The gzip trailer is written once, in flush.
 */
package com.ibm.neo.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;

/**
 * Compresses data read from its underlying input stream using gzip.
 */
public class GzipCompressingInputStream extends TransformingInputStream {
	private static final int INPUT_BUFFER_SIZE = 64 * 1024;
	private static final int OUTPUT_BUFFER_SIZE = 32 * 1024;

	private static final class GzipCompressor implements ITransformer {
		private final ByteBufferOutputStream mBufOut = new ByteBufferOutputStream(8 * 1024);
		private final GzipCompressorOutputStream mGzipOut;
		private final byte[] mCopyBuf = new byte[8192];
		private boolean mFinished = false;

		private GzipCompressor() throws IOException {
			mGzipOut = new GzipCompressorOutputStream(mBufOut);
		}

		@Override
		public ETransformResult transform(ByteBuffer input, ByteBuffer output, boolean endOfInput) throws IOException {
			if (!output.hasRemaining()) {
				return ETransformResult.OVERFLOW;
			}
			// Input goes in chunks of at most 8192 bytes. The loop stops early once mBufOut holds
			// at least as many bytes as output has room for: with 5000 buffered and 4096 free it
			// breaks, and the rest of the input waits for a later call.
			int bytesToCopy = Math.min(mCopyBuf.length, input.remaining());
			while (bytesToCopy > 0) {
				input.get(mCopyBuf, 0, bytesToCopy);
				mGzipOut.write(mCopyBuf, 0, bytesToCopy);
				if (mBufOut.size() >= output.remaining()) {
					break;
				}
				bytesToCopy = Math.min(mCopyBuf.length, input.remaining());
			}
			if (endOfInput) {
				mGzipOut.flush();
			}
			mBufOut.transferTo(output);
			if (!output.hasRemaining()) {
				return ETransformResult.OVERFLOW;
			} else {
				return ETransformResult.UNDERFLOW;
			}
		}

		@Override
		public ETransformResult flush(ByteBuffer output) throws IOException {
			// mFinished keeps finish() to one call, because flush may run again while compressed
			// bytes remain to be moved.
			if (!mFinished) {
				mGzipOut.finish();
				mGzipOut.flush();
				mFinished = true;
			}
			mBufOut.transferTo(output);
			if (!output.hasRemaining()) {
				return ETransformResult.OVERFLOW;
			} else {
				return ETransformResult.UNDERFLOW;
			}
		}

		@Override
		public void close() throws IOException {
			mGzipOut.close();
		}
	}

	/**
	 * Constructor.
	 * 
	 * @param in The {@link InputStream} to read uncompressed input from
	 * @throws IOException If initializing the compressor fails
	 */
	public GzipCompressingInputStream(InputStream in) throws IOException {
		super(in, new GzipCompressor(), INPUT_BUFFER_SIZE, OUTPUT_BUFFER_SIZE);
	}
}
