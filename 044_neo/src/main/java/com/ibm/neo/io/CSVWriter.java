package com.ibm.neo.io;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * Writes (streams) records in comma separated value (CSV) format, encoded as UTF-8.
 * <p>
 * A field that holds the encapsulator, the field separator or a character of the record separator
 * is enclosed in encapsulators, and each encapsulator inside it is doubled. A null field is
 * written as the null string. Every record ends with the record separator. Output is buffered: it
 * reaches the stream on {@link #flush()} or {@link #close()}.
 * <p>
 * <strong>THIS TYPE IS <em>NOT</em> THREAD SAFE.</strong>
 */
public class CSVWriter {
    private final BufferedWriter mWriter;
    private final char mFieldSeparator;
    private final String mRecordSeparator;
    private final Character mEncapsulator;
    private final String mNullString;
    private final StringBuilder mRecordBuffer = new StringBuilder();

    /**
     * @param os the stream to write to
     * @param fieldSeparator the character between fields
     * @param recordSeparator the string after each record
     * @param encapsulator the character that encloses fields that need it, or null for none
     * @param nullString the string to write for null fields
     */
    public CSVWriter(OutputStream os, char fieldSeparator, String recordSeparator, Character encapsulator, String nullString) {
        // Buffered: records reach os only on flush or close.
        mWriter = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
        mFieldSeparator = fieldSeparator;
        mRecordSeparator = recordSeparator;
        mEncapsulator = encapsulator;
        mNullString = nullString;
    }

    /**
     * Writes to a new file, which this writer closes on {@link #close()}.
     */
    public CSVWriter(File csvFile, char fieldSeparator, String recordSeparator, Character encapsulator, String nullString) throws IOException {
        this(new FileOutputStream(csvFile), fieldSeparator, recordSeparator, encapsulator, nullString);
    }

    /**
     * Writes one record; each field is written as its toString() value.
     */
    public void writeRecord(Object[] fields) throws IOException {
        // The whole record is built before anything is written, so a failing toString leaves no
        // partial record in the output.
        mRecordBuffer.setLength(0);
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                mRecordBuffer.append(mFieldSeparator);
            }
            // The null string is written as is, never enclosed or escaped.
            if (null == fields[i]) {
                mRecordBuffer.append(mNullString);
            } else {
                appendField(fields[i].toString());
            }
        }
        mRecordBuffer.append(mRecordSeparator);
        mWriter.append(mRecordBuffer);
    }

    private void appendField(String str) {
        // Without an encapsulator, fields go out unchanged, even when they hold separators.
        if (null == mEncapsulator) {
            mRecordBuffer.append(str);
            return;
        }
        char enc = mEncapsulator.charValue();
        // The opening encapsulator is inserted here once the scan shows it is needed.
        int startPos = mRecordBuffer.length();
        boolean needsEncapsulation = false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == enc) {
                // With '"' as encapsulator and ',' as separator, a"b,c is written as "a""b,c".
                mRecordBuffer.append(enc);
                needsEncapsulation = true;
            } else if (c == mFieldSeparator || mRecordSeparator.indexOf(c) >= 0) {
                needsEncapsulation = true;
            }
            mRecordBuffer.append(c);
        }
        if (needsEncapsulation) {
            mRecordBuffer.insert(startPos, enc).append(enc);
        }
    }

    /**
     * Writes the buffered output to the underlying stream.
     */
    public void flush() throws IOException {
        mWriter.flush();
    }

    /**
     * Flushes and closes the underlying stream.
     */
    public void close() throws IOException {
        // Closing the writer flushes first, then closes the stream underneath.
        mWriter.close();
    }
}
