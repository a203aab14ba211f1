package com.ibm.norbevia.aurora.api.importer.importspec.action;

import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

import java.util.List;
import java.util.Locale;

/**
 * A generic interface for the Import action that supports import of dataset
 *
 */
@Deprecated
public interface IImportDatasetAction extends IImportAction  {
	
	/**
	 * Get the data locale.  
	 * @return the data locale
	 */
	ULocale getDataLocale();

	/**
	 * Set the data locale.
	 * The default is root (unicode languages and regions).
	 * @param dataLocale A valid ULocale which will be used for all numeric and date data in this document
	 */
	void setDataLocale(ULocale dataLocale);
	
	
	/**
	 * Set the data locale, defaults to root
	 * @param dataLocale A valid Locale which will be used for all numeric and date data in this document
	 */
	void setDataLocale(Locale dataLocale);

	/**
	 * Get the TimeZone to be used.
	 * The default is GMT 
	 * @return the current TimeZone being used
	 */
	TimeZone getTimeZone();
	
	/**
	 * Specify the TimeZone of the imported dataset. 
	 * The default is UTC (GMT)
	 * @param timezone the imported document's TimeZone. If null, then UTC is used.
	 */
	void  setTimeZone(TimeZone timezone);

	/**
	 * Get a list of null tokens
	 * @return A list of strings
	 */
	List<String> getNullTokens();
	
	/**
	 * The null tokens parameter is a set of optional null tokens ("null aliases") that should be interpreted
	 * as "null" when they are found in the imported data.
	 * @param nulltokens a list of strings which will denote null values in the imported document
	 */
	void  setNullTokens(List<String> nulltokens);

	/**
	 * If empty data items are encountered during import, this flag
	 * determines if they should simply be dropped.  Otherwise an exception
	 * is thrown if empty data items are encountered.
	 * 
	 * @return flag indicating whether to drop empty data items
	 */
	boolean getDropEmptyDataItems();
	
	/**
	 * If empty data items are encountered during import, this flag
	 * determines if they should simply be dropped.  Otherwise an exception
	 * is thrown if empty data items are encountered.
	 * 
	 */
	void setDropEmptyDataItems(boolean dropEmptyItems);


}
