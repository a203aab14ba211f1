package com.ibm.neo.io;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

public class ChannelOutputStream extends OutputStream
{
	private static final int DEFAULT_BUFFER_SIZE = 32768;
	private final WritableByteChannel mChannel;
	private final ByteBuffer mBuffer;
	
	public ChannelOutputStream(WritableByteChannel channel) {
		this(channel, DEFAULT_BUFFER_SIZE);
	}
	
	public ChannelOutputStream(WritableByteChannel channel, int bufferSize) {
		mChannel = channel;
		// The buffer is kept in write mode between calls: position marks the end of pending bytes.
		mBuffer = ByteBuffer.allocateDirect(bufferSize);
	}

	@Override
	public void write(int b) throws IOException {
		ensureBufferRemaining(1);
		mBuffer.put((byte) (b & 0xff));
	}
	
	@Override
	public void write(byte[] buf) throws IOException {
		write(buf, 0, buf.length);
	}

	@Override
	public void write(byte[] buf, int start, int length) throws IOException {
		// Unlike the read side, bad ranges raise IndexOutOfBoundsException as OutputStream
		// specifies.
		if (start < 0 || length < 0 || start + length > buf.length)
			throw new IndexOutOfBoundsException();
		while (length > 0) {
			ensureBufferRemaining(1);
			int bytesToWrite = Math.min(mBuffer.remaining(), length);
			mBuffer.put(buf, start, bytesToWrite);
			start += bytesToWrite;
			length -= bytesToWrite;
		}
	}
	
	@Override
	public void flush() throws IOException {
		flushBuffer(true);
	}
	
	@Override
	public void close() throws IOException {
		try {
			// The channel is closed even if flushing throws.
			flushBuffer(true);
		} finally {
			mChannel.close();
		}
	}
	
	/**
	 * Ensure that a number of bytes can be written to the buffer. If this is
	 * not the case, the buffer will be flushed until this condition is
	 * satisfied.
	 * 
	 * @param minSize The number of bytes that must fit into the buffer
	 * @throws IOException
	 */
	protected void ensureBufferRemaining(int minSize) throws IOException {
		// A non-blocking channel that accepts 0 bytes keeps this loop spinning.
		while (mBuffer.remaining() < minSize) {
			flushBuffer(false);
		}
	}
	
	/**
	 * Send as many bytes as possible in the buffer over the channel.
	 * 
	 * If {@code writeAll} is true, continue trying to write bytes over the
	 * channel until all data in the buffer have been written. Otherwise, write
	 * to the channel only once.
	 * 
	 * @param writeAll Whether to write until the buffer is empty
	 * @throws IOException
	 */
	private void flushBuffer(boolean writeAll) throws IOException {
		mBuffer.flip();
		do {
			// A single write may send only part of the buffer; without writeAll the rest stays
			// queued after compact.
			mChannel.write(mBuffer);
		} while (writeAll && mBuffer.hasRemaining());
		mBuffer.compact();
	}
}
