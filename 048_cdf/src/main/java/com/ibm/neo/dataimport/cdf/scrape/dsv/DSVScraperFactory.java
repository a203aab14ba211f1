/*
 * Declares the DSV document type, listing the csv, tsv, tab and txt extensions and four MIME
 * types, and builds a DSVScraper for it. Both getSupportedDocumentTypes overloads return a
 * one-element array holding that type, and the config argument is not read. create rejects any
 * other type with an unsupported-file-type import error that names the type.
 */
package com.ibm.neo.dataimport.cdf.scrape.dsv;

import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.EImportMessageContext;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.cdf.CDFService;
import com.ibm.neo.dataimport.cdf.DocumentType;
import com.ibm.neo.dataimport.cdf.scrape.IDocumentScraper;
import com.ibm.neo.dataimport.cdf.scrape.IDocumentScraperFactory;
import com.ibm.neo.messages.exceptions.NeoImportError;

import java.util.Properties;

public class DSVScraperFactory implements IDocumentScraperFactory {
	
	public static final DocumentType DSV_DOC_TYPE = 
			new DocumentType(
					"dsv",
					"Delimiter-Separated Value",
					new String[]{ "csv", "tsv", "tab", "txt" },
					new String[] { "application/csv", "text/csv", "text/tab-separated-values", "text/plain" },
					false,
					false
					);

	public DSVScraperFactory() {
	}
	
	@Override
	public DocumentType[] getSupportedDocumentTypes() {
		return getSupportedDocumentTypes(null);
	}
	
	@Override
	public DocumentType[] getSupportedDocumentTypes(Properties config) {
		return new DocumentType[]{ DSV_DOC_TYPE };
	}

	@Override
	public IDocumentScraper create(DocumentType type, CDFService cdfService) throws WAImportException {
		if (!DSV_DOC_TYPE.equals(type)) {
			throw WAImportException.newBuilder()
					.withMessage(NeoImportError.FILE_TYPE_UNSUPPORTED, type.getTypeName())
					.withConditionCode(EImportMessageCode.FILE_TYPE_UNSUPPORTED)
					.withContextAttribute(EImportMessageContext.DOCUMENT_TYPE, type.getTypeName())
					.build();
		}
		// Each call returns a new scraper bound to the given service.
		return new DSVScraper(cdfService);
	}
}
