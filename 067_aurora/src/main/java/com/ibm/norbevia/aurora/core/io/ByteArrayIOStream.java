/*
 * Collects written bytes in memory and then hands them out as an input stream over the same
 * buffer. convert switches from output to input mode. In input mode, writes, writeTo, size,
 * toByteArray and toString throw IllegalStateException until reset clears the bytes and returns to
 * output mode.
 */
package com.ibm.norbevia.aurora.core.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class ByteArrayIOStream
    extends ByteArrayOutputStream
{
    private static final int MODE_OUTPUT = 0;
    private static final int MODE_INPUT = 1;
    
    /**
     * Starts in output mode, and only convert and reset change it.
     */
    protected int m_iMode = MODE_OUTPUT;
    
    public ByteArrayIOStream()
    {        
    }
    
    public ByteArrayIOStream( int size )
    {
        super( size );
    }
    
    @Override
    public void write( int b )
    {
        if (m_iMode != MODE_OUTPUT)
            throw new IllegalStateException( "IO Stream is not in output mode." );        
        
        super.write( b );
    }
    
    @Override    
    public void write( byte b[], int off, int len )
    {
        if (m_iMode != MODE_OUTPUT)
            throw new IllegalStateException( "IO Stream is not in output mode." );
        
        super.write( b, off, len );
    }

    @Override    
    public void writeTo( OutputStream out )
        throws IOException
    {
        if (m_iMode != MODE_OUTPUT)
            throw new IllegalStateException( "IO Stream is not in output mode." );
        
        super.writeTo( out );
    }
    
    @Override
    public void reset()
    {
        // Restoring output mode lets the object be filled again after convert; a stream returned
        // earlier still reads this buffer, so new writes overwrite what it sees.
        m_iMode = MODE_OUTPUT;
        super.reset();
    }
    
    @Override
    public byte toByteArray()[]
    {
        if (m_iMode != MODE_OUTPUT)
            throw new IllegalStateException( "IO Stream is not in output mode." );
        
        return super.toByteArray();
    }
    
    @Override
    public int size()
    {
        if (m_iMode != MODE_OUTPUT)
            throw new IllegalStateException( "IO Stream is not in output mode." );        
        
        return super.size();
    }

    @Override    
    public String toString()
    {
        if (m_iMode != MODE_OUTPUT)
            throw new IllegalStateException( "IO Stream is not in output mode." );
        
        return super.toString();
    }
    
    @Override
    public String toString( String enc )
    throws UnsupportedEncodingException
    {
        if (m_iMode != MODE_OUTPUT)
            throw new IllegalStateException( "IO Stream is not in output mode." );
        
        return super.toString( enc );
    }
    
    @Override
    public void close()
    throws IOException
    {
        // NOP
    }
    
    public ByteArrayInputStream convert()
    {
        if (m_iMode != MODE_OUTPUT)
            throw new IllegalStateException( "IO Stream is not in output mode." );
        
        m_iMode = MODE_INPUT;
        
        // The mode is already input here, so super.size() is used because this class's size()
        // would throw; the input stream covers only the written count, not the whole array.
        return new ByteArrayInputStream( buf, 0, super.size() );
    }

    /**
     * The array can be longer than the written data; only the first getInternalBufferSize bytes
     * are valid, and neither method checks the mode.
     */
    public byte[] getInternalBuffer()
    {
        return buf;
    }

    public int getInternalBufferSize()
    {
        return super.size();
    }
}
