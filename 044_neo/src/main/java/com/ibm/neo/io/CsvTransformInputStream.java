package com.ibm.neo.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Subclasses supply records through nextRecord(); they are encoded by a CSVWriter and served as
 * bytes on demand, one buffer at a time.
 */
public abstract class CsvTransformInputStream extends InputStream
{
    private static final int BYTE_MASK32 = 0xFF;
    private static final int DEFAULT_BUFFER_SIZE = 8192;
    private final ByteBuffer outputBuffer;
    private final ByteBufferOutputStream writerBuffer;
    private final CSVWriter writer;
    private boolean endOfInput = false;
    private boolean endOfOutput = false;
    private boolean closed = false;
    
    public CsvTransformInputStream(char fieldSeparator,
                                  String recordSeparator,
                                  Character encapsulator,
                                  String nullString)
    {
        this(fieldSeparator, recordSeparator, encapsulator, nullString, DEFAULT_BUFFER_SIZE);
    }
    
    public CsvTransformInputStream(char fieldSeparator,
                                   String recordSeparator,
                                   Character encapsulator,
                                   String nullString,
                                   int bufferSize)
    {
        outputBuffer = ByteBuffer.allocate(bufferSize);
        // Position at capacity leaves nothing readable, so the first read triggers fillOutput().
        outputBuffer.position(outputBuffer.capacity());
        writerBuffer = new ByteBufferOutputStream(bufferSize);
        writer = new CSVWriter(writerBuffer, fieldSeparator, recordSeparator, encapsulator, nullString);
    }
    
    @Override
    public int available() throws IOException {
        checkIfClosed();
        return outputBuffer.remaining();
    }

    @Override
    public int read() throws IOException {
        checkIfClosed();
        // Loops because a fill may produce no bytes while input remains; stops when fillOutput()
        // reports end of output.
        while (!outputBuffer.hasRemaining() && fillOutput()) {  }
        return outputBuffer.hasRemaining() ? outputBuffer.get() & BYTE_MASK32 : -1;
    }
    
    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        checkIfClosed();
        while (!outputBuffer.hasRemaining() && fillOutput()) {  }
        if (!outputBuffer.hasRemaining()) {
            return -1;
        }
        // Never reads past the buffer, so a result shorter than len is normal.
        len = Math.min(len, outputBuffer.remaining());
        outputBuffer.get(buf, off, len);
        return len;
    }
    
    @Override
    public void close() throws IOException {
        // Only marks the stream closed; the writer and record source are left alone.
        closed = true;
    }
    
    private void checkIfClosed() throws IOException {
        if (closed) {
            throw new IOException("Stream was closed");
        }
    }
    
    private boolean fillOutput() throws IOException {
        if (endOfOutput) {
            return false;
        }

        // Moves unread bytes to the front so new CSV output is appended after them.
        outputBuffer.compact();  // Enter write mode

        // Append anything the CSV Writer has already flushed to
        if (writerBuffer.size() > 0) {
            // Output left over from a record that did not fit last time is delivered first,
            // keeping order.
            writerBuffer.transferTo(outputBuffer);
        }

        // Get the next record (or flush the CSV writer) and make sure it is translated into the output buffer
        while (!endOfInput && outputBuffer.hasRemaining()) {
            String[] record = nextRecord();
            if (null == record) {
                endOfInput = true;
                // Flushing rather than closing keeps any trailing output reachable through
                // writerBuffer.
                writer.flush();  // Flush rather than close the writer
            }
            else {
                writer.writeRecord(record);
            }
            writerBuffer.transferTo(outputBuffer);
        }

        // Switch output buffer to read mode for caller to process
        outputBuffer.flip();

        // Nothing left to read means the output is exhausted
        if (!outputBuffer.hasRemaining()) {
            // Latched so later reads return -1 without calling nextRecord() again.
            endOfOutput = true;
            return false;
        }
        return true;
    }
    
    /**
     * Get the next record to translate
     * 
     * @return A set of fields that are members of the record, or null at the end of input
     * @throws IOException
     */
    protected abstract String[] nextRecord() throws IOException;
}
