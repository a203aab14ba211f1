/*
 * Reads a column's data file either in order, bounded by the column's record count, or by index
 * through the index reader, which gives the start offset of a value before decoding from there.
 * mCurrentIndex is the last value read, -1 before the first, and both paths update it.
 */
package com.ibm.norbevia.aurora.core.bvt.disk;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.norbevia.aurora.core.bvt.IBVColumnReader;
import com.ibm.norbevia.aurora.core.io.FileChannelDataInputStream;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Implements a simple read only disk column for BVColumns
 * 
 */
public class DiskBVColumnReader implements IBVColumnReader{
    
    private final DiskBVColumn mColumn;
    private final DiskIndexReader mIndexReader;
    private final FileChannelDataInputStream mDataInput;
    private long mCurrentIndex;
    
    public DiskBVColumnReader(DiskBVColumn column, DiskIndexReader indexReader, File file) throws IOException{
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        mColumn = column;
        mIndexReader = indexReader;
        mDataInput = new FileChannelDataInputStream(raf.getChannel());
        mDataInput.position(0l);
        mCurrentIndex = -1;
    }
    
    public boolean isRandomAccess(){
        return mColumn.isRandomAccess();
    }
    
    public IValue at(long index) throws IOException {
        if(!mColumn.isRandomAccess()){
            throw new UnsupportedOperationException();
        }
        
        if(index < 0 || index >= mColumn.getRecordCount()){
            throw new IndexOutOfBoundsException();
        }
        long pos = mIndexReader.positionOf(index);
        mDataInput.position(pos);
        // After decoding, the stream sits at the next value, so recording the index lets next()
        // continue from index + 1.
        mCurrentIndex = index;
        return ValueFactory.decodeBinary(mDataInput, null);
    }
    
    public IValue next() throws IOException{
        // With three records, once index 2 is read the check is 3 >= 3 and null is returned.
        if((mCurrentIndex + 1) >= mColumn.getRecordCount()){
            return null;
        }
        IValue v = ValueFactory.decodeBinary(mDataInput, null);
        mCurrentIndex++;
        return v;
    }
    
    public void reset() throws IOException{
        mDataInput.position(0l);
        mCurrentIndex = -1;
    }
    
    public void close() throws IOException{
        try{
            // The index reader exists only for random access columns; the data stream is closed
            // even if closing it fails.
            if(isRandomAccess()){
                mIndexReader.close();
            }
        }
        finally{
            mDataInput.close();
        }
    }
}
