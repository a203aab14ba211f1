/*
 * Appends 8-byte data offsets to a column's index file, opened in append mode so existing entries
 * are kept; entry i holds the start offset of value i.
 */
package com.ibm.norbevia.aurora.core.bvt.disk;

import com.ibm.norbevia.aurora.core.io.FileChannelDataOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DiskIndexAppender {

    private final FileChannelDataOutputStream mDataOutput;
    
    public DiskIndexAppender(File file) throws IOException {
        FileOutputStream fos = new FileOutputStream(file, true);
        mDataOutput = new FileChannelDataOutputStream(fos.getChannel());
    }

    public void append(long position) throws IOException {
        // Must be read with the matching readLong in DiskIndexReader.
        mDataOutput.writeLong(position);
    }

    public void flush() throws IOException {
        mDataOutput.flush();
    }

    public void close() throws IOException {
        mDataOutput.close();
    }

}
