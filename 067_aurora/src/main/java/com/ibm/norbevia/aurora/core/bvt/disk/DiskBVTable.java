/*
 * Keeps a table as a list of disk columns whose files sit in one directory, one numbered data file
 * per column. Table appenders and readers are built by opening one column appender or reader per
 * column and wrapping them in the default table appender and reader, so a row value maps to the
 * column at the same list index. Column ids only increase, so dropping a column never frees its
 * file name for reuse.
 */
package com.ibm.norbevia.aurora.core.bvt.disk;

import com.ibm.norbevia.aurora.api.query.data.IValueTupleIterator;
import com.ibm.norbevia.aurora.core.bvt.BVTableIteratorAdapter;
import com.ibm.norbevia.aurora.core.bvt.DefaultBVTableAppender;
import com.ibm.norbevia.aurora.core.bvt.DefaultBVTableReader;
import com.ibm.norbevia.aurora.core.bvt.IBVColumn;
import com.ibm.norbevia.aurora.core.bvt.IBVTable;
import com.ibm.norbevia.aurora.core.bvt.IBVTableAppender;
import com.ibm.norbevia.aurora.core.bvt.IBVTableReader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.io.FileUtils;

/**
 * An on-disk implementation of IBVTable.
 * 
 * For each column in table, maintain (via DiskBVColumn):
 * - index file with 8 byte longs holding the byte offset 
 * of the i'th appended value (if random access is supported)
 * - data file with concatenated serialized instances of IValue
 *
 */
public class DiskBVTable implements IBVTable{
    
    private final String mDataDirPath;
    private final ArrayList<DiskBVColumn> mColumns;
    private final boolean mRandomAccess;
    private int mNextColId;
    
    public DiskBVTable(String dataDirPath){
        mColumns = new ArrayList<DiskBVColumn>();
        mNextColId = 0;
        mDataDirPath = dataDirPath;
        // Tables built without the flag are random access.
        mRandomAccess = true;
    }
    
    public DiskBVTable(String dataDirPath, boolean isRandomAccess){
        mColumns = new ArrayList<DiskBVColumn>();
        mNextColId = 0;
        mDataDirPath = dataDirPath;
        mRandomAccess = isRandomAccess;
    }

    public boolean isRandomAccess(){
        return mRandomAccess;
    }
    
    public String getDataDirPath(){
        return mDataDirPath;
    }
    
    public long numRows() {
        if(mColumns.isEmpty()){
            return 0;
        }
        // The first column's count stands for the table; appending through one table appender adds
        // one value to every column.
        return mColumns.get(0).getRecordCount();
    }

    public int numColumns(){
        return mColumns.size();
    }

    public IBVColumn[] getColumns(){
        // A new array on each call, so changing it does not alter the table's column list.
        return mColumns.toArray(new IBVColumn[0]);
    }

    public DiskBVColumn getColumn(int index){
        return mColumns.get(index);
    }
    
    public int indexOf(IBVColumn col){
        for(int i = 0; i < mColumns.size(); i++){
            // DiskBVColumn does not override equals, so this is an identity match as in
            // dropColumn.
            if(mColumns.get(i).equals(col)){
                return i;
            }
        }
        return -1;
    }
    
    public DiskBVColumn newColumn(){
        // With data directory "/t", the first column gets "/t/0.bvc" and the next "/t/1.bvc" on a
        // system using '/' as separator.
        DiskBVColumn col = 
                new DiskBVColumn(mDataDirPath + File.separatorChar + 
                                    mNextColId++ + ".bvc", mRandomAccess);
        mColumns.add(col);
        return col;
    }

    public void dropColumn(int index){
        // Removal shifts later columns down by one index before the column's files are deleted.
        DiskBVColumn col = mColumns.remove(index);
        col.dispose();
    }
    
    public void dropColumn(IBVColumn col){
        Iterator<? extends IBVColumn> colIter = mColumns.iterator();
        while(colIter.hasNext()){
            if(colIter.next() == col){
                colIter.remove();
                col.dispose();
                return;
            }
        }
        throw new RuntimeException("Column not in table: " + String.valueOf(col));
    }

    public IBVTableAppender openAppender() throws IOException {
        DiskBVColumnAppender[] appenders = new DiskBVColumnAppender[mColumns.size()];
        try{
            for(int i = 0; i < mColumns.size(); i++){
                appenders[i] = mColumns.get(i).openAppender();
            }
        }
        catch(Exception ex){
            // Slots still null were never opened; only the appenders opened before the failure are
            // closed.
            for(int i = 0; i < mColumns.size(); i++){
                if(null != appenders[i]){
                    appenders[i].close();
                }
            }
            // Only IOException or a RuntimeException can leave the try, so one of these casts
            // always applies.
            if(ex instanceof IOException){
                throw (IOException) ex;
            }
            else{
                throw (RuntimeException) ex;
            }
        }
        return new DefaultBVTableAppender(appenders);
    }

    public IBVTableReader openReader() throws IOException {
        DiskBVColumnReader[] readers = new DiskBVColumnReader[mColumns.size()];
        try{
            for(int i = 0; i < mColumns.size(); i++){
                readers[i] = mColumns.get(i).openReader();
            }
        }
        catch(Exception ex){
            for(int i = 0; i < mColumns.size(); i++){
                if(null != readers[i]){
                    readers[i].close();
                }
            }
            if(ex instanceof IOException){
                throw (IOException) ex;
            }
            else{
                throw (RuntimeException) ex;
            }
        }
        return new DefaultBVTableReader(readers);
    }
    
    public IValueTupleIterator openIterator() throws IOException{
        // The row count is taken now, so the iterator ignores rows appended after it is opened.
        return new BVTableIteratorAdapter(openReader(), numRows());        
    }
    
    public void clear() throws IOException {
        for(DiskBVColumn c : mColumns){
            c.clear();
        }
    }
    
    public void dispose(){
        for(DiskBVColumn c : mColumns){
            c.dispose();
        }
        mColumns.clear();
        try{
            File dataDir = new File(mDataDirPath);
            if(dataDir.exists()){
                // Deleting the whole directory also removes any files the column deletes left
                // behind; IOException is rethrown unchecked because dispose declares none.
                FileUtils.deleteDirectory(dataDir);
            }
        }
        catch(IOException ex){
            throw new RuntimeException(ex);
        }
    }
}
