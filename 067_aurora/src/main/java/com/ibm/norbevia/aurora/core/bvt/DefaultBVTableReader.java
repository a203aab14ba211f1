/*
 * Reads table rows by asking each column reader for its value in turn, so every column reader
 * advances once per row; reset and close likewise visit each column.
 */
package com.ibm.norbevia.aurora.core.bvt;

import com.ibm.norbevia.aurora.api.model.value.IValue;

import java.io.IOException;

/**
 * Implements a table reader from column readers
 *
 */
public class DefaultBVTableReader implements IBVTableReader{
    
    private final IBVColumnReader[] mReaders;
    
    public DefaultBVTableReader(IBVColumnReader[] readers){
        mReaders = readers;
    }
    
    public boolean isRandomAccess(){
        // True only when every column reader is random access; a table with no columns reports
        // true.
        boolean randAccess = true;
        for(IBVColumnReader reader : mReaders){
            randAccess = randAccess && reader.isRandomAccess();
        }
        return randAccess;
    }
    @Override
    public IValue[] rowAt(long rowNumber) throws IOException {
        IValue[] row = new IValue[mReaders.length];
        for(int i = 0; i < mReaders.length; i++){
            row[i] = mReaders[i].at(rowNumber);
        }
        return row;
    }

    @Override
    public IValue[] nextRow() throws IOException {
        IValue[] row = new IValue[mReaders.length];
        // A row is dropped only when all columns return null; with three columns, values [v, null,
        // null] still come back as a row containing nulls. A reader with no columns therefore
        // always returns null.
        boolean hasValue = false;
        for(int i = 0; i < mReaders.length; i++){
            row[i] = mReaders[i].next();
            if(!hasValue && null != row[i]){
                hasValue = true;
            }
        }
        if(!hasValue)
        {
            return null;
        }
        return row;
    }
    
    @Override
    public void reset() throws IOException {
        for(IBVColumnReader reader : mReaders){
            reader.reset();
        }
    }

    @Override
    public void close() throws IOException {
        for(IBVColumnReader reader : mReaders){
            reader.close();
        }
    }
}
