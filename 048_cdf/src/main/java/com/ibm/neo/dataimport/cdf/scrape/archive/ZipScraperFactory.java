/*
 * Decides whether ZIP archives are offered as a supported document type and builds the scraper for
 * them. ZIP is offered only when the caller's configuration opts in through PROP_ZIP_AS_WORKBOOK,
 * and create returns a ZipScraper only for ZIP_DOC_TYPE.
 */
package com.ibm.neo.dataimport.cdf.scrape.archive;

import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.EImportMessageContext;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.cdf.CDFService;
import com.ibm.neo.dataimport.cdf.DocumentType;
import com.ibm.neo.dataimport.cdf.scrape.IDocumentScraper;
import com.ibm.neo.dataimport.cdf.scrape.IDocumentScraperFactory;
import com.ibm.neo.messages.exceptions.NeoImportError;

import java.util.Properties;

/**
 * The factory responsible for creating ZipScraper instances.
 *
 */
public class ZipScraperFactory implements IDocumentScraperFactory {

	/**
	 * Configuration key read with Boolean.parseBoolean, so only a case-insensitive "true" enables
	 * ZIP support; a missing key or any other value leaves it off.
	 */
	public static final String PROP_ZIP_AS_WORKBOOK = "com.ibm.neo.dataimport.cdf.scrape.archive.zip-as-workbook";
	
	/** The ZIP document type */
	public static final DocumentType ZIP_DOC_TYPE = new DocumentType("zip", "ZIP Archive", new String[]{"zip"}, new String[]{"application/zip"}, false, true);
	
	/**
	 * @see com.ibm.neo.dataimport.cdf.scrape.IDocumentScraperFactory#getSupportedDocumentTypes()
	 */
	@Override
	public DocumentType[] getSupportedDocumentTypes() {
		// Passing a null configuration means this no-argument form always returns an empty array.
		return getSupportedDocumentTypes(null);
	}

	
	/**
	 * @see com.ibm.neo.dataimport.cdf.scrape.IDocumentScraperFactory#getSupportedDocumentTypes(Properties)
	 * @param config input properties
	 */
	@Override
	public DocumentType[] getSupportedDocumentTypes(Properties config) {
		//If a ZIP file is detected, do we treat it as an archive?  Or a spreadsheet?
        if (config != null && 
        	Boolean.parseBoolean(config.getProperty(PROP_ZIP_AS_WORKBOOK))) {
			// A fresh array is built on each call, so callers cannot alter a shared one.
			return new DocumentType[] { ZIP_DOC_TYPE };
        }
        
		// With no opt-in, this factory claims no document types at all.
		return new DocumentType[0];
	}
	
	/**
	 * @see com.ibm.neo.dataimport.cdf.scrape.IDocumentScraperFactory#create(com.ibm.neo.dataimport.cdf.DocumentType, com.ibm.neo.dataimport.cdf.CDFService)
	 */
	@Override
	public IDocumentScraper create(DocumentType aDocType, CDFService aCDFService) throws WAImportException {
		if (ZIP_DOC_TYPE.equals(aDocType)) {
			return new ZipScraper(aCDFService);
		}
		
		// Any type other than ZIP is rejected, with its type name given both in the message and as
		// document-type context.
		throw WAImportException.newBuilder()
			.withMessage(NeoImportError.FILE_TYPE_UNSUPPORTED, aDocType.getTypeName())
			.withConditionCode(EImportMessageCode.FILE_TYPE_UNSUPPORTED)
			.withContextAttribute(EImportMessageContext.DOCUMENT_TYPE, aDocType.getTypeName())
			.build();
	}
}
