/*
 * Stores one column as a data file of binary-encoded values plus, when random access is on, an
 * index file of 8-byte start offsets, and hands out appenders and readers that work on those
 * files. The record count is held only in memory: appenders raise it, readers and iterators use it
 * as their end bound, and copyFrom, clear and dispose set it directly. clear deletes the files and
 * the next appender recreates them, while dispose deletes them without throwing.
 */
package com.ibm.norbevia.aurora.core.bvt.disk;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.query.data.IValueIterator;
import com.ibm.norbevia.aurora.core.bvt.IBVColumn;
import com.ibm.norbevia.aurora.core.bvt.IBVColumnAppender;

import java.io.File;
import java.io.IOException;
import java.util.NoSuchElementException;

import org.apache.commons.io.FileUtils;

/**
 * An on-disk implementation of IBVColumn.
 * 
 * Maintains two files:
 * - index file with 8 byte longs holding the cumulative byte offset 
 * of the i'th appended value (if random access is supported).
 * - data file with concatenated serialized instances of IValue
 *
 */
public class DiskBVColumn implements IBVColumn{
    
    private final File mDataFile;
    private final File mIndexFile;
    private final boolean mRandomAccess;
    /**
     * Not read back from the files, so a new instance over existing files starts at zero.
     */
    private long mRecordCount;
    
    public DiskBVColumn(String dataFilePath, boolean isRandomAccess){
        mRecordCount = 0;
        mRandomAccess = isRandomAccess;
        mDataFile = new File(dataFilePath);
        if(mRandomAccess){
            // For "dir/0.bvc" the index lives at "dir/0.bvc.index".
            mIndexFile = new File(dataFilePath + ".index");
        }
        else{
            mIndexFile = null;
        }
    }
    
    public boolean isRandomAccess(){
        return mRandomAccess;
    }
    
    public File getDataFile(){
        return mDataFile;
    }
    
    public File getIndexFile(){
        return mIndexFile;
    }

    public long getRecordCount() {
        return mRecordCount;
    }

    public void setRecordCount(long recordCount){
        mRecordCount = recordCount;
    }
    
    public void incrementRecordCount(){
        mRecordCount++;
    }
    
    public DiskBVColumnAppender openAppender() throws IOException{    
        // make sure the parent directories exist
        FileUtils.forceMkdir(mDataFile.getParentFile());
        
        if(isRandomAccess()){
            DiskIndexAppender index = new DiskIndexAppender(mIndexFile); 
            // If the column appender cannot open its data file, the already opened index appender
            // is closed before the error is passed on.
            try{
                return new DiskBVColumnAppender(this, index, mDataFile);
            }
            catch(IOException ex){
                index.close();
                throw ex;
            } 
        }
        return new DiskBVColumnAppender(this, null, mDataFile);
    }
        
    public DiskBVColumnReader openReader() throws IOException{
        if(isRandomAccess()){
            DiskIndexReader indexReader = new DiskIndexReader(mIndexFile); 
            // Same cleanup as in openAppender, here for the index reader.
            try{
                return new DiskBVColumnReader(this, indexReader, mDataFile);
            }
            catch(IOException ex){
                indexReader.close();
                throw ex;
            }
        }
        return new DiskBVColumnReader(this, null, mDataFile);
    }
    

    public IValueIterator openIterator() throws IOException{
        return new Iter(openReader());        
    }
    
    /**
     * A disk source is copied file-for-file unless this column needs an index the source lacks;
     * any other source is re-encoded value by value through a fresh appender.
     */
    @Override
    public void copyFrom(IBVColumn source) throws IOException {
        // Example: a random access target with a non random access disk source takes the else
        // branch, so the index is rebuilt by appending.
        if (source instanceof DiskBVColumn
                && (!isRandomAccess() || ((DiskBVColumn) source).isRandomAccess())){
            DiskBVColumn sourceDiskColumn = (DiskBVColumn) source;
            // The index file is copied when both columns are random access.
            if(isRandomAccess() && sourceDiskColumn.isRandomAccess())
                FileUtils.copyFile(sourceDiskColumn.getIndexFile(), 
                        this.getIndexFile(), false);
            FileUtils.copyFile(sourceDiskColumn.getDataFile(), 
                    this.getDataFile(), false);
            // The file copy does not carry the in-memory count, so it is taken from the source.
            this.setRecordCount(source.getRecordCount());
        }
        else{
            // Appenders open files in append mode, so old files must go first or new values would
            // follow the old ones.
            if(this.isRandomAccess() && this.getIndexFile().exists()){
                FileUtils.forceDelete(this.getIndexFile());
            }
            if(this.getDataFile().exists()){
                FileUtils.forceDelete(this.getDataFile());
            }
            this.setRecordCount(0);
            IBVColumnAppender appender = this.openAppender();
            try{
                // The iterator is opened inside the appender's try, so the appender is closed even
                // if opening the iterator fails.
                IValueIterator iter = source.openIterator();
                try{
                    while(iter.hasNext()){
                        appender.append(iter.next());
                    }
                }
                finally{
                    iter.close();
                }
            }
            finally{
                appender.close();
            }
        }
    }
    
    @Override
    public void clear() throws IOException {
       this.setRecordCount(0);
       
       // forceDelete throws IOException if a file cannot be removed; the count is already zero by
       // then.
       if(this.isRandomAccess() && this.getIndexFile().exists()){
           FileUtils.forceDelete(this.getIndexFile());
       }
             
       if(this.getDataFile().exists()){
           FileUtils.forceDelete(this.getDataFile());
       }
    }
    
    @Override
    public void dispose(){
        this.setRecordCount(0);
        
        if(this.getDataFile().exists()){
            // A failed delete is not reported; the file is left for removal when the JVM exits.
            if(!this.getDataFile().delete()){
                this.getDataFile().deleteOnExit();
            }
        }
        
        if(this.isRandomAccess() && this.getIndexFile().exists()){
            if(!this.getIndexFile().delete()){
                this.getIndexFile().deleteOnExit();
            }
        }
    }
    
    /**
     * Iterates by counting against the column's live record count, so values appended while
     * iterating extend the run.
     */
    private final class Iter implements IValueIterator{
        private final DiskBVColumnReader mReader;
        private long mNextIndex;
        
        Iter(DiskBVColumnReader reader){
            mReader = reader;
            mNextIndex = 0;
        }
        
        public boolean hasNext() {
            return mNextIndex < mRecordCount;
        }

        public IValue next(){
            if(mNextIndex >= mRecordCount){
                throw new NoSuchElementException();
            }
            
            try {
                IValue v = mReader.next();
                // The count advances only after a successful read.
                mNextIndex++;
                return v;
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        }  
        
        public void reset(){
            mNextIndex = 0;
            
            try {
                mReader.reset();
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        }
        
        public void close(){
            try {
                mReader.close();
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        }
    }
}
