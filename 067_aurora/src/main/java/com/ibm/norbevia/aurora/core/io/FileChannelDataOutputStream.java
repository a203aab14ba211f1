package com.ibm.norbevia.aurora.core.io;

import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Allows a FileChannel to be used as a buffered DataOutput whose position can be read and moved.
 * Values are written big-endian, as DataOutputStream writes them and FileChannelDataInputStream
 * reads them.
 */
public class FileChannelDataOutputStream
	extends OutputStream
	implements DataOutput
{
	public static final int DEFAULT_BUFFER_SIZE = 8192;

	private final FileChannel mChannel;
	private final ByteBuffer mBuffer;

	/**
	 * The DataOutput methods go through this wrapper, which writes its bytes back into this stream.
	 */
	private final DataOutputStream mDataStream;

	public FileChannelDataOutputStream( FileChannel channel )
	{
		this( channel, DEFAULT_BUFFER_SIZE );
	}

	public FileChannelDataOutputStream( FileChannel channel, int bufferSize )
	{
		mChannel = channel;
		mBuffer = ByteBuffer.allocate( bufferSize );
		// The wrapper writes into this stream, so the typed writes below go through write(int) and
		// write(byte[], int, int) and share mBuffer.
		mDataStream = new DataOutputStream( this );
	}

	/**
	 * The file offset the next byte goes to: the channel's position plus what is buffered.
	 */
	public long position()
		throws IOException
	{
		// Buffered bytes are not in the channel yet, so they count towards the offset. A channel
		// at 100 with 20 bytes buffered gives 120.
		return mChannel.position() + mBuffer.position();
	}

	/**
	 * Writes out what is buffered, then moves the channel to the given offset.
	 */
	public void position( long newPosition )
		throws IOException
	{
		// Flushing first puts the buffered bytes at the old offset; moving the channel first would
		// write them at the new one.
		flushBuffer();
		mChannel.position( newPosition );
	}

	private void flushBuffer()
		throws IOException
	{
		// flip makes the filled part readable. A channel write may take fewer bytes than offered,
		// hence the loop.
		mBuffer.flip();
		while ( mBuffer.hasRemaining() ) {
			mChannel.write( mBuffer );
		}
		mBuffer.clear();
	}

	@Override
	public void write( int b )
		throws IOException
	{
		// The buffer is flushed only when it is full, never ahead of time.
		if ( ! mBuffer.hasRemaining() )
			flushBuffer();
		mBuffer.put( (byte)b );
	}

	@Override
	public void write( byte[] b, int off, int len )
		throws IOException
	{
		while ( len > 0 ) {
			if ( ! mBuffer.hasRemaining() )
				flushBuffer();
			// Copies at most the free space at a time, so an array larger than the buffer passes
			// through it in several flushes.
			final int n = Math.min( len, mBuffer.remaining() );
			mBuffer.put( b, off, n );
			off += n;
			len -= n;
		}
	}

	@Override
	public void flush()
		throws IOException
	{
		flushBuffer();
	}

	@Override
	public void close()
		throws IOException
	{
		// The channel is closed even when the last flush throws.
		try {
			flushBuffer();
		}
		finally {
			mChannel.close();
		}
	}

	@Override
	public void writeBoolean( boolean v ) throws IOException { mDataStream.writeBoolean( v ); }

	@Override
	public void writeByte( int v ) throws IOException { mDataStream.writeByte( v ); }

	@Override
	public void writeShort( int v ) throws IOException { mDataStream.writeShort( v ); }

	@Override
	public void writeChar( int v ) throws IOException { mDataStream.writeChar( v ); }

	@Override
	public void writeInt( int v ) throws IOException { mDataStream.writeInt( v ); }

	@Override
	public void writeLong( long v ) throws IOException { mDataStream.writeLong( v ); }

	@Override
	public void writeFloat( float v ) throws IOException { mDataStream.writeFloat( v ); }

	@Override
	public void writeDouble( double v ) throws IOException { mDataStream.writeDouble( v ); }

	@Override
	public void writeBytes( String s ) throws IOException { mDataStream.writeBytes( s ); }

	@Override
	public void writeChars( String s ) throws IOException { mDataStream.writeChars( s ); }

	@Override
	public void writeUTF( String s ) throws IOException { mDataStream.writeUTF( s ); }
}
