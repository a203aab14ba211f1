package com.ibm.norbevia.bux.utils.io;

import java.io.IOException;
import java.io.Writer;

/**
 * A Writer that appends to a StringBuilder, unsynchronized; toString returns what was written.
 */
public class StringBuilderWriter extends Writer
{
    private final StringBuilder builder;

    public StringBuilderWriter(StringBuilder builder)
    {
        this.builder = builder;
    }

    @Override
    public void write(char[] cbuf, int off, int len)
    {
        builder.append(cbuf, off, len);
    }

    @Override
    public void write(int c)
    {
        // Writer.write(int) keeps only the low 16 bits, as the cast does.
        builder.append((char) c);
    }

    @Override
    public void write(String str, int off, int len)
    {
        // StringBuilder.append takes an end index, not a length: off 2 and len 3 append str[2..4].
        builder.append(str, off, off + len);
    }

    @Override
    public void flush()
    {
    }

    /**
     * Nothing to release; the builder stays readable after close.
     */
    @Override
    public void close() throws IOException
    {
    }

    @Override
    public String toString()
    {
        return builder.toString();
    }
}
