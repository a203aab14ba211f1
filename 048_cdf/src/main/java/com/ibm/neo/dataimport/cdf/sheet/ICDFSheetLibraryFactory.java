/*
 * Builds a sheet library for a CDFService; any failure surfaces as a checked Exception.
 */
package com.ibm.neo.dataimport.cdf.sheet;

import com.ibm.neo.dataimport.cdf.CDFService;

public interface ICDFSheetLibraryFactory {

	ICDFSheetLibrary create( final CDFService cdfService ) throws Exception;
	
}
