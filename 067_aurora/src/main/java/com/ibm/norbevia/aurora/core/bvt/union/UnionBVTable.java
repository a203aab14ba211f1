/*
 * Combines tables of equal column count into one read-only table whose rows are those of the
 * sub-tables in list order. The constructor checks counts, sums rows and builds one UnionBVColumn
 * per column index from that column of each sub-table. openReader opens a reader per union column
 * for a forward-only DefaultBVTableReader, and openIterator adapts that reader with the total row
 * count. Structural changes throw UnsupportedOperationException, while dispose goes to every
 * sub-table.
 */
package com.ibm.norbevia.aurora.core.bvt.union;

import com.ibm.norbevia.aurora.api.query.data.IValueTupleIterator;
import com.ibm.norbevia.aurora.core.bvt.BVTableIteratorAdapter;
import com.ibm.norbevia.aurora.core.bvt.DefaultBVTableReader;
import com.ibm.norbevia.aurora.core.bvt.IBVColumn;
import com.ibm.norbevia.aurora.core.bvt.IBVColumnReader;
import com.ibm.norbevia.aurora.core.bvt.IBVTable;
import com.ibm.norbevia.aurora.core.bvt.IBVTableAppender;
import com.ibm.norbevia.aurora.core.bvt.IBVTableReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UnionBVTable implements IBVTable
{
  private final List<IBVTable> mSubTables;
  private final List<UnionBVColumn> mColumns;
  private final long mRowCount;
  private final int mColumnCount;
  
  public UnionBVTable(List<IBVTable> subTables)
  {
    // Rejected because the column count is taken from the first table.
    if (subTables.isEmpty())
      throw new IllegalArgumentException("No tables were specified");
    
    mSubTables = subTables;
    mColumnCount = subTables.get(0).numColumns();
    
    long rowCount = 0;
    for (IBVTable t : subTables)
    {
      // Only counts are compared: tables of 3 and 4 columns fail here.
      if (t.numColumns() != mColumnCount)
        throw new IllegalArgumentException("Tables have inconsistent column count");
      
      // Rows are summed, e.g. 10 and 5 give 15.
      rowCount += t.numRows();
    }    
    
    mRowCount = rowCount;
    
    mColumns = new ArrayList<UnionBVColumn>(mColumnCount);
    IBVColumn[] subColumns;
    for (int i = 0;  i < mColumnCount; i++)
    {
      // A fresh array per column, since UnionBVColumn keeps the array it is given rather than
      // copying it.
      subColumns = new IBVColumn[mSubTables.size()];
      for (int j = 0; j < mSubTables.size(); j++)
      {
        subColumns[j] = mSubTables.get(j).getColumn(i);
      }
      
      mColumns.add(new UnionBVColumn(subColumns));
    }
  }
  
  public boolean isRandomAccess()
  {
	// note: union tables are *never* random access
    return false;
  }

  public long numRows()
  {
    return mRowCount;
  }

  public int numColumns()
  {
    return mColumnCount;
  }

  public IBVColumn[] getColumns()
  {
    // toArray gives a new array each call, so changing it leaves mColumns unchanged.
    return mColumns.toArray(new IBVColumn[0]);
  }

  public IBVColumn getColumn(int index)
  {
    return mColumns.get(index);
  }

  public int indexOf(IBVColumn col)
  {
    // UnionBVColumn does not override equals, so only the identical union column matches; a
    // sub-table's column gives -1.
    return mColumns.indexOf(col);
  }

  public IBVColumn newColumn()
  {
    // not supported on union tables
    throw new UnsupportedOperationException();
  }

  public void dropColumn(int index)
  {
    // not supported on union tables
    throw new UnsupportedOperationException();
  }

  public void dropColumn(IBVColumn col)
  {
    // not supported on union tables
    throw new UnsupportedOperationException();
  }
  
  public IBVTableAppender openAppender() throws IOException
  {
    // not supported on union tables
    throw new UnsupportedOperationException();
  }
  
  public IBVTableReader openReader() throws IOException
  {
    IBVColumnReader[] colReaders = new IBVColumnReader[mColumnCount];
    
    for (int i = 0; i < mColumnCount; i++)
    {
      colReaders[i] = mColumns.get(i).openReader();
    }
    
    // forward-only access - no random access
    return new DefaultBVTableReader(colReaders);
  }

  public IValueTupleIterator openIterator() throws IOException
  {
    // The row count bounds iteration, since the reader itself does not report an end.
    return new BVTableIteratorAdapter(openReader(), mRowCount);
  }

  public void clear() throws IOException
  {
    // not supported on union tables
    throw new UnsupportedOperationException();
  }
  
  public void dispose()
  {
    for (IBVTable t : mSubTables)
    {
      // Sub-tables are disposed directly because the union columns throw on dispose.
      t.dispose();
    }
  }

}
