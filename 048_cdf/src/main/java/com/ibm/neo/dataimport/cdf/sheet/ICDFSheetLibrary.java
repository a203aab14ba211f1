/*
 * Contract for a store of sheets keyed by sheet ID. A manifest describes the stored sheets, and
 * sheets can be loaded, stored and removed by ID, with unknown IDs declared to raise
 * NoSuchSheetException. Loaded sheets may be cached, and the cache can be checked or dropped per
 * ID.
 */
package com.ibm.neo.dataimport.cdf.sheet;

import java.io.IOException;
import java.util.Date;

public interface ICDFSheetLibrary {
	
	
	IManifestEntry[] getManifest() throws IOException;
	IManifestEntry getManifestEntry( final String sheetId ) throws IOException, NoSuchSheetException;
	
	
	ICDFSheet load( final String sheetId ) throws IOException, NoSuchSheetException;
	void store( final ICDFSheet sheet ) throws IOException;
	
	
	void remove( final String sheetId ) throws IOException, NoSuchSheetException;
	
	
	boolean isCached( final String sheetId );
	void uncache( final String sheetId ) throws IOException;
	
	
	void clear() throws IOException;
	
	
	void dispose();
	
	
	
	
	// ----------------------------------------------------------------------------------------------------
	
	public interface IManifestEntry {
		
		String getSheetId();
		String getArchiveName();
		Date getLastUpdateDate();
		public boolean isPartitioned();
		public long getSize();
	}
	

}
