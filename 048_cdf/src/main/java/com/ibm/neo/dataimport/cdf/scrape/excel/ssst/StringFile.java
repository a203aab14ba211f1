package com.ibm.neo.dataimport.cdf.scrape.excel.ssst;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Append-only store of strings in a UTF-16 temp file. Records are located by byte offsets.
 */
public class StringFile implements AutoCloseable {

    private static final Logger LOG = LoggerFactory.getLogger(StringFile.class);

    private File file;
    private BufferedWriter writer;
    private RandomAccessFile reader;
    /**
     * There is always one more offset than records. For record i, entry i is the start and entry
     * i+1 is the end.
     */
    private BiggerList<Long> offsets;
    private boolean modified = false;
    private boolean closed = false;

    private static final String EXCEPTION_ALREADY_CLEANED_UP = "StringFile already cleaned up.";
    private static final String EXCEPTION_INVALID_INDEX = "Invalid index.";

    /**
     * Constructor that creates a temp file with provided prefix.
     * @param prefix String
     * @throws IOException on I/O error
     */
    public StringFile(String prefix) throws IOException {
        this(prefix, null);
    }

    /**
     * Constructor that creates a temp file with provided prefix within an optionally provided directory.
     * @param prefix String
     * @param tempDir File
     * @throws IOException on I/O error
     */
    public StringFile(String prefix, File tempDir) throws IOException {
        if (tempDir == null) {
            file = File.createTempFile(prefix, ".temp");
        } else {
            file = File.createTempFile(prefix, ".temp", tempDir);
        }
        // The temp file is also deleted on JVM exit in case close() is never called.
        file.deleteOnExit();
        writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_16));
        reader = new RandomAccessFile(file, "r");
        offsets = new BiggerList<>();
        // The first record starts after the 2-byte UTF-16 byte order mark
        offsets.add(2L);
    }

    /**
     * Flush, delete, and close. Safe to call multiple times.
     * @throws IOException when closing the writer or reader fails
     */
    @Override
    public void close() throws IOException {
        if (writer != null) {
            writer.close();
            writer = null;
        }

        if (reader != null) {
            reader.close();
            reader = null;
        }

        if (file != null) {
            if (!file.delete()) {
                LOG.error("Failed to cleanup temporary Strings file: {}", file.getAbsolutePath());
            }
            file = null;
        }

        offsets = null;
        closed = true;
    }

    /**
     * Size of records in the file.
     * @return long
     */
    public long size() {
        if (closed) {
            return 0;
        }
        // Subtracts the extra trailing offset. For example, after the BOM plus "ab", offsets are
        // [2, 6] and size is 1.
        return offsets.size() - 1;
    }

    /**
     * Adds string to the end of the file.
     * @param str String - must not be null.
     * @throws IOException on I/O error
     */
    public void add(String str) throws IOException {
        if (closed) {
            throw new IOException(EXCEPTION_ALREADY_CLEANED_UP);
        }
        writer.write(str);
        // Each char takes 2 bytes in UTF-16, and a surrogate pair counts as 2 chars. So "abc" at
        // offset 2 ends at 8.
        offsets.add(offsets.get(size()) + (2 * str.length()));
        modified = true;
    }

    /**
     * Return string at index in the file.
     * @param index long Index - valid values are zero up to size (exclusive)
     * @return String
     * @throws IOException on I/O error or invalid index
     */
    public String get(long index) throws IOException {
        if (closed) {
            throw new IOException(EXCEPTION_ALREADY_CLEANED_UP);
        }
        if (index < 0 || index >= size()) {
            throw new IOException(EXCEPTION_INVALID_INDEX);
        }

        // Buffered writes must be flushed before the RandomAccessFile can see them in the file.
        if (modified) {
            writer.flush();
            modified = false;
        }

        reader.seek(offsets.get(index));
        int len = (int) (offsets.get(index + 1) - offsets.get(index));
        byte[] data = new byte[len];
        reader.readFully(data);
        // The record bytes carry no BOM, and the UTF-16 decoder then assumes big-endian, which
        // matches how Java writes UTF-16.
        return new String(data, StandardCharsets.UTF_16);
    }
}
