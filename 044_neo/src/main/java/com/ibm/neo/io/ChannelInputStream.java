package com.ibm.neo.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;

public class ChannelInputStream extends InputStream
{
	private static final int DEFAULT_BUFFER_SIZE = 32768;
	private final ReadableByteChannel mChannel;
	private final ByteBuffer mBuffer;
	
	public ChannelInputStream(ReadableByteChannel channel) {
		this(channel, DEFAULT_BUFFER_SIZE);
	}
	
	public ChannelInputStream(ReadableByteChannel channel, int bufferSize) {
		mChannel = channel;
		// Flipped at once so position and limit are both 0, making remaining() 0 until the first
		// fill.
		mBuffer = ByteBuffer.allocate(bufferSize);
		// Mark the buffer as having no content. This will be remedied on the next
		// read when this buffer is filled from the channel.
		mBuffer.flip();
	}
	
	@Override
	public int available() throws IOException {
		// Counts only bytes already buffered; the channel is never polled here.
		return mBuffer.remaining();
	}

	@Override
	public int read() throws IOException {
		if (!ensureBufferRemaining(1))
			return -1;
		int b = mBuffer.get();
		return b & 0xff;
	}
	
	@Override
	public int read(byte[] buf, int start, int length) throws IOException {
		if (start < 0)
			throw new IllegalArgumentException("start was negative");
		if (length < 0)
			throw new IllegalArgumentException("length was negative");
		if (length == 0)
			return 0;
		// Blocks until at least one byte is buffered or the channel reports end of stream; a
		// channel returning 0 repeatedly keeps this looping.
		if (!ensureBufferRemaining(1))
			return -1;
		// Returns at most what is buffered, so a short count does not mean end of stream.
		int numToRead = Math.min(length, mBuffer.remaining());
		mBuffer.get(buf, start, numToRead);
		return numToRead;
	}
	
	@Override
	public void close() throws IOException {
		if (mChannel.isOpen())
			mChannel.close();
	}
	
	/**
	 * Ensure that there are (at least) a certain number of bytes remaining in
	 * the internal buffer. If there are not that many bytes present, they will
	 * be read from the channel.
	 * 
	 * @param minSize The minimum number of bytes required in the buffer
	 * @return True if the given number of bytes are present in the buffer
	 * @throws IOException
	 */
	private boolean ensureBufferRemaining(int minSize) throws IOException {
		// The buffer can never hold more than its capacity, so waiting for more would loop
		// forever.
		if (minSize > mBuffer.capacity())
			throw new IllegalArgumentException("minSize > mBufferCapacity");
		while (mBuffer.remaining() < minSize && fillBuffer() >= 0) {
		}
		return mBuffer.remaining() >= minSize;
	}
	
	/**
	 * Read as many bytes as are available from the channel into the buffer.
	 * 
	 * @return The number of bytes read, or -1 if the end of the stream is
	 * already reached
	 * @throws IOException
	 */
	private int fillBuffer() throws IOException {
		// Compact moves unread bytes to the front and switches to write mode; flip restores read
		// mode over old plus new bytes.
		mBuffer.compact();
		final int ret = mChannel.read(mBuffer);
		mBuffer.flip();
		return ret;
	}
}
