/*
 * Presents several sub-columns as one read-only column whose records are those of the sub-columns
 * in array order. The constructor sums the sub-columns' record counts and marks the union random
 * access only if every sub-column is. openReader opens one reader per sub-column and hands them,
 * with their counts when random access holds, to UnionBVColumnReader; openIterator wraps such a
 * reader and bounds it by the summed count. Appending, clearing, copying and disposing throw
 * UnsupportedOperationException.
 */
package com.ibm.norbevia.aurora.core.bvt.union;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.query.data.IValueIterator;
import com.ibm.norbevia.aurora.core.bvt.IBVColumn;
import com.ibm.norbevia.aurora.core.bvt.IBVColumnAppender;
import com.ibm.norbevia.aurora.core.bvt.IBVColumnReader;

import java.io.IOException;
import java.util.NoSuchElementException;

public class UnionBVColumn 
    implements IBVColumn
{  
  private final IBVColumn[] mSubColumns;
  private final long mRecordCount;
  private final boolean mRandomAccess;
  
  public UnionBVColumn(IBVColumn[] subColumns)
  {
    mSubColumns = subColumns;
    
    // Computed once here, so later changes to a sub-column's count are not reflected; an empty
    // array gives zero records and random access.
    long recordCount = 0;
    boolean isRandomAccess = true;
    for (IBVColumn col : mSubColumns)
    {
      recordCount += col.getRecordCount();
      isRandomAccess = isRandomAccess && col.isRandomAccess();
    }
    
    mRecordCount = recordCount;
    mRandomAccess = isRandomAccess;    
  }
  
  public boolean isRandomAccess()
  {
    return mRandomAccess;
  }

  public long getRecordCount()
  {
    return mRecordCount;
  }

  public IBVColumnAppender openAppender() throws IOException
  {
    // not supported on union columns
    throw new UnsupportedOperationException();
  }

  public IBVColumnReader openReader() throws IOException
  {
    IBVColumnReader[] subReaders = new IBVColumnReader[mSubColumns.length];
    // Extents stay zero without random access; the reader only reads them in at(), which rejects
    // that case first.
    long[] extents = new long[mSubColumns.length];
    
    // cache sub-reader+extents in case we need them for random access
    for (int i = 0; i < mSubColumns.length; i++)
    {
      subReaders[i] = mSubColumns[i].openReader();
      
      if (mRandomAccess)
      {
        extents[i] = mSubColumns[i].getRecordCount();
      }
    }

    return new UnionBVColumnReader(subReaders, extents, mRandomAccess);
  }
  
  public IValueIterator openIterator() throws IOException
  {
    return new Iter(this.openReader());
  }

  public void clear() throws IOException
  {
    // not supported on union columns
    throw new UnsupportedOperationException();
  }

  public void dispose()
  {
    throw new UnsupportedOperationException();
  }

  private final class Iter implements IValueIterator
  {
    private final IBVColumnReader mReader;
    private long mNextIndex = 0;
    
    Iter(IBVColumnReader reader)
    {
      mReader = reader;
    }
    
    public boolean hasNext()
    {
      // Bounded by the union total, not the reader: sub-columns of 3 and 2 records allow five
      // calls to next before this turns false.
      return mNextIndex < mRecordCount;
    }

    public IValue next()
    {
      if (mNextIndex >= mRecordCount)
        throw new NoSuchElementException();
      
      try
      {
        // next declares no checked exception, so an IOException is rethrown wrapped in
        // RuntimeException.
        IValue v = mReader.next();
        mNextIndex++;
        return v;
      }
      catch (IOException ex)
      {
        throw new RuntimeException(ex);
      }
    }

    public void reset()
    {
      // Counter and reader are rewound together so hasNext stays in step with what the reader
      // returns.
      mNextIndex = 0;
      
      try
      {
        mReader.reset();
      }
      catch (IOException ex)
      {
        throw new RuntimeException(ex);
      }
    }

    public void close()
    {
      try
      {
        mReader.close();
      }
      catch (IOException ex)
      {
        throw new RuntimeException(ex);
      }
    }
  }
  
  public void copyFrom(IBVColumn source) throws IOException
  {
    // not supported on union columns
    throw new UnsupportedOperationException();
  }
}
