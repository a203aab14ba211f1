package com.ibm.norbevia.aurora.core.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Buffered InputStream over a FileChannel, with a position that can be moved. The channel is read
 * with positional reads, so its own position is never changed. Subclasses may read straight from
 * mBuffer once ensureBufferRemaining has succeeded, advancing mPos and mBufferRemaining by what
 * they took.
 */
public class FileChannelInputStream extends InputStream
{
	public static final int DEFAULT_BUFFER_SIZE = 8192;

	private final FileChannel mChannel;

	/** The buffer in read mode: its position is the next byte, its limit the end of valid data. */
	protected final ByteBuffer mBuffer;
	protected final int mBufferCapacity;
	/** Bytes left in mBuffer; kept equal to mBuffer.remaining(). */
	protected int mBufferRemaining;
	/** File offset of the next byte to read. */
	protected long mPos;

	public FileChannelInputStream( FileChannel channel )
	{
		this( channel, DEFAULT_BUFFER_SIZE );
	}

	public FileChannelInputStream( FileChannel channel, int bufferSize )
	{
		mChannel = channel;
		mBufferCapacity = bufferSize;
		mBuffer = ByteBuffer.allocate( bufferSize );
		// Limit 0 marks the new buffer as empty in read mode.
		mBuffer.limit( 0 );
		mBufferRemaining = 0;
		mPos = 0;
	}

	/**
	 * Makes at least n bytes (n at most the buffer capacity) available in the buffer, reading from
	 * the channel at the current position. Returns false when the channel ends first; the bytes
	 * that were there stay readable.
	 */
	protected boolean ensureBufferRemaining( int n )
		throws IOException
	{
		if ( mBufferRemaining >= n )
			return true;

		// compact moves the unread bytes to the front and switches to write mode, so new bytes go
		// after them.
		mBuffer.compact();
		// Reads start after what is already buffered: mPos 100 with 5 bytes buffered reads from
		// offset 105.
		long filePos = mPos + mBufferRemaining;
		while ( mBuffer.position() < n ) {
			final int numRead = mChannel.read( mBuffer, filePos );
			// A count of 0 or less ends the filling, as at the end of the channel.
			if ( numRead <= 0 )
				break;
			filePos += numRead;
		}
		mBuffer.flip();
		mBufferRemaining = mBuffer.remaining();

		return mBufferRemaining >= n;
	}

	public long position()
	{
		return mPos;
	}

	/**
	 * Moves to the given file offset; the buffer is dropped.
	 */
	public void position( long newPosition )
	{
		// Buffered bytes belong to the old offset, so they are dropped even when the new offset
		// falls inside them.
		mBuffer.clear();
		mBuffer.limit( 0 );
		mBufferRemaining = 0;
		mPos = newPosition;
	}

	@Override
	public int read()
		throws IOException
	{
		if ( ! ensureBufferRemaining( 1 ) )
			return -1;

		final int b = mBuffer.get() & 0xff;
		++mPos;
		--mBufferRemaining;
		return b;
	}

	@Override
	public int read( byte[] b, int off, int len )
		throws IOException
	{
		if ( 0 == len )
			return 0;

		if ( ! ensureBufferRemaining( 1 ) )
			return -1;

		// Returns only what is buffered, so a call may give fewer than len bytes though more
		// follow in the file.
		final int numRead = Math.min( len, mBufferRemaining );
		mBuffer.get( b, off, numRead );
		mPos += numRead;
		mBufferRemaining -= numRead;
		return numRead;
	}

	@Override
	public int available()
		throws IOException
	{
		// Counts only the buffered bytes, not what is left in the file.
		return mBufferRemaining;
	}

	@Override
	public void close()
		throws IOException
	{
		mChannel.close();
	}
}
