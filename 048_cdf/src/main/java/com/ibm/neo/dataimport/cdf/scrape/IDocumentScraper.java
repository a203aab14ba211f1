/*
 * Turns a document, read from a stream or a file, into a ScrapeResult for the DocumentType this
 * scraper handles, with title, source and options supplied by the caller.
 */
package com.ibm.neo.dataimport.cdf.scrape;

import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.cdf.CDFService;
import com.ibm.neo.dataimport.cdf.DocumentType;

import java.io.File;
import java.io.InputStream;

public interface IDocumentScraper {

    CDFService getCDFService();

    DocumentType getDocumentType();

    ScrapeResult scrape(String title, String source, InputStream stream, ScrapeOptions options) throws WAImportException;

    ScrapeResult scrape(String title, String source, File file, ScrapeOptions options) throws WAImportException;
}
