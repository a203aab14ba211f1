/*
 * Flattens a source iterator of records. Each source record goes through the IRecordTransformer,
 * which may turn it into several records, and those are returned one at a time before the next
 * source record is pulled.
 */
package com.ibm.neo.io;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class TransformingRecordIterator implements Iterator<String[]> {

	private final Iterator<String[]> mSourceIterator;
	
	private final IRecordTransformer mTranformer;
	
	private String[][] mBuffer;
	
	private int mBufferInx = 0;

	public TransformingRecordIterator(Iterator<String[]> sourceIterator, IRecordTransformer transformer) {
		
		mSourceIterator = sourceIterator;
		
		mTranformer = transformer;
		
	}
	
	@Override
	public boolean hasNext() {
		
		return ((mBuffer != null) && (mBufferInx < mBuffer.length)) || mSourceIterator.hasNext();
		
	}

	@Override
	public String[] next() {
		
		// A new source record is pulled and transformed only after every record in the buffered
		// result has been returned. A null or empty result throws NoSuchElementException instead
		// of moving on to the following source record.
		if ((mBuffer == null) || (mBufferInx >= mBuffer.length)) {
		
			mBuffer = mTranformer.transform(mSourceIterator.next());
			
			if ((mBuffer == null) || (mBuffer.length == 0)) {
				
				throw new NoSuchElementException();
				
			}
			
			mBufferInx = 0;
			
		}
		
		return mBuffer[mBufferInx++];
		
	}

	@Override
	public void remove() {
		
		throw new UnsupportedOperationException();
		
	}

}
