/*
 * Exposes a FileChannel-backed input stream as a DataInput. Fixed-size values are taken straight
 * from the parent's buffer once ensureBufferRemaining has made enough bytes available, and mPos
 * and mBufferRemaining are then advanced by that size. Single bytes go through read(), and readUTF
 * goes through a DataInputStream wrapped around this object.
 */
package com.ibm.norbevia.aurora.core.io;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Allows a FileChannel to be used by a user as a DataInput.
 */
public class FileChannelDataInputStream 
	extends FileChannelInputStream 
	implements DataInput
{
	/**
	 * Wraps this same object, so readUTF pulls its bytes through this stream's read methods and
	 * shares its position.
	 */
	private final DataInputStream mDataStream; 
	
	public FileChannelDataInputStream( FileChannel channel )
	{
		super( channel );
      mDataStream = new DataInputStream( this );
	}
	
	public FileChannelDataInputStream( FileChannel channel, int bufferSize )
	{
	   super( channel, bufferSize );
	   
	   // compose for a data stream
	   mDataStream = new DataInputStream( this );
	}
	
	@Override
	public void readFully( byte[] b ) 
		throws IOException 
	{
		readFully( b, 0, b.length );
	}

	@Override
	public void readFully( byte[] b, int off, int len ) 
		throws IOException 
	{
		while ( len > 0 ) {
		
			// Asks for at most one buffer's worth at a time, so a request longer than
			// mBufferCapacity is copied over several passes; a false result means the channel
			// ended before len bytes arrived.
			if ( ! ensureBufferRemaining( Math.min( len, mBufferCapacity ) ) )
				throw new EOFException();
			
			final int numRead = read( b, off, len );
			if ( -1 == numRead )
				throw new EOFException();
			
			off += numRead;
			len -= numRead;
		}
	}
	
	@Override
	public int skipBytes( int n ) 
		throws IOException 
	{	
		
		// skips at most what is left in the buffer by advancing the position
		if ( ! ensureBufferRemaining( 1 ) )
			return 0;
		
		// Skips only what is already buffered, so the result can be less than n: asking for 100
		// with 40 buffered skips 40, and 0 is returned at the end of the channel.
		final int numSkipped = Math.min( n, mBufferRemaining);
		
		position( position() + numSkipped );
		
		return numSkipped;
	}


	@Override
	public boolean readBoolean() 
		throws IOException 
	{
		return 0 != readUnsignedByte();
	}
	
	@Override
	public byte readByte() 
		throws IOException 
	{
		return (byte)readUnsignedByte();
	}

	@Override
	public char readChar() 
		throws IOException 
	{
		if ( ! ensureBufferRemaining( 2 ) )
			throw new EOFException();
		
		final char ch = mBuffer.getChar();
		
		// Both counters move by the two bytes just taken from the buffer, keeping them in step for
		// later reads.
		mPos += 2;
		mBufferRemaining -= 2;
		
		return ch;
	}

	@Override
	public double readDouble() 
		throws IOException 
	{
		if ( ! ensureBufferRemaining( 8 ) )
			throw new EOFException();
		
		final double dbl = mBuffer.getDouble();
		
		mPos += 8;
		mBufferRemaining -= 8;
		
		return dbl;
	}

	@Override
	public float readFloat() 
		throws IOException 
	{
		if ( ! ensureBufferRemaining( 4 ) )
			throw new EOFException();
		
		final float flt = mBuffer.getFloat();
		
		mPos += 4;
		mBufferRemaining -= 4;
		
		return flt;
	}

	@Override
	public int readInt() 
		throws IOException 
	{ 
		if ( ! ensureBufferRemaining( 4 ) )
			throw new EOFException();
		
		final int i = mBuffer.getInt();
		
		mPos += 4;
		mBufferRemaining -= 4;
		
		return i;
	}

	@Override
	public String readLine() 
		throws IOException 
	{	
		throw new UnsupportedOperationException();
	}

	@Override
	public long readLong() 
		throws IOException 
	{
		if ( ! ensureBufferRemaining( 8 ) )
			throw new EOFException();
		
		final long l = mBuffer.getLong();
		
		mPos += 8;
		mBufferRemaining -= 8;
		
		return l;
	}

	@Override
	public short readShort() 
		throws IOException 
	{ 
		if ( ! ensureBufferRemaining( 2 ) )
			throw new EOFException();
		
		final short sht = mBuffer.getShort();
		
		mPos += 2;
		mBufferRemaining -= 2;
		
		return sht;
	}
	
	@Override
	public String readUTF() 
		throws IOException 
	{
		return mDataStream.readUTF(); 
	}
	
	@Override
	public int readUnsignedByte() 
		throws IOException 
	{
		final int b = read();
		if ( b == -1 )
			throw new EOFException();
		
		return b;
	}
	
	@Override
	public int readUnsignedShort() 
		throws IOException 
	{	
	    final int b1 = read();
	    final int b2 = read();
		
		// read() returns -1 at the end, so OR-ing the two results is negative if either byte is
		// missing; otherwise b1=0x01 and b2=0x02 give 258, high byte first.
		if ((b1 | b2) < 0)
		     throw new EOFException();
		
		return (b1 << 8) + (b2 << 0);
	}
}
