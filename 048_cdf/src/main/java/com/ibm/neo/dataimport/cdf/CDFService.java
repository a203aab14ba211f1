package com.ibm.neo.dataimport.cdf;

import com.ibm.neo.blobstore.IBlobStore;
import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.cdf.scrape.IDocumentScraper;
import com.ibm.neo.dataimport.cdf.scrape.IDocumentScraperFactory;
import com.ibm.neo.dataimport.cdf.scrape.ScrapeOptions;
import com.ibm.neo.dataimport.cdf.scrape.ScrapeResult;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetLibrary;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetLibraryFactory;
import com.ibm.neo.dataimport.cdf.util.PreInitializeICU4JClasses;
import com.ibm.neo.exception.MissingRequiredPropertyException;
import com.ibm.neo.exception.WatsonMessageContext;
import com.ibm.neo.messages.exceptions.NeoImportError;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.StringUtils;
import org.apache.http.ParseException;
import org.apache.http.entity.ContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides access to CDF services.
 *
 */
public class CDFService {
    
    private static final Logger    LOG                                   = LoggerFactory.getLogger(CDFService.class);
    
    /**
     * Specifies the factory class for the ICDFSheetLibrary implementation.
     */
    public static final String     PROP_SHEET_LIB_FACTORY                = "com.ibm.neo.dataimport.sheet.library.factory";
    /**
     * Specifies where generated/cached sheets should be stored.
     */
    public static final String     PROP_SHEET_DATA_DIR                   = "com.ibm.neo.dataimport.sheet.data-dir";

    /**
     * Specifies the number of memory-based characters to use for buffering XLSX data.
     */
    public static final String     PROP_XLSX_SST_CHARS_MEM               = "com.ibm.neo.dataimport.xlsx-sst-chars-mem";
    
    /**
     * 52,428,800 characters (50 * 1024 * 1024). This value stays in effect when the configuration
     * does not set the property.
     */
    private static final int       DEFAULT_XLSX_SST_CHARS_MEM            = 1024 * 1024 * 50;

    private final Properties       mConfiguration;
    private final ICDFSheetLibrary mSheetLibrary;
    private final File             mSheetDataDir;
    private int                    mXLSXSSTCharsMem                      = DEFAULT_XLSX_SST_CHARS_MEM;
    private final IBlobStore       mBlobStore;
    private boolean                mDisposed                             = false;
    private final ConcurrentHashMap<DocumentType, IDocumentScraperFactory> mDocType2ScraperFactory = new ConcurrentHashMap<>();
    
    static {
        new PreInitializeICU4JClasses(); // pre-load some ICU4J classes
    }
    
    /**
     * Constructs a CDFService.
     * <br />
     * See the  <b>com.ibm.neo.dataimport.sheet.library.factory</b> configuration property
     * for runtime configurable ICDFSheetLibrary implementations.
     * @param configuration Configuration properties.
     * @param blobStore The blob store to use.
     * @throws Exception On error.
     */
    public CDFService(Properties configuration, IBlobStore blobStore) throws Exception {
        
        // The Properties object is stored as passed, and getConfiguration returns this same
        // reference. Scraper factories read it to decide which document types they support.
        mConfiguration = configuration;
        mBlobStore = blobStore;
        
        String sheetLibFactoryClassStr = configuration.getProperty(PROP_SHEET_LIB_FACTORY); 
        String sheetDataDirStr = configuration.getProperty(PROP_SHEET_DATA_DIR);
        String XLSXSSTCharsMem = configuration.getProperty(PROP_XLSX_SST_CHARS_MEM);

        if(null == sheetLibFactoryClassStr) {
            throw new MissingRequiredPropertyException(PROP_SHEET_LIB_FACTORY);
        }

        if(null == sheetDataDirStr) {
            throw new MissingRequiredPropertyException(PROP_SHEET_DATA_DIR);
        }

        // An unset property keeps the default. A value that is not a valid int throws
        // NumberFormatException and aborts construction.
        if(null != XLSXSSTCharsMem) {
            mXLSXSSTCharsMem = Integer.parseInt(XLSXSSTCharsMem);
        }

        mSheetDataDir = new File(sheetDataDirStr);
        
        // forceMkdir also creates missing parent directories. This directory is deleted again in
        // dispose, so it should not point at shared data.
        if(!mSheetDataDir.exists()) {
            FileUtils.forceMkdir(mSheetDataDir);
        }
        
        // The factory class named in the configuration must have a public no-arg constructor and
        // must implement ICDFSheetLibraryFactory. Otherwise this throws or the cast fails.
        Class<?> sheetLibFactoryClazz = Class.forName(sheetLibFactoryClassStr);
        ICDFSheetLibraryFactory sheetLibFactory = (ICDFSheetLibraryFactory)sheetLibFactoryClazz.newInstance();
        
        // This passes a partly constructed service. The scraper factories are not registered yet,
        // so the sheet library factory cannot rely on document type lookups here.
        mSheetLibrary = sheetLibFactory.create(this);

        // use service loaded factories for scraping
        for(IDocumentScraperFactory factory : ServiceLoader.load(IDocumentScraperFactory.class)) {
            // If two factories on the class path claim the same type name, registerDocumentType
            // throws and construction fails.
            for(DocumentType docType : factory.getSupportedDocumentTypes(mConfiguration)) {
                registerDocumentType(docType, factory);
            }
        }
    }
    
    /**
     * @return The configuration Properties used to configure this service.
     */
    public Properties getConfiguration() {
        return mConfiguration;
    }

    /**
     * @return The blob store to use.
     */
    public IBlobStore getBlobStore() {
        return mBlobStore;
    }

    /**
     * @return The sheet library.
     */
    public ICDFSheetLibrary getSheetLibrary() {
        return mSheetLibrary;
    }
    
    /**
     * @return The directory where caching/generated sheets should be stored.
     */
    public File getSheetCacheDir() {
        return mSheetDataDir;
    }
    
    /**
     * @return The number of memory-based characters to use for buffering XLSX data.
     */
    public int getXLSXSSTCharsMem() {
        return mXLSXSSTCharsMem;
    }
    
    /**
     * Registers a document scraper factory for use with a new document type.
     * @param docType The new document type.
     * @param scraperFactory The document scraper factory.
     */
    public void registerDocumentType(DocumentType docType, IDocumentScraperFactory scraperFactory) {
        if(null == docType) {
            throw new NullArgumentException("docType");
        }
        if(null == scraperFactory) {
            throw new NullArgumentException("scraperFactory");
        }
        // putIfAbsent keeps the first registration and makes the duplicate check atomic. Keys
        // compare by type name only, so a second DocumentType with the same name counts as a
        // duplicate even if its other fields differ.
        if(null != mDocType2ScraperFactory.putIfAbsent(docType, scraperFactory)) {
            throw new RuntimeException("Document type was already registered: " + docType.getTypeName());
        }
    }
    
    /**
     * @return The registered document type having the given type name, or UNKNOWN if none found.
     * @param typeName The document type name.
     */
    public DocumentType getDocumentType(String typeName) {
        // This is a linear scan by exact, case-sensitive name. A null typeName matches nothing and
        // yields UNKNOWN.
        for(DocumentType t : mDocType2ScraperFactory.keySet()) {
            if(t.getTypeName().equals(typeName)) {
                return t;
            }
        }
        return DocumentType.UNKNOWN;
    }
    
    /**
     * @return The scraper factory for the given document type.
     * @param docType The document type.
     * @throws WAImportException If no scraper was found for the document type.
     */
    public IDocumentScraperFactory getScraperFactory(DocumentType docType) throws WAImportException {
        // Lookup uses DocumentType.equals, which compares names only. UNKNOWN is never registered,
        // so passing it always throws here.
        IDocumentScraperFactory factory = mDocType2ScraperFactory.get(docType);
        if(null == factory) {
            throw WAImportException.newBuilder().
            withMessage(NeoImportError.FILE_TYPE_UNSUPPORTED, docType.getTypeName()).
            withConditionCode(EImportMessageCode.FILE_TYPE_UNSUPPORTED).
            build();
        }
        return factory;
    }

    /**
     * Will attempt to infer the document type from the file name or content type, if either is not
     * empty.<br />
     * If multiple document scrapers are able to handle the content type, the first document type found
     * by mime type will be used.
     * @param filename The file name.
     * @param mimeType The file mime type.
     * @return The document type, or UNKNOWN if a type couldn't be determined.
     */
    public DocumentType inferDocumentType(String filename, String mimeType) {
        // Both lookups run, but a known MIME result always wins over the file extension.
        DocumentType docTypeFromMime = inferDocumentTypeFromMime(mimeType);
        DocumentType docTypeFromFilename = inferDocumentTypeFromFilename(filename);
        if(!docTypeFromMime.isUnknown()) {
            return docTypeFromMime;
        }
        else {
            return docTypeFromFilename;
        }
    }
    
    private DocumentType inferDocumentTypeFromFilename(String filename) {
        if(!StringUtils.isEmpty(filename)) {
            // The extension is lowercased, so each type must list its extensions in lower case to
            // match. A name with no extension gives an empty string.
            String extension = FilenameUtils.getExtension(filename).toLowerCase();
            // The map is iterated in no defined order, so when several types claim the same
            // extension, the match is arbitrary.
            for(DocumentType t : mDocType2ScraperFactory.keySet()) {
                if(t.getFileExtensions().contains(extension)) {
                    return t;
                }
            }
        }
        return DocumentType.UNKNOWN;
    }

    private DocumentType inferDocumentTypeFromMime(String mimeType) {
        if(!StringUtils.isEmpty(mimeType)) {
            // The raw value, including any parameters such as "; charset=...", is tried first.
            // Only an exact lowercase match hits here.
            String baseMimeType = mimeType.toLowerCase();
            
            for(DocumentType t : mDocType2ScraperFactory.keySet()) {
                if(t.getMimeTypes().contains(baseMimeType)) {
                    return t;
                }
            }

            try {
                // Parsing strips the parameters. For example, "application/vnd.foo+xml;
                // charset=UTF-8" becomes "application/vnd.foo+xml" and is then tried as
                // "application/xml", then as "application/vnd.foo".
                ContentType type = ContentType.parse(mimeType);
                
                String [] mimeTypeSplit = type.getMimeType().split("/");
                
                if(mimeTypeSplit.length == 2) 
                {
                	// first try the suffix after '+', then the part before it
                	String subType = mimeTypeSplit[1];
                	int i = subType.lastIndexOf('+');
                	if( i != -1 ) 
                		subType = subType.substring(i+1);
                	
                	// The case of the parsed type and subtype is not lowered again here, so an
                	// upper-case input can miss registered lowercase types.
                	baseMimeType = String.format("%s/%s", mimeTypeSplit[0], subType);
                    
                    for(DocumentType t : mDocType2ScraperFactory.keySet()) {
                        if(t.getMimeTypes().contains(baseMimeType)) {
                            return t;
                        }
                    }
                    
                    // When there is no '+', this rebuilds the same string already tried above, so
                    // the second lookup is redundant but harmless.
                    subType = mimeTypeSplit[1];
                	if( i != -1 ) 
                		subType = subType.substring(0, i);
                	
                	baseMimeType = String.format("%s/%s", mimeTypeSplit[0], subType);
                    
                    for(DocumentType t : mDocType2ScraperFactory.keySet()) {
                        if(t.getMimeTypes().contains(baseMimeType)) {
                            return t;
                        }
                    }
                    
                }
            }
            catch(ParseException ex) {
                // unparseable mime type; fall through to UNKNOWN
            }
        }
        return DocumentType.UNKNOWN;
    }

    /**
     * Scrapes the given document data and returns the ScrapeResult.
     * @param fileName The name of the analyzed file.
     * @param mimeType The mime type of the analyzed file.
     * @param input An open InputStream for the file data.
     * @param options The scrape options.
     * @return A ScrapeResult with the scraped document.
     * @throws WAImportException on unrecoverable error.
     */
    public ScrapeResult scrapeDocument(String fileName, String mimeType, InputStream input,
            ScrapeOptions options) throws WAImportException {
        if(null == input) {
            throw new NullArgumentException("input");
        }
        DocumentType docType = inferDocumentType(fileName, mimeType);
        
        // An unknown type is reported as FILE_TYPE_UNKNOWN. A known type with no factory is
        // reported by getScraperFactory as FILE_TYPE_UNSUPPORTED.
        if( docType.isUnknown() )
            throw WAImportException.newBuilder().
            withMessage(NeoImportError.FILE_TYPE_UNKNOWN).
            withConditionCode(EImportMessageCode.FILE_TYPE_UNKNOWN).
            build();
        
        IDocumentScraperFactory factory = getScraperFactory(docType);
        // A new scraper is created for every call. The stream is handed over as is, and this
        // method does not close it.
        IDocumentScraper scraper = factory.create(docType, this);
        
        return scraper.scrape(fileName, mimeType, input, options);
    }
    
    /**
     * Scrapes the given document file and returns the ScrapeResult.
     * @param fileName The name of the analyzed file.
     * @param mimeType The mime type of the analyzed file.
     * @param file A File for the file data.
     * @param options The scrape options.
     * @return A ScrapeResult with the scraped document.
     * @throws WAImportException on unrecoverable error.
     */
    public ScrapeResult scrapeDocument(String fileName, String mimeType, File file, 
            ScrapeOptions options) throws WAImportException {
        if(null == file) {
            throw new NullArgumentException("file");
        }
        DocumentType docType = inferDocumentType(fileName, mimeType);
        
        if( docType.isUnknown() )
            throw WAImportException.newBuilder().
            withMessage(NeoImportError.FILE_TYPE_UNKNOWN).
            withConditionCode(EImportMessageCode.FILE_TYPE_UNKNOWN).
            build();
        
        IDocumentScraperFactory factory = getScraperFactory(docType);
        IDocumentScraper scraper = factory.create(docType, this);
        
        try {
            return scraper.scrape(fileName, mimeType, file, options);
        } catch (WAImportException ex) {
            WatsonMessageContext msgCtx = ex.getWatsonMessageContext();
            // This fallback applies only to the "excel97" type failing with INVALID_FILE_FORMAT.
            // The retry goes through MIME inference with "application/csv". If that MIME type
            // resolves back to excel97, the retry would recurse again.
            if( msgCtx.getConditionCode() == EImportMessageCode.INVALID_FILE_FORMAT && 
                    "excel97".equals(docType.getTypeName()) ) {
                // try to read as CSV
                return scrapeDocument(fileName, "application/csv", file, options);
            }
            // Every other import failure is rethrown unchanged.
            throw ex;
        }            
    }
    
    /**
     * Disposes the service, releasing resources and cleaning up temporary files.
     */
    public void dispose() {
        // The flag makes a repeat call a no-op. It is neither volatile nor synchronized, so
        // concurrent calls may both proceed.
        if(mDisposed) {
            return;
        }
        mDisposed = true;
        
        try {
            // A failure here is only logged, so the cache directory below is still removed.
            mSheetLibrary.dispose();
        }
        catch(Exception ex) {
            LOG.error("Failed to dispose of sheet", ex);
        }

        if(mSheetDataDir.exists()) {
            // This deletes the whole directory tree, and any failure is silently ignored.
            FileUtils.deleteQuietly(mSheetDataDir);
        }
    }
}
