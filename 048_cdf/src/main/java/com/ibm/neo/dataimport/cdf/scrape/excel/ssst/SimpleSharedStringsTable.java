package com.ibm.neo.dataimport.cdf.scrape.excel.ssst;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;

public class SimpleSharedStringsTable implements AutoCloseable {

    private List<String> sl = new ArrayList<>();
    private StringFile sf;

    /**
     *
     * @param in InputStream containing ssst xml
     * @param maxCharsInMem int
     * @param tempDir File
     * @throws XMLStreamException on XML issues
     * @throws IOException on I/O issues (out of RAM, disk full, etc)
     */
    public SimpleSharedStringsTable(InputStream in, int maxCharsInMem, File tempDir) throws XMLStreamException, IOException {
        // Strings stay in memory until their total length passes maxCharsInMem or the count nears
        // the int list limit. After that, all strings move to a temp file.
        try (SharedStringsReader ssr = new SharedStringsReader(in)) {
            int numChars = 0;

            while (ssr.hasNext()) {
                String str = ssr.next();
                numChars += str.length();
                sl.add(str);

                if (numChars > maxCharsInMem || sl.size() > Integer.MAX_VALUE - 10) {
                    //Move to disk and flush from ram
                    sf = new StringFile("SharedStrings-", tempDir);

                    for (String s : sl) {
                        sf.add(s);
                    }
                    // After a spill, sl is null, so get() and size() go only to the file. The file
                    // keeps the original index order because the buffered strings are written
                    // first.
                    sl = null;

                    // Now finish reading all the remaining strings into the file.
                    while (ssr.hasNext()) {
                        sf.add(ssr.next());
                    }

                    break;
                }
            }
        }
    }

    /**
     * Closes the file used, if necessary
     */
    @Override
    public void close() throws IOException {
        // After close, size() returns 0 and get() throws.
        sl = null;

        if (sf != null) {
            sf.close();
            sf = null;
        }
    }

    /**
     * Get string at index from memory or from file.
     * @param index long
     * @return String
     * @throws IOException on I/O error
     */
    public String get(long index) throws IOException {
        if (sl != null) {
            return sl.get((int)Math.min(index, Integer.MAX_VALUE));
        } else if (sf != null) {
            return sf.get(index);
        }
        throw new IOException("Cannot read from strings table.");
    }

    /**
     * Number of strings
     * @return long
     */
    public long size() {
        if (sl != null) {
            return sl.size();
        } else if (sf != null) {
            return sf.size();
        }
        return 0;
    }
}
