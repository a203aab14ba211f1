/*
 * Builds a BlobSheetLibrary from the service's blob store and sheet cache directory, asserting the
 * store is present first; a null cache directory is then rejected by the library's constructor
 * with NullArgumentException.
 */
package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.blobstore.IBlobStore;
import com.ibm.neo.dataimport.cdf.CDFService;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetLibrary;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetLibraryFactory;
import com.ibm.neo.util.Assertions;

public class BlobSheetLibraryFactory implements ICDFSheetLibraryFactory
{
	@Override
	public ICDFSheetLibrary create(CDFService service) throws Exception 
	{
		IBlobStore store = service.getBlobStore();
		Assertions.assertNotNull(store);
		
		return new BlobSheetLibrary(service.getSheetCacheDir(), store);
	}
}
