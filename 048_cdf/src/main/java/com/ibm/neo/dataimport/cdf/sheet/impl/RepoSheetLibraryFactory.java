/*
 * Builds a RepoSheetLibrary that extracts sheets under the sheet cache directory the given
 * CDFService reports.
 */
package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.dataimport.cdf.CDFService;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetLibrary;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetLibraryFactory;

/**
 * Factory that creates {@link RepoSheetLibrary} instances using the service's sheet cache directory.
 * 
 */
public class RepoSheetLibraryFactory implements ICDFSheetLibraryFactory {
	/* ---------------------------------------- Constructors ---------------------------------------- */

	public RepoSheetLibraryFactory() {
	}

	/* ---------------------------------------- Methods ---------------------------------------- */

	@Override
	public ICDFSheetLibrary create(CDFService service) throws Exception {
		// If the service reports a null cache directory, the constructor throws
		// NullArgumentException, and create passes it on.
		return new RepoSheetLibrary(service.getSheetCacheDir());
	}
}
