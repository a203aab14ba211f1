package com.ibm.neo.dataimport.cdf;

import com.ibm.neo.dataimport.cdf.scrape.ScrapeOptions;
import com.ibm.neo.dataimport.cdf.scrape.ScrapeResult;
import com.ibm.neo.dataimport.cdf.scrape.archive.ZipScraperFactory;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheet;
import com.ibm.neo.dataimport.cdf.sheet.impl.LocalSheetLibraryFactory;

import java.io.File;
import java.util.Properties;

/**
 * Example host of CDFService: scrapes a document (CSV, XLSX, XLS or a ZIP of them) into sheets
 * under a folder and prints each sheet's folder, which Sheet2CSV dumps.
 * Arguments: the document, the sheet folder.
 */
public class ScrapeExample {

    /**
     * args[0] is the document and args[1] the sheet folder. Fewer arguments throw
     * ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception {
        File doc = new File(args[0]);
        File dir = new File(args[1]);
        Properties config = new Properties();
        config.setProperty(CDFService.PROP_SHEET_LIB_FACTORY, LocalSheetLibraryFactory.class.getName());
        config.setProperty(CDFService.PROP_SHEET_DATA_DIR, dir.getPath());
        // The archive folder sits inside the sheet folder.
        config.setProperty(LocalSheetLibraryFactory.PROP_ARCHIVE_DIR, new File(dir, "archive").getPath());
        config.setProperty(ZipScraperFactory.PROP_ZIP_AS_WORKBOOK, "true");
        // Not disposed: dispose deletes the sheet folder.
        CDFService service = new CDFService(config, null);
        ScrapeResult result = service.scrapeDocument(doc.getName(), null, doc, new ScrapeOptions());
        for (ICDFSheet sheet : result.getSheets().values()) {
            // Each printed folder can be passed to Sheet2CSV with an output path, as
            // scrapesXlsxAndDumpsItsSheet does.
            System.out.println(sheet.getDataDirectory().getPath());
        }
    }
}
