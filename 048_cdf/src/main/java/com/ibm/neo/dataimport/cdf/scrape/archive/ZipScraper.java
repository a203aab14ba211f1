package com.ibm.neo.dataimport.cdf.scrape.archive;

import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.cdf.CDFService;
import com.ibm.neo.dataimport.cdf.DocumentType;
import com.ibm.neo.dataimport.cdf.scrape.AbstractDocumentScraper;
import com.ibm.neo.dataimport.cdf.scrape.ScrapeOptions;
import com.ibm.neo.dataimport.cdf.scrape.ScrapeResult;
import com.ibm.neo.dataimport.cdf.scrape.dsv.DSVScraper;
import com.ibm.neo.dataimport.cdf.scrape.dsv.DSVScraperFactory;
import com.ibm.neo.dataimport.cdf.scrape.excel.AbstractExcelScraper;
import com.ibm.neo.dataimport.cdf.scrape.excel.ExcelScraperFactory;
import com.ibm.neo.dataimport.cdf.scrape.excel.XLSScraper;
import com.ibm.neo.dataimport.cdf.scrape.excel.XLSXScraper;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheet;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetLibrary;
import com.ibm.neo.dataimport.nodel.DocumentModel;
import com.ibm.neo.dataimport.nodel.DocumentSection;
import com.ibm.neo.dataimport.nodel.SheetInfo;
import com.ibm.neo.messages.exceptions.NeoImportError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.compress.utils.IOUtils;
import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A scraper for ZIP archives that contain workbooks.
 * Each entry in DSV or Excel format is turned into sheets; other entries are skipped.
 * Additionally, all sheets must have unique names.
 * Directories and "__MACOSX" entries are skipped, and sheets are named
 * after the base name of their entry.
 *
 */
public class ZipScraper extends AbstractDocumentScraper {
	private static final Logger LOGGER = LoggerFactory.getLogger(ZipScraper.class);
	
	/**
	 * Create a new scraper.
	 *
	 * @param cdfService The CDFService to use for tasks like sheet management.
	 *
	 * @throws NullPointerException if <code>cdfService</code> is <code>null</code>.
	 */
	protected ZipScraper(CDFService cdfService) {
		super(cdfService);
	}

	/**
	 * @see com.ibm.neo.dataimport.cdf.scrape.IDocumentScraper#getDocumentType()
	 */
	@Override
	public DocumentType getDocumentType() {
		return ZipScraperFactory.ZIP_DOC_TYPE;
	}
	
	/**
	 * @see com.ibm.neo.dataimport.cdf.scrape.AbstractDocumentScraper#scrape(java.lang.String, java.lang.String, java.io.InputStream, com.ibm.neo.dataimport.cdf.scrape.ScrapeOptions)
	 */
	@Override
	public ScrapeResult scrape(String aName, String aMime, InputStream aInputStream, ScrapeOptions aOptions) throws WAImportException {
		Objects.requireNonNull(aName);
		Objects.requireNonNull(aInputStream);
		ScrapeResult result = null;
		File tempFile = null;
		
		try {
			// The prefix is fixed, since the document name may be shorter than the three
			// characters createTempFile needs. The file goes into the sheet cache dir, not the
			// system temp dir.
			tempFile = File.createTempFile("zip", null, mCDFService.getSheetCacheDir());
			
			// Write the contents to a temp file then delegate to scrape(name, mime, file, options)
            try(FileOutputStream cachedFileStream = new FileOutputStream(tempFile)) {
            	IOUtils.copy(aInputStream, cachedFileStream);
            }
            
            // The file overload is used because ZipFile needs random access to the central
            // directory, which a plain stream cannot give.
            result = scrape(aName, aMime, tempFile, aOptions);
		}
		catch(IOException ex) {
			throw WAImportException.newBuilder()
             .withMessage(NeoImportError.IO_ERROR)
             .withConditionCode(EImportMessageCode.INTERNAL_ERROR)
             .withCause(ex)
             .build();
		}
		finally {
			if (tempFile != null) {
				// The temp copy is only needed during scraping. Sheets built from it are expected
				// not to depend on it, since it is deleted on both success and failure.
				if (!tempFile.delete()) {
					LOGGER.error("Failed to delete temp file. Will try again on JVM exit.", ZipScraper.class);
					tempFile.deleteOnExit();
				}
			}
		}
		
		return result;
	}

	/**
	 * @see com.ibm.neo.dataimport.cdf.scrape.AbstractDocumentScraper#scrape(java.lang.String, java.lang.String, java.io.File, com.ibm.neo.dataimport.cdf.scrape.ScrapeOptions)
	 */
	@Override
	public ScrapeResult scrape(String aName, String aMime, File aFile, ScrapeOptions aOptions) throws WAImportException {
		Objects.requireNonNull(aName);
		Objects.requireNonNull(aFile);
		boolean success = false;
		SortedMap<String,ICDFSheet> orderedSheets = null;
		// Every sheet built from the entries, also those a failure leaves out of orderedSheets.
		List<ICDFSheet> createdSheets = new ArrayList<ICDFSheet>();
				
		try {
			orderedSheets = getSheets(aFile, aOptions, createdSheets);

			// An archive with no DSV or Excel entries, or only skipped entries, is rejected here.
			// The finally block then runs with no sheets built, so there is nothing to discard.
			if (orderedSheets.size() < 1) {
				throw WAImportException.newBuilder()
	                .withMessage(NeoImportError.ZIP_NO_SUPPORTED_SHEETS)
	                .withConditionCode(EImportMessageCode.INVALID_FILE_FORMAT)
	                .build();
			}       
			
			ScrapeResult result = makeResult(aName, aMime, orderedSheets);
			success = true;
			return result;
		}
		finally {
			// Discard the sheets we created if we failed to return a document model.
			if (!success) {
				discardSheets(createdSheets);
			}
		}		
	}
	
	/**
	 * Extract any supported sheets from the ZIP file.
	 * In theory it is possible for the zip file to contain sheets at any depth within the zip file hierarchy.
	 * However, if a sheet at some depth contains a duplicate name, an error is generated.
	 *
	 * @param aFile The zip file.
	 * @param options The scrape options.
	 * @param createdSheets Receives every sheet built, so the caller can discard them on failure.
	 * @return A map of ICDFSheet objects keyed by name. The map is sorted by key (name).
	 * 
	 * @throws WAImportException
	 */
	private SortedMap<String,ICDFSheet> getSheets(File aFile, ScrapeOptions options, List<ICDFSheet> createdSheets) throws WAImportException {
		SortedMap<String,ICDFSheet> orderedSheets = new TreeMap<String, ICDFSheet>();
		
		// Unpack all Excel and DSV files into sheets and associate them with their names.
		try (ZipFile zip = new ZipFile(aFile)) {
			Enumeration<? extends ZipArchiveEntry> entries = zip.getEntries();
			
			while(entries.hasMoreElements()) {
				ZipArchiveEntry entry = entries.nextElement();
				String entryName = entry.getName();

				// Entries are filtered by name only: any path containing "__MACOSX" anywhere is
				// skipped, not just the top-level folder, and directory entries never reach the
				// extension lookup.
				if (!entry.isDirectory() && !entryName.contains("__MACOSX")) {
					getSheetsFromEntry(options, orderedSheets, zip, entry, entryName, createdSheets);
				}
			}
		} catch (IOException ex) {
			LOGGER.error("IO Error", ex);
			throw WAImportException.newBuilder()
					.withMessage(NeoImportError.IO_ERROR)
					.withConditionCode(EImportMessageCode.INTERNAL_ERROR)
					.withCause(ex)
					.build();
		}
		return orderedSheets;
	}

	/**
	 * Extract a sheet or sheets from the input zip entry and
	 * put it or them in the list of sheets.
	 *
	 * @param options
	 * @param orderedSheets
	 * @param zip
	 * @param entry
	 * @param entryName
	 * @param createdSheets
	 * @throws WAImportException
	 * @throws IOException
	 */
	 private void getSheetsFromEntry(ScrapeOptions options, SortedMap<String, ICDFSheet> orderedSheets, ZipFile zip, ZipArchiveEntry entry,
			String entryName, List<ICDFSheet> createdSheets) throws WAImportException, IOException {
		String extension = FilenameUtils.getExtension(entryName);
        String name = FilenameUtils.getBaseName(entryName);
		DocumentType docType = getDocumentType(extension);
        ICDFSheet sheet;
		if (DSVScraperFactory.DSV_DOC_TYPE.equals(docType)) {
			DSVScraper scraper = new DSVScraper(mCDFService);
			ScrapeResult dsvResult = scraper.scrape(entryName, null, zip.getInputStream(entry), options);
			createdSheets.addAll(dsvResult.getSheets().values());
			// Only the first sheet of the DSV result is taken. The throw for an empty archive
			// happens later in scrape, so this relies on the DSV scraper always returning at least
			// one sheet.
			sheet = dsvResult.getSheets().values().iterator().next(); // There is only 1.
			// Keys are entry base names with no folder, so "a/data.csv" and "b/data.csv" both map
			// to "data" and the second one fails the whole import. A CSV and a TSV with the same
			// base name collide the same way.
			if (null != orderedSheets.put(name, sheet)) {
				throw WAImportException.newBuilder()
						.withMessage(NeoImportError.ZIP_MULTIPLE_SHEETS_SAME_NAME)
						.withConditionCode(EImportMessageCode.INVALID_FILE_FORMAT)
						.build();
			}
		}
		else if (isExcelDocument(docType)) {
			// XLSB and XLSM types go to the XLSX scraper; only XLS uses the older-format scraper.
			// The docType is passed through so the scraper knows the variant.
			AbstractExcelScraper scraper = ExcelScraperFactory.XLS_DOC_TYPE.equals(docType) ? new XLSScraper(mCDFService, docType)
					: new XLSXScraper(mCDFService, docType);
			ScrapeResult scrapeResult = scraper.scrape(entryName, null, zip.getInputStream(entry), options);
			
			// Sheets produced by the scraper, keyed by sheet id.
			Map<String, ICDFSheet> sheets = scrapeResult.getSheets();
			createdSheets.addAll(sheets.values());
			
			processSections(name, scrapeResult.getDocument().getSections(), sheets, orderedSheets);
		}
	}

	 /**
	  * Put all sheet info in the document into the orderedSheets list using recursion.
	  *
	  * @param name
	  * @param sections
	  * @param sheets
	  * @param orderedSheets
	  * @throws WAImportException
	  */
	 private void processSections(String name, DocumentSection[] sections, Map<String, ICDFSheet> sheets, SortedMap<String, ICDFSheet> orderedSheets) throws WAImportException {
		for (DocumentSection section : sections) {
			SheetInfo sheetInfo = section.getSheetInfo();
			if (sheetInfo != null) {
				String sheetName = name + " - " + section.getName();
				//sheets must have unique name
				if (null != orderedSheets.put(sheetName, sheets.get(sheetInfo.getSheetId()))) {
					throw WAImportException.newBuilder()
							.withMessage(NeoImportError.ZIP_MULTIPLE_SHEETS_SAME_NAME)
							.withConditionCode(EImportMessageCode.INVALID_FILE_FORMAT)
							.build();
				}
			}
			DocumentSection[] childSections = section.getChildren();
			if (childSections != null) {
				// Recursion walks every level of the section tree, so nested sections are
				// flattened into the single name-keyed map. Depth is bounded only by the
				// document's own nesting.
				processSections(name, childSections, sheets, orderedSheets);
			}
		}

	 }

	private DocumentType getDocumentType(String extension) {
		// Extensions are matched exactly as they appear in the entry name, so the check is
		// case-sensitive unless the type lists both cases. An unmatched extension yields UNKNOWN,
		// and that entry is silently skipped.
		if (DSVScraperFactory.DSV_DOC_TYPE.getFileExtensions().contains(extension)) {
			return DSVScraperFactory.DSV_DOC_TYPE;
		}
		else if (ExcelScraperFactory.XLS_DOC_TYPE.getFileExtensions().contains(extension)) {
			return ExcelScraperFactory.XLS_DOC_TYPE;
		}
		else if (ExcelScraperFactory.XLSX_DOC_TYPE.getFileExtensions().contains(extension)) {
			return ExcelScraperFactory.XLSX_DOC_TYPE;
		}
		else if (ExcelScraperFactory.XLSXB_DOC_TYPE.getFileExtensions().contains(extension)) {
			return ExcelScraperFactory.XLSXB_DOC_TYPE;
		}
		else if (ExcelScraperFactory.XLSXM_DOC_TYPE.getFileExtensions().contains(extension)) {
			return ExcelScraperFactory.XLSXM_DOC_TYPE;
		} else {
			return DocumentType.UNKNOWN;
		}
	}

	/**
	 * Determine whether the input document type specifies an Excel format document.
	 *
	 * @param docType The document type to check.
	 * @return <code>true</code> if the input document type specifies an Excel format document.
	 */
	private boolean isExcelDocument(DocumentType docType) {
		return ExcelScraperFactory.XLS_DOC_TYPE.equals(docType) ||
				ExcelScraperFactory.XLSX_DOC_TYPE.equals(docType) ||
				ExcelScraperFactory.XLSXB_DOC_TYPE.equals(docType) ||
				ExcelScraperFactory.XLSXM_DOC_TYPE.equals(docType);
	}

	/**
	 * From the provided parameters, create a ScrapeResult for consumption
	 * by IDataImporter.
	 *
	 * @param name The name of the document. Can be a URI or filename.
	 * @param mimeType The mime type of document. Can be null or empty.
	 * @param orderedSheets The ordered list of sheets.
	 *
	 * @return A ScrapeResult instance.
	 *
	 */
	private ScrapeResult makeResult(String name, String mimeType, SortedMap<String, ICDFSheet> orderedSheets) {
		DocumentModel doc = new DocumentModel(getDocumentType().getTypeName(), makeTitle(name));
    	doc.getProperties().put("filename", name);
    	doc.getProperties().put("mime-type", mimeType);
    	ScrapeResult result = new ScrapeResult(doc);

    	// Create the sections and map each sheet to its section.
    	DocumentSection workbookSection = doc.createSection();
    	workbookSection.setName("Workbook");
    	workbookSection.setType("zip-workbook");

    	// Iteration follows TreeMap key order, so worksheet sections come out alphabetical by
    	// sheet name, not in archive entry order.
    	for(Map.Entry<String,ICDFSheet> pair : orderedSheets.entrySet()) {
    		DocumentSection worksheetSection = workbookSection.createChild();
        	worksheetSection.setName(pair.getKey());
        	worksheetSection.setSheetInfo(pair.getValue().getSheetInfo());
        	worksheetSection.setType("zip-worksheet");
        	// The result map is keyed by sheet id, while orderedSheets is keyed by display name;
        	// both refer to the same sheet objects.
        	result.getSheets().put(pair.getValue().getId(), pair.getValue());
    	}
		return result;
	}


	/**
	 * Helper method to discard a set of sheets on error. This
	 * method performs a best effort to delete the sheets and
	 * catches and eats any exceptions.
	 *
	 * @param sheets The sheets to discard.
	 */
	private final void discardSheets(Collection<ICDFSheet> sheets) {
		ICDFSheetLibrary sheetLib = getCDFService().getSheetLibrary();

		// Discard the sheets
		for(ICDFSheet s : sheets) {
			try {
				// Removal from the library comes before destroy. Each sheet is handled in its own
				// try, so one failure does not stop the rest from being discarded.
				sheetLib.remove(s.getId());
				s.destroy();
			} catch (Exception ex) {
				LOGGER.error("Failed to discard sheet.", ex);
			}
		}
	}
}
