/*
 * Carries what a scrape produced: the scraped DocumentModel and a name-keyed map of sheets, which
 * starts empty and is filled through the map returned by getSheets.
 */
package com.ibm.neo.dataimport.cdf.scrape;

import com.ibm.neo.dataimport.cdf.sheet.ICDFSheet;
import com.ibm.neo.dataimport.nodel.DocumentModel;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Result of a <code>IDocumentScraper</code> scrape operation.
 */
public final class ScrapeResult {
    /** The scraped document. */
    private DocumentModel mDocument;

    /** Zero, one or more sheet(s) is/are in this dictionary. */
    private final Map<String, ICDFSheet> mSheets = new HashMap<String, ICDFSheet>();

    /**
     * The document stays null with this constructor.
     */
    public ScrapeResult() {
    }

    public ScrapeResult(DocumentModel document) {
        mDocument = document;
    }

    public DocumentModel getDocument() {
        return mDocument;
    }

    /**
     * Callers add or remove sheets through this live map; there is no separate setter.
     */
    public Map<String, ICDFSheet> getSheets() {
        return mSheets;
    }

    @Override
    public String toString() {
        ToStringBuilder builder = new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE);
        // Only the sheet names are printed, not the sheet contents.
        return builder.append("document", mDocument).append("sheets", mSheets.keySet()).toString();
    }
}
