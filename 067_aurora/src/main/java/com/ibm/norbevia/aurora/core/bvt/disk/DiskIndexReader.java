/*
 * Looks up a value's data-file offset in a column's index file by seeking to the fixed-size entry
 * for its index.
 */
package com.ibm.norbevia.aurora.core.bvt.disk;

import com.ibm.norbevia.aurora.core.io.FileChannelDataInputStream;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DiskIndexReader {

    private final FileChannelDataInputStream mDataInput;
    
    public DiskIndexReader(File file) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        mDataInput = new FileChannelDataInputStream(raf.getChannel());
    }

    public long positionOf(long index) throws IOException {
        // each index entry is an 8 byte long
        mDataInput.position(8 * index);
        // Example: index 3 seeks to byte 24 and reads the offset written for the fourth value.
        return mDataInput.readLong();
    }

    public void close() throws IOException {
        mDataInput.close();
    }

}
