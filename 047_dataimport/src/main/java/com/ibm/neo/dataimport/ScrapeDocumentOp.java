/*
 * Scrapes a physical file through the CDF service into a result holding the sheets it created. If
 * the operation is canceled, it removes and destroys those sheets. doScrape and cancelImpl are
 * both synchronized on this operation, so a cancel waits until a running scrape returns before
 * cleaning up. Errors other than WAImportException are wrapped as its cause.
 */
package com.ibm.neo.dataimport;

import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.cdf.CDFService;
import com.ibm.neo.dataimport.cdf.scrape.ScrapeOptions;
import com.ibm.neo.dataimport.cdf.scrape.ScrapeResult;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheet;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetLibrary;
import com.ibm.neo.dataimport.resource.FileResource;
import com.ibm.neo.util.ops.CallableOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Asynchronous operation to scrape a document and create one or more sheets.
 */
public class ScrapeDocumentOp extends CallableOperation<ScrapeResult> {
    private static final Logger LOG = LoggerFactory.getLogger(ScrapeDocumentOp.class);
    private final ImportService mImportService;
    private final FileResource mResource;
    private final String mMimeType;
    private final ScrapeOptions mOptions;

    public ScrapeDocumentOp(ImportService importService, FileResource resource, String mimeType, ScrapeOptions options) {
        mImportService = importService;
        mResource = resource;
        mMimeType = mimeType;
        mOptions = options;
        // Total work is the resource length, so progress is counted in the units that length()
        // returns.
        setTotalWork(resource.length());
    }
    
    /* (non-Javadoc)
     * @see com.ibm.neo.util.ops.CallableOperation#callImpl()
     */
    @Override
    protected ScrapeResult callImpl() throws Exception {
        // WAImportException is rethrown as is, and any other failure from the scrape is wrapped so
        // callers see a single exception type.
        try {
            return doScrape();
        } catch (WAImportException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new WAImportException.Builder().withCause(ex).build();
        }        
    }
    
    private synchronized ScrapeResult doScrape() throws Exception {
        CDFService cdfService = mImportService.getCDFService();
        return cdfService.scrapeDocument(mResource.getName(), mMimeType, mResource.getPhysicalFile(), mOptions);
    }

    /* (non-Javadoc)
     * @see com.ibm.neo.util.ops.CallableOperation#cancelImpl()
     */
    @Override
    protected synchronized void cancelImpl() {
        // When no result is available, getResult gives null and there is nothing to clean up.
        ScrapeResult result = getResult();
        if (null != result) {
            ICDFSheetLibrary sheetLib = mImportService.getCDFService().getSheetLibrary();

            // Clean-up any sheets that were created, if canceled
            for (ICDFSheet s : result.getSheets().values()) {            
                // Removal from the library and destroy run in separate try blocks. A failure in
                // either step, or on one sheet, is logged and the remaining steps and sheets are
                // still attempted.
                try {
                    sheetLib.remove(s.getId());
                } catch (Exception ex) {
                    LOG.error(ex.getLocalizedMessage(), ex);                
                }
                try {
                    s.destroy();
                } catch (Exception ex) {
                    LOG.error(ex.getLocalizedMessage(), ex);                
                }
            }
        }        
    }
}
