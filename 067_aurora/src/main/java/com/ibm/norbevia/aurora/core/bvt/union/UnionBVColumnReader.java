/*
 * Reads a sequence of sub-readers as one column. next drains the current sub-reader and, when it
 * returns null, resets and moves to the following one. at maps a union index onto one sub-reader
 * by subtracting extents. Both share mReaderIndex: at moves it to the sub-reader it read, so a
 * later next continues from that sub-reader's own position.
 */
package com.ibm.norbevia.aurora.core.bvt.union;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.core.bvt.IBVColumnReader;

import java.io.IOException;

public class UnionBVColumnReader implements IBVColumnReader
{
  private final IBVColumnReader[] mSubReaders;
  private final long[] mExtents;
  
  private final boolean mRandomAccess;
  private int mReaderIndex = 0;
  
  public UnionBVColumnReader(IBVColumnReader[] subReaders, long[] extents, boolean isRandomAccess)
  {
    mSubReaders = subReaders;
    mExtents = extents;
    mRandomAccess =  isRandomAccess;
  }
  
  public boolean isRandomAccess()
  {
    return mRandomAccess;
  }

  public IValue at(long index) throws IOException
  {
    if (!mRandomAccess)
      throw new UnsupportedOperationException();

    if (index < 0)
      throw new IndexOutOfBoundsException();

    boolean found = false;
    // With extents {3, 2}, index 4 passes the first (4 becomes 1) and lands in reader 1 at
    // position 1; index 5 falls past both and is rejected.
    for (int i = 0;  i < mExtents.length; i++)
    {
      if (index < mExtents[i])
      {
        // remember
        mReaderIndex = i;
        found = true;
        break;
      }
      
      index -= mExtents[i];
    }
   
    // index lies beyond the last sub-reader
    if (!found)
      throw new IndexOutOfBoundsException();

    return mSubReaders[mReaderIndex].at(index);
  }
 
  public IValue next() throws IOException
  {
    // A null from a sub-reader is taken as its end, moving on to the next one.
    IValue v = mSubReaders[mReaderIndex].next();
    
    // keep going until we either get a non-null
    // value back from a sub-reader, or run out
    // of readers
    while (null == v && (mReaderIndex + 1) < mSubReaders.length)
    {
      // next reader
      mReaderIndex++;
      
      // make sure we're at the start
      mSubReaders[mReaderIndex].reset();
      
      // fetch first value
      v = mSubReaders[mReaderIndex].next();
    }
    
    // Null here means the last sub-reader is exhausted too.
    return v;
  }

  public void reset() throws IOException
  {
    // Only the first sub-reader is reset; later ones are reset by next as it reaches them.
    mReaderIndex = 0;
    mSubReaders[mReaderIndex].reset();
  }

  public void close() throws IOException
  {
    for (IBVColumnReader reader : mSubReaders)
    {
      reader.close();
    }
  }

}
