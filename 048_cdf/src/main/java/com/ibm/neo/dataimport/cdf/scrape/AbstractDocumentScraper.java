/*
 * Base for document scrapers: it keeps the CDFService a scraper was created with and builds a
 * display title from a file path. When no file name is usable, the title falls back to the
 * document type plus the current time.
 */
package com.ibm.neo.dataimport.cdf.scrape;

import com.ibm.icu.text.DateFormat;
import com.ibm.neo.dataimport.cdf.CDFService;

import java.util.Date;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;

public abstract class AbstractDocumentScraper implements IDocumentScraper {
    protected final CDFService mCDFService;

    protected AbstractDocumentScraper(CDFService cdfService) {
        mCDFService = cdfService;
    }

    @Override
    public final CDFService getCDFService() {
        return mCDFService;
    }

    protected final String makeTitle(String fileName) {
        String title = null;

        if (null != fileName && fileName.length() > 0) {
            // FilenameUtils.getName drops the directory part, so "/data/in/sales.csv" gives
            // "sales.csv", and a path ending in a separator gives an empty string.
            title = FilenameUtils.getName(fileName);
        }

        if (null == title || title.length() == 0) {
            // The fixed pattern and US locale give a timestamp such as "2000-01-31 13:05:09",
            // whatever the default locale is.
            DateFormat df = DateFormat.getPatternInstance("yyyy-MM-dd HH:mm:ss", Locale.US);
            title = String.format("%s (%s)", getDocumentType().toString(), df.format(new Date()));
        }

        return title;
    }
}
