/*
 * Streams rows from a list of Avro files, in list order, as if they were one table sharing a
 * single CSV schema. The constructor opens the first file. Each iterator moves through the files
 * by calling setCurrentReader, which closes the previous AvroRowReader and opens the next one.
 * Paths that start with the classpath scheme are loaded as resources, and any other path is opened
 * as a file. Every row is read into the shared currentRow buffer.
 */
package com.ibm.norbevia.jdbc.twc.avro;

import com.ibm.norbevia.jdbc.twc.TWCDriver;
import com.ibm.norbevia.jdbc.twc.csv.CSVSchema;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Scheme;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * Provides functionality for walking Avro files. Assumed that all files are in Avro format, and
 * that all files have the same row schema.
 */
public class AvroRowWalker implements AutoCloseable, Iterable<List<Object>> {
    /**
     * Keeps no state of its own, so every iterator from the same walker moves the same
     * currentReader and currentFilePathIndex.
     */
    private class AvroRowIterator implements Iterator<List<Object>> {
        @Override
        public boolean hasNext() {
            try {
                if (null != currentReader
                        && currentReader.hasMore()) {
                    return true;
                }
                // Has a side effect: it may open later files and make them current, so repeated
                // hasNext calls are not free.
                return hasNextReader();
            } catch (IOException ioError) {
                // A read error ends iteration quietly instead of propagating.
                return false;
            }
        }

        @Override
        public List<Object> next() {
            try {
                if (null != currentReader
                        && currentReader.hasMore()) {
                    // The list is a view over currentRow, which the next read overwrites, so
                    // callers must copy a row they want to keep.
                    return Arrays.asList(currentReader.readArray(currentRow));
                }
                /*
                 * else, switch to the next reader
                 */
                if (!setCurrentReader(currentFilePathIndex + 1)) {
                    // Reached only when next is called without a successful hasNext first; it
                    // tries just the following index.
                    throw new NoSuchElementException();
                }
                return Arrays.asList(currentReader.readArray(currentRow));
            } catch (IOException e) {
                // I/O failures surface as NoSuchElementException, and the original cause is
                // dropped.
                throw new NoSuchElementException();
            }
        }

        /**
         * Moves on to the next file that has rows, skipping missing and empty files, and makes it
         * the current reader.
         */
        private boolean hasNextReader() throws IOException {
            boolean hasNext = false;
            // Example: with three paths, current index 0, and file 1 missing, index 1 fails and
            // index 2 is opened and checked for rows.
            int index = currentFilePathIndex + 1;
            while (!hasNext && index < filePaths.size()) {
                hasNext = setCurrentReader(index) && currentReader.hasMore();
                index++;
            }
            return hasNext;
        }
    }

    private final List<String> filePaths;
    private final CSVSchema schema;
    private int currentFilePathIndex;
    private AvroRowReader currentReader;
    private final Object[] currentRow;

    public AvroRowWalker(List<String> filePaths, CSVSchema schema) throws IOException {
        this.filePaths = Objects.requireNonNull(filePaths, TWCMessageUtil.getMessage("0007", "filePaths"));
        this.schema = Objects.requireNonNull(schema, TWCMessageUtil.getMessage("0007", "schema"));

        // Sized to the schema, so AvroRowReader.readArray always reuses this array rather than
        // allocating.
        currentRow = new Object[schema.getFieldsSize()];

        currentFilePathIndex = 0;
        // If the first path is a missing file, currentReader stays null and hasNext starts
        // searching from index 1.
        setCurrentReader(currentFilePathIndex);
    }

    private boolean setCurrentReader(int index) throws IOException {
        if (index < filePaths.size()) {
            String currentFilePath = filePaths.get(index);
            if (currentFilePath.startsWith(Scheme.CLASSPATH.value())) {
                /*
                 * strip the classpath scheme to get the resource path
                 */
                currentFilePath = currentFilePath.replaceAll(Scheme.CLASSPATH.value(), "");
                // The resource path is resolved relative to the TWCDriver class.
                InputStream in = TWCDriver.class.getResourceAsStream(currentFilePath);
                // The old reader is closed only once a new stream is in hand, so the walker holds
                // at most one open file.
                if (null != currentReader) {
                    currentReader.close();
                }
                currentReader = new AvroRowReader(schema, in);
                currentFilePathIndex = index;
                return true;

            } else {
                File avroFile = new File(currentFilePath);
                // A missing file returns false and leaves the current reader and index unchanged.
                if (avroFile.exists()) {
                    if (null != currentReader) {
                        currentReader.close();
                    }
                    currentReader = new AvroRowReader(schema, new FileInputStream(avroFile));
                    currentFilePathIndex = index;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Iterator<List<Object>> iterator() {
        return new AvroRowIterator();
    }

    @Override
    public void close() throws Exception {
        // Closes only the current reader, since earlier ones were closed as the walk advanced.
        if (null != currentReader) {
            currentReader.close();
        }
    }
}
