package com.ibm.norbevia.aurora.api.importer.importspec.action;

import com.ibm.norbevia.aurora.api.importer.importspec.EDocumentType;
import com.ibm.icu.util.ULocale;

import java.io.InputStream;

/**
 * Import Action representing the creation of a model from Excel or CSV files
 *
 */
@Deprecated
public interface IImportDocumentAction extends IImportDatasetAction
{

	/**
	 * Get the file locale
	 * @return the Locale
	 */
	ULocale getDeployLocale();

	/**
	 * Specify the file locale.
	 * The default is root (unicode languages and regions).
	 * @param locale A valid locale for the document
	 */
	void setDeployLocale(ULocale locale);

	/**
	 * Get the document type
	 * @return the DocumentType
	 */
	EDocumentType getDocumentType();
	
	/**
	 * Specify the document type of the passed in document.
	 * If no document type is set, or the value passed in is AUTO, then the imported will rely on the filename extension.
	 * @param type document type to import
	 */
	void  setDocumentType(EDocumentType type);
	
	/**
	 * Get the document filename
	 * @return the document filename
	 */
	String getDocumentFilename();

	/**
	 * Set the document filename value
	 * @param docFilename filename of document
	 */
	void setDocumentFilename(String docFilename);
	
	/**
	 * Get the document checksum
	 * @return the checksum
	 */
	String getDocumentChecksum();
	
	/**
	 * Set the document checksum
	 * @param docChecksum the checksum identified for a document 
	 */
	void setDocumentChecksum(String docChecksum);
	
	/**
	 * Get the document stream to be imported
	 * @return the document stream
	 */
	InputStream getDocumentStream();

	/**
	 * set the document stream to be imported
	 * @param inputStream the stream to us for this document
	 */
	void setDocumentStream(InputStream inputStream);

	/**
	 * @return name of Excel data source used in the action
	 */
	String getDataSourceName();
	
	/**
	 * Sets a name of Excel data source used in the action
	 * 
	 * @param dataSourceName name of the data source
	 */
	void setDataSourceName(String dataSourceName);
	
}
