package com.ibm.norbevia.aurora.core.bvt.disk;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.norbevia.aurora.core.bvt.IBVColumnAppender;
import com.ibm.norbevia.aurora.core.io.FileChannelDataOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Implements a simple append only disk column appender for BVColumns
 * 
 */
public class DiskBVColumnAppender implements IBVColumnAppender{
    
    private final DiskBVColumn mColumn;
    private final DiskIndexAppender mIndex; // null if random access not supported
    private final FileChannelDataOutputStream mDataOutput;
    
    public DiskBVColumnAppender(DiskBVColumn column, DiskIndexAppender index, File file) throws IOException{
        FileOutputStream fos = new FileOutputStream(file, true);
        mColumn = column;
        mIndex = index;
        mDataOutput = new FileChannelDataOutputStream(fos.getChannel());  
    }
    
    @Override
    public void append(IValue value) throws IOException {
        // The data offset before writing is also the index entry for this value; for example, a
        // value written after 120 bytes gets index entry 120.
        long pos = mDataOutput.position(); // used to restore the pointer to its exact pre-write position in case of failure
        try {
            // A null is stored as a string value built from null, so each append writes exactly
            // one record and row positions stay aligned.
            if(null == value){
                // write a string value created from null in place of a missing value
                ValueFactory.encodeBinary(mDataOutput, null, ValueFactory.createString(null));
            }
            else{
                ValueFactory.encodeBinary(mDataOutput, null, value);
            }
            // The record count grows only after both data and index writes succeed.
            if(mColumn.isRandomAccess()){
                mIndex.append(pos);
            }
            mColumn.incrementRecordCount();
        } catch(IOException ex){
            // Rewinding to the saved offset lets the next append overwrite any partial record.
            mDataOutput.position(pos); // Recover the position
            throw ex;
        } catch(RuntimeException ex){
            mDataOutput.position(pos); // Recover the position
            throw ex;
        }
    }

    @Override
    public void flush() throws IOException {
        mDataOutput.flush();
    }

    @Override
    public void close() throws IOException {
        // The data stream is closed even if closing the index fails.
        try{
            if(mColumn.isRandomAccess()){
                mIndex.close();
            }
        }
        finally{
            mDataOutput.close();
        }
    }
}
