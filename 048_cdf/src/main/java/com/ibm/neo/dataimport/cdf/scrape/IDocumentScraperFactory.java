/*
 * Reports which DocumentTypes it can scrape, optionally filtered by configuration properties, and
 * builds a scraper for one of those types bound to a given CDFService.
 */
package com.ibm.neo.dataimport.cdf.scrape;

import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.cdf.CDFService;
import com.ibm.neo.dataimport.cdf.DocumentType;

import java.util.Properties;

public interface IDocumentScraperFactory {

    DocumentType[] getSupportedDocumentTypes();

    DocumentType[] getSupportedDocumentTypes(Properties properties);
    
    IDocumentScraper create(DocumentType documentType, CDFService cdfService) throws WAImportException;
}
