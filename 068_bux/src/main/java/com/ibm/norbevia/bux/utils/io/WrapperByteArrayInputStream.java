/*
 * Each read-family method forwards to the wrapped stream under the instance's lock and rethrows an
 * IOException as IllegalStateException, because the ByteArrayInputStream methods it overrides
 * declare no checked IOException. transferTo keeps the checked exception, as its inherited
 * signature allows. close is passed on to the wrapped stream, and reset is a no-op.
 */
package com.ibm.norbevia.bux.utils.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Presents any InputStream as a ByteArrayInputStream, for callers typed on the latter. Reads go
 * to the wrapped stream as it is, without buffering it whole; mark is not supported.
 */
public class WrapperByteArrayInputStream extends ByteArrayInputStream
{
    /**
     * Zero-length array handed to the superclass, shared by every instance.
     */
    private static final byte[] EMPTY = new byte[0];

    private final InputStream in;

    private WrapperByteArrayInputStream(InputStream in)
    {
        // The inherited buffer stays empty; every byte read comes from in.
        super(EMPTY);
        this.in = in;
    }

    /**
     * Wraps a stream whose reset does nothing: the stream cannot be reread.
     */
    public static WrapperByteArrayInputStream create_noopReset(InputStream in)
    {
        return new WrapperByteArrayInputStream(in);
    }

    @Override
    public synchronized int read()
    {
        try
        {
            return in.read();
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized int read(byte[] b, int off, int len)
    {
        try
        {
            return in.read(b, off, len);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized byte[] readAllBytes()
    {
        try
        {
            return in.readAllBytes();
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized int readNBytes(byte[] b, int off, int len)
    {
        try
        {
            return in.readNBytes(b, off, len);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized long transferTo(OutputStream out) throws IOException
    {
        // Not wrapped, because ByteArrayInputStream.transferTo already declares IOException, so it
        // reaches the caller unchanged.
        return in.transferTo(out);
    }

    @Override
    public synchronized long skip(long n)
    {
        try
        {
            return in.skip(n);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized int available()
    {
        try
        {
            return in.available();
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean markSupported()
    {
        // Reported false so that callers who check before marking do not expect reset to rewind.
        return false;
    }

    /**
     * Leaves the position where it is, so reading after reset continues with the wrapped stream's
     * next bytes.
     */
    @Override
    public synchronized void reset()
    {
    }

    @Override
    public void close() throws IOException
    {
        // Closes the wrapped stream too, so whoever created this wrapper must not use that stream
        // afterwards.
        in.close();
    }
}
