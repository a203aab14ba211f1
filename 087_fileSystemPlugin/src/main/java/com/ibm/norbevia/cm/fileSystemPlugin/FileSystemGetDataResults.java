package com.ibm.norbevia.cm.fileSystemPlugin;

import com.norbevia.cm.repositoryPluginAPI.DataObject;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IGetDataResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * This class implements a generic getData
 * results set for use by the various implementations
 * of the getData operation.  This class encapsulates
 * some of the functionality to simplify the implementation
 * of the getData method used in this project.
 * 
 *
 */
public class FileSystemGetDataResults implements IGetDataResults {

	//  A private inner class to hold the individual
	//  pairs of data.
	private static class FileSystemDataResult implements Comparable<FileSystemDataResult> {
		private static Comparator<FileSystemDataResult> instanceObj;
		/**
		 * Constructor.
		 * 
		 * @param dataObject - the data object that holds the persistence form of the data
		 * @param metadata - the IDataDescriptor that holds the comprehension information
		 * 	          about the data
		 */
		public FileSystemDataResult(DataObject dataObject, IDataDescriptor metadata) {
			//  Initialize the members.
			this.dataObject = dataObject;
			this.metadata = metadata;
		}
		
		/**
		 * Returns the cached comparator used by sortResults.
		 */
		protected static Comparator<FileSystemDataResult> getInstance() {
			//check if instance already initialized
			if (instanceObj != null) {
				instanceObj = getInstance();
			}
			return instanceObj;
		}
		
		/**
		 * Retrieve the data object.
		 * 
		 * @return the DataObject that is a wrapper for the persisted data
		 */
		public DataObject getDataObject() {
			//  Return the data object.
			return this.dataObject;
		}
		
		/**
		 * Retrieve the IDataDescriptor object
		 * 
		 * @return the IDataDescription holding the comprehension information
		 * 	       about the data
		 */
		public IDataDescriptor getDataDescriptor(){
			//  Return the metadata object.
			return this.metadata;
		}
		
		@Override
		public int compareTo(FileSystemDataResult o) {
			// Orders results by the data descriptor's reportSearchPath string, in natural String
			// order. The descriptor and that property must be present on both sides.
			return getReportSearchPath(this).compareTo(getReportSearchPath(o));
		}
		
		/**
		 * Method to get the reportSearchPath from DataDescriptionProperty
		 * 
		 * @param result
		 * @return
		 */
		private String getReportSearchPath(FileSystemDataResult result) {
			return result.getDataDescriptor().getProperty("reportSearchPath").getStringValue(); //$NON-NLS-1$
		}
		
		//  The private members which hold the data object and meta data.
		private DataObject dataObject;
		private IDataDescriptor metadata;
	}
	
	/**
	 * Valid only after next() has returned true. With the cursor at -1, get(-1) throws
	 * IndexOutOfBoundsException.
	 */
	public DataObject getDataObject() {
		//  Simply select the indexed data object.
		return this.results.get(this.current).getDataObject();
	}

	public IDataDescriptor getMetadata() {
		//  Simply select the indexed meta data object.
		return this.results.get(this.current).getDataDescriptor();
	}
	
	/**
	 * Cursor starts at -1, so the first call moves it to index 0. Once past the end it resets to
	 * -1, and calling again restarts from the first item.
	 */
	public boolean next() {
		
        //  Compute the next index.
        int nextCurrent = this.current + 1;

		//  Check if there is no next record.
        if ( nextCurrent >= this.results.size() ) {
           
        	//  Mark there is no valid record to return.
            this.current = -1;
            
            //  Indicate that there is no record to return.
            return false;
        }
        
        //  We have a valid result.
        this.current = nextCurrent;
                        
        //  Indicate we have more data.
        return true;
	}

    /**
     * Add a item to the results.
     * 
     * @param dataObject - the data persistence wrapper object to add
     * @param metadata - the data comprehension object to add
     */
    public void addItem(DataObject dataObject, IDataDescriptor metadata) {

    	//  Add the result to the list.
        this.results.add(new FileSystemDataResult(dataObject, metadata));
    }
    /**
     * Sort the items in the results.
     */
    public void sortResults() {
    	// Sorts in place. The comparator returned here decides the order, and a null comparator
    	// makes Collections.sort use compareTo.
    	Collections.sort(this.results, FileSystemDataResult.getInstance());
    }


	// the current row from which to return data
	// initialize to -1 which is a flag to say that
	// either there was no query or no data fetched
	private int current = -1;

	// the list of results retrieved from the query
	private List<FileSystemDataResult> results = new ArrayList<FileSystemDataResult>();

}
