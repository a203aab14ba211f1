/*
 * Presents a table reader as a value tuple iterator whose length is a row count fixed at
 * construction, not the reader's null return. IOExceptions from the reader are rethrown wrapped in
 * RuntimeException, as the iterator methods declare none.
 */
package com.ibm.norbevia.aurora.core.bvt;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.query.data.IValueTupleIterator;

import java.io.IOException;
import java.util.NoSuchElementException;

/**
 * Adapts an IBVTableReader to be used as an IValueTupleIterator
 *
 */
public class BVTableIteratorAdapter implements IValueTupleIterator{

    private final IBVTableReader mReader;
    private final long mNumRows;
    private long mNextRow;
    
    public BVTableIteratorAdapter(IBVTableReader reader, long numRows){
        mReader = reader;
        mNumRows = numRows;
        mNextRow = 0;
    }
    
    public boolean hasNext() {
        return mNextRow < mNumRows;
    }

    @Override
    public IValue[] next(){
        if(mNextRow >= mNumRows){
            throw new NoSuchElementException();
        }
        
        try {
            // Advancing before the read ends iteration after mNumRows calls.
            mNextRow++;
            return mReader.nextRow();
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }  

    @Override
    public void reset(){
        // Counter and reader are rewound together so the count keeps matching the reader position.
        mNextRow = 0;
        
        try {
            mReader.reset();
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }
    
    @Override
    public void close(){
        try {
            mReader.close();
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }
    
}
