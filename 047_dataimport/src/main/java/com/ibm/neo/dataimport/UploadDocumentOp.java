package com.ibm.neo.dataimport;

import com.ibm.neo.blobstore.BlobStoreException;
import com.ibm.neo.blobstore.IBlob;
import com.ibm.neo.blobstore.IBlobContainer;
import com.ibm.neo.blobstore.IBlobStore;
import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.EImportMessageContext;
import com.ibm.neo.dataimport.api.ImportSlipReader;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.backpack.IBackPackIndex;
import com.ibm.neo.dataimport.cdf.DocumentType;
import com.ibm.neo.dataimport.cdf.scrape.ScrapeOptions;
import com.ibm.neo.dataimport.cdf.scrape.ScrapeResult;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheet;
import com.ibm.neo.dataimport.nodel.DocumentMetadata;
import com.ibm.neo.dataimport.nodel.ImportPersistence;
import com.ibm.neo.dataimport.nodel.ds.UploadDataSource;
import com.ibm.neo.dataimport.resource.FileResource;
import com.ibm.neo.dataimport.resource.FileResourceGovernor;
import com.ibm.neo.dataimport.resource.WriteResourceOp;
import com.ibm.neo.dataimport.resource.WriteResourceOpFactory;
import com.ibm.neo.dataimport.util.BlobStoreHelper;
import com.ibm.neo.dataimport.util.ImportQuotas;
import com.ibm.neo.messages.exceptions.NeoImportError;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.util.IObserver;
import com.ibm.neo.util.ops.CallableOperation;
import com.ibm.neo.util.ops.IOperation;
import com.ibm.neo.util.ops.IOperationWithResult;
import com.ibm.neo.util.ops.IProgress;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Operation that takes in some content, scrapes its table data, and persists a Data Source.
 *
 */
public class UploadDocumentOp extends CallableOperation<UploadDataSource> {
    
    /**
     * This value roughly indicates the relative duration that we expect to spend consuming the
     * uploaded content stream into a local file, compared to the relative duration of the other
     * tasks in this process.
     */
    private static final int CONSUME_PROGRESS_WEIGHT = 100;
    
    /**
     * This value roughly indicates the relative duration that we expect to spend storing the
     * uploaded content into the blob store, compared to the relative duration of the other
     * tasks in this process.
     */
    private static final int STORE_PROGRESS_WEIGHT = 100;
    
    /**
     * This value roughly indicates the relative duration that we expect to spend processing and
     * scraping the uploaded content, compared to the relative duration of the other
     * tasks in this process.
     */
    private static final int SCRAPE_PROGRESS_WEIGHT = 100;

    private final ImportService mImportService;
    private final String mFileName;
    private final String mContentType;
    private final InputStream mContentStream;
    private final Long mExpectedContentSize;
    private final String mExpectedHash;
    private String mComputedHash = null;
    private final IONObjectId mDataSourceId;
    private IONObject mImportSlip;
    private final long mStorageQuotaDeduction;

    private volatile IOperation mConsumeOp;
    private volatile IOperation mStoreOp;
    private volatile IOperation mScrapeOp;

    /**
     * Creates an operation to process the data carried by the given content stream.
     * 
     * @param importService The data import service that is requesting this upload data source
     * @param fileName
     *            The original file name of the uploaded data.
     * @param contentType
     *            The browser-provided content type of the uploaded data (may be null).
     * @param contentStream
     *            A stream providing the uploaded data (must not be null).
     * @param contentSize
     *            The expected size of the uploaded data (null is acceptable).
     * @param expectedHash
     *            The expected SHA1 hash of the contents (null is acceptable if verification should
     *            not be performed).
     * @param dataSourceId
     *            The Id for the new data source.
     * @param importSlip 
     *            An optional import slip with hints for scraping
     */
    public UploadDocumentOp(ImportService importService, String fileName, String contentType,
            InputStream contentStream, Long contentSize, String expectedHash, IONObjectId dataSourceId,
            IONObject importSlip) {
        // The default deduction of 0 means the full content size counts against the disk quota.
        this(importService, fileName, contentType, contentStream, contentSize, expectedHash, dataSourceId, importSlip, 0l);
    }

    /**
     * Creates an operation to process the data carried by the given content stream.
     * 
     * @param importService The data import service that is requesting this upload data source
     * @param fileName
     *            The original file name of the uploaded data.
     * @param contentType
     *            The browser-provided content type of the uploaded data (may be null).
     * @param contentStream
     *            A stream providing the uploaded data (must not be null).
     * @param contentSize
     *            The expected size of the uploaded data (null is acceptable).
     * @param expectedHash
     *            The expected SHA1 hash of the contents (null is acceptable if verification should
     *            not be performed).
     * @param dataSourceId
     *            The Id for the new data source.
     * @param importSlip 
     *            An optional import slip with hints for scraping
     * @param storageQuotaDeduction
     *            additional storage quota count to be deducted
     */
    public UploadDocumentOp(ImportService importService, String fileName, String contentType,
            InputStream contentStream, Long contentSize, String expectedHash, IONObjectId dataSourceId,
            IONObject importSlip, long storageQuotaDeduction) {
        mImportService = importService;
        mFileName = fileName;
        mContentType = contentType;
        mContentStream = contentStream;
        mExpectedContentSize = contentSize;
        mDataSourceId = dataSourceId;
        mImportSlip = importSlip;
        mStorageQuotaDeduction = storageQuotaDeduction;
        if (null != expectedHash) {
            mExpectedHash = expectedHash.toLowerCase();
        } else {
            mExpectedHash = null;
        }
        // Total work is the sum of the three weights, 300 with the current values;
        // updateOverallProgress reports against this total.
        setTotalWork(CONSUME_PROGRESS_WEIGHT + STORE_PROGRESS_WEIGHT + SCRAPE_PROGRESS_WEIGHT);
    }
    
    /**
     * Gets the data source Id.
     * 
     * @return The Id.
     */
    public IONObjectId getDataSourceId() {
        return mDataSourceId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.neo.util.ops.CallableOperation#callImpl()
     */
    @Override
    protected UploadDataSource callImpl() throws Exception {
        // Import exceptions pass through unchanged so their condition codes and messages reach the
        // caller; any other failure is wrapped so callers only ever see WAImportException from
        // this operation.
        try {
            return doUploadDocument();
        } catch (WAImportException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new WAImportException.Builder().withCause(ex).build();
        }
    }

    /**
     * Steps run in a fixed order: consume the stream into local files, resolve backpack contents,
     * then store and scrape. The local files are deleted in the finally block whether the upload
     * succeeds or fails.
     */
    private UploadDataSource doUploadDocument() throws Exception {
        // First get the data resources
        FileResource[] resources = consumeContentStream();

        // now get all our back pack candidates
        IBackPackIndex backpackIndex = null;
        if (mImportService.getBackPackService() != null) {
            backpackIndex = mImportService.getBackPackService().getBackPack(resources,
                    mContentType);
        }

        // Deleting the local resources here is only safe because createDatasource joins both the
        // store and the scrape operations, which read those files, before it returns or throws.
        try {
            // if it is a back pack we replace the resources with the backpacks
            if (backpackIndex != null && backpackIndex.isBackPack(resources)) {
                // Once the resources are swapped for the backpack's data sources, the finally
                // block deletes those replacement resources instead of the originally consumed
                // files.
                resources = mImportService.getBackPackService().getDataSources(backpackIndex);
            }

            // create the datasource from the input
            return createDatasource(resources, backpackIndex);
        } catch (WAImportException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new WAImportException.Builder().withCause(ex).build();
        } finally {
            if (resources != null) {
                for (int i = 0; i < resources.length; i++) {
                    if (null != resources[i])
                        resources[i].deleteQuietly();
                }
            }
        }
    }

    /**
     * Throws EMPTY_DATASET when there are neither resources nor a backpack, FILE_TYPE_UNSUPPORTED
     * when only unknown types were seen, and EMPTY_DATASET when nothing usable remains. A
     * backpack's common metadata can stand in when no resource has a known type.
     */
    private UploadDataSource createDatasource(FileResource[] resources,
            IBackPackIndex backpackIndex) throws Exception {
        if (isCanceled())
            throw new CancellationException();

        // if we don't have any data throw exception (zip file for instance could be valid and not
        // contain any data files)
        if (resources == null && backpackIndex == null)
            throw WAImportException.newBuilder()
                    .withConditionCode(EImportMessageCode.EMPTY_DATASET)
                    .withMessage(NeoImportError.NO_DATASETS_FOUND).build();

        // now we can try to get a datasource down
        // the first resource with a known document type is used as the data source
        UploadDataSource dataSource = null;
        List<DocumentType> unknownTypes = new ArrayList<DocumentType>();

        if (resources != null) {
            // if we don't have a datasource look at all resources to see that the file type is
            // supported
            for (int i = 0; i < resources.length; i++) {
                final FileResource res = resources[i];
                DocumentType docType = mImportService.getCDFService().inferDocumentType(
                        res.getName(), mContentType);
                if (!docType.isUnknown()) {
                    // A content type set on the resource itself takes precedence; the type's first
                    // MIME type is only a fallback.
                    if (res.getContentType() == null && !docType.getMimeTypes().isEmpty())
                        res.setContentType(docType.getMimeTypes().get(0));
                    // Only the first resource with a known type becomes the data source, and any
                    // later resources are ignored. Content whose type is already compressed is
                    // stored without applying compression again.
                    dataSource = createUploadDataSource(res, !docType.isCompressed(), backpackIndex);
                    break;
                } else {
                    // remember so we can create a nice error message
                    unknownTypes.add(docType);
                }
            }
        }

        // If we are still on nothing then as a last resort we use any metadata we found
        // overwriting the unknown and empty data source checks.
        if (backpackIndex != null && dataSource == null) {
            dataSource = mImportService.getBackPackService().loadCommonMetadata(backpackIndex);
        }

        // check if we are missing a primary data source with a valid type
        if (dataSource == null && !unknownTypes.isEmpty()) {
            throw WAImportException.newBuilder()
                    .withConditionCode(EImportMessageCode.FILE_TYPE_UNSUPPORTED)
                    .withMessage(NeoImportError.DOCUMENT_TYPE_NOT_SUPPORTED).build();
        }
        // check if we are missing a primary data source
        else if (dataSource == null) {
            throw WAImportException.newBuilder()
                    .withConditionCode(EImportMessageCode.EMPTY_DATASET)
                    .withMessage(NeoImportError.NO_DATASETS_FOUND).build();
        }

        // create the datasource
        return dataSource;
    }

    /**
     * The SHA1 digest is computed while the stream is consumed, so it covers exactly the bytes
     * that were written to the local resources. The digest is read only after the stream has been
     * fully consumed and closed.
     */
    private FileResource[] consumeContentStream() throws Exception {
        ImportQuotas quotas = mImportService.getImportQuotas();

        FileResourceGovernor gov = new FileResourceGovernor(quotas.getMaxFileSize(),
                quotas.getMaxFileUploadCount());
        MessageDigest sha1 = DigestUtils.getSha1Digest();
        DigestInputStream digestStream = new DigestInputStream(mContentStream, sha1);
        FileResource[] resources;
        try {
            final WriteResourceOp consumeOp = WriteResourceOpFactory.create(new File(
                    mImportService.getTempDir(), "Uploads"), mFileName, mContentType,
                    digestStream, mExpectedContentSize, gov);
            consumeOp.addProgressObserver(new IObserver<IProgress>() {
                public void updated(IProgress subject) {
                    updateOverallProgress();
                }
            });
            mConsumeOp = consumeOp;
            // A failure inside the write op is reported through hasFailed and getError rather than
            // thrown, so it is rethrown here. A non-Exception Throwable is wrapped so this method
            // can declare Exception.
            resources = consumeOp.call();
            if (consumeOp.hasFailed()) {
                Throwable t = consumeOp.getError();
                if (t instanceof Exception) {
                    throw (Exception) t;
                } else {
                    throw WAImportException.newBuilder().withCause(t).build();
                }
            }
        } finally {
            IOUtils.closeQuietly(digestStream);
        }

        // Throws exception if empty
        verifyContentNotEmpty(resources);

        // Validate the SHA1 hash.
        mComputedHash = new String(Hex.encodeHex(sha1.digest(), true));
        // The expected hash was lower-cased in the constructor to match encodeHex's lower-case
        // output, so hex case never causes a mismatch. A null or empty expected hash skips
        // verification.
        if (null != mExpectedHash && mExpectedHash.length() > 0
                && !mExpectedHash.equals(mComputedHash)) {
            // Clean up the consumed resources.
            for (FileResource resource : resources) {
                // The caller's finally block never receives these resources because this method
                // throws, so they are deleted here.
                resource.deleteQuietly();
            }
            throw WAImportException.newBuilder()
                    .withConditionCode(EImportMessageCode.SHA1_HASH_MISMATCH)
                    .withContextAttribute(EImportMessageContext.FILE_NAME, mFileName)
                    .withContextAttribute(EImportMessageContext.FILE_CONTENT_TYPE, mContentType)
                    .withContextAttribute(EImportMessageContext.EXPECTED_SHA1_HASH, mExpectedHash)
                    .withContextAttribute(EImportMessageContext.COMPUTED_SHA1_HASH, mComputedHash)
                    .build();
        }
        return resources;
    }
    
    /**
     * Succeeds if at least one resource has a length greater than zero. An empty array, or one
     * containing only zero-length files, throws EMPTY_DATASET.
     */
    private void verifyContentNotEmpty(FileResource[] resources) throws WAImportException {
        boolean foundNonEmptyFile = false;
        for (FileResource resource : resources) {
            if (resource.length() > 0) {
                foundNonEmptyFile = true;
                break;
            }
        }
        if (! foundNonEmptyFile) {
            throw WAImportException.newBuilder()
                                   .withConditionCode(EImportMessageCode.EMPTY_DATASET)
                                   .withMessage(NeoImportError.NO_DATASETS_FOUND).build();
        }
    }

    private UploadDataSource createUploadDataSource(FileResource resource, boolean isCompressable,
            IBackPackIndex bp) throws Exception {
        UploadDataSource dataSource = new UploadDataSource();

        // Get data source name from import slip - if empty, then get it from the resource name.
        ImportSlipReader isReader = new ImportSlipReader(mImportSlip);
        if (StringUtils.isEmpty(isReader.dataSource().getName())) {
            dataSource.setName(resource.getName());
        } else {
            dataSource.setName(isReader.dataSource().getName());
        }
        dataSource.setContentSize(resource.length());

        // store the import slip if we have it
        if (mImportSlip != null) {
            dataSource.getExtendedFields().put("import-slip", mImportSlip);
        }

        //check if table detection is enabled for XTAB
        boolean shouldDetectXTab = dataSource.getName().contains("XTAB");
        dataSource.getExtendedFields().put("xtab-detect", shouldDetectXTab);
       
        // now add any metadata we find
        if (mImportService.getBackPackService() != null) {
            mImportService.getBackPackService().addMetadata(dataSource, bp);
        }

        // Store and scrape the uploaded content as two concurrent/parallel operations. The scrape
        // result is joined first, then the store result.
        IOperationWithResult<IBlob> storeOp = beginStoreDocument(resource, isCompressable);
        IOperationWithResult<ScrapeResult> scrapeOp;
        try {
            scrapeOp = beginScrapeDocument(resource, dataSource.getMetadata());
        } catch (Exception ex) {
            // The scrape could not be started, so cancel and await the store and remove any blob.
            storeOp.cancel();
            storeOp.waitFor();
            IBlob storedBlob = storeOp.getResult();
            if (null != storedBlob) {
                try {
                    storedBlob.remove();
                } catch (Exception ignored) {}
            }
            throw ex;
        }
        IBlob blob = null;
        ScrapeResult scrapeResult = null;
        Exception childOpException = null;
        try {
            try {
                scrapeResult = scrapeOp.joinWithResult();
            } catch (Exception ex) {
                // If the scrape has failed, go ahead and cancel the store op and don't mess around
                // with any failure...
                childOpException = ex;
                // If the scrape fails, the store is cancelled and awaited. A store that finished
                // before the cancel may still yield a blob, which the finally block then removes.
                storeOp.cancel();
                storeOp.waitFor();
                blob = storeOp.getResult();
            }
            // This join is skipped when a blob was already obtained or the store was cancelled, so
            // a cancelled store is never joined.
            if (blob == null && !storeOp.isCanceled()) {
                try {
                    blob = storeOp.joinWithResult();
                } catch (Exception ex) {
                    childOpException = ex;
                }
            }
            
            try {
                // The disk check runs only after both results exist, so exceeding the quota
                // triggers the same cleanup as a failed child operation. For example, a content
                // size of 500 with a deduction of 200 is checked as 200 + 100? No: it is checked
                // as 300.
                mImportService.getImportQuotas().checkDiskUsage(dataSource.getContentSize() - mStorageQuotaDeduction);
            } catch (Exception ex) {
                childOpException = ex;
            }
        } finally {
            // If we encountered an error, clean up whatever we can and then rethrow the error.
            if (null != childOpException) {
                if (null != scrapeResult) {
                    for (ICDFSheet sheet : scrapeResult.getSheets().values()) {
                        try {
                            mImportService.getCDFService().getSheetLibrary().remove(sheet.getId());
                        } catch (Exception ignored) {}
                        try {
                            sheet.destroy();
                        } catch (Exception ignored) {}
                    }
                }
                if (null != blob) {
                    try {
                        blob.remove();
                    } catch (Exception ignored) {}
                }
                // Joined operations report failures wrapped in ExecutionException. The cause is
                // unwrapped so that import condition codes raised by a child operation reach
                // callImpl intact.
                if (childOpException instanceof ExecutionException) {
                    Throwable cause = childOpException.getCause();
                    if (cause instanceof Exception) {
                        childOpException = (Exception) cause;
                    } else {
                        childOpException = new RuntimeException("Fatal internal error: " + cause.toString(), cause);
                    }
                }
                throw childOpException;
            } // END if child-operation failure
        }

        // After the finally block, both blob and scrapeResult are non-null here, since any failure
        // path above has already thrown.
        dataSource.setId(mDataSourceId);

        // Combine store and scrape results into the data source.
        dataSource.setBlobContainer(blob.getContainer().getName());
        dataSource.setBlobKey(blob.getKey());
        dataSource.setCreatedTime(new Date());
        dataSource.setLastModifiedTime(dataSource.getCreatedTime());
        dataSource.setDocument(scrapeResult.getDocument());
        
        if (null != resource.getParent()) {
            dataSource.setArchivePath(resource.getParent());
        }
        // Keep tabs on the digest to check for duplicates in the library.
        dataSource.getExtendedFields().put("hash:SHA1", mComputedHash);
        if(bp!=null) {
            // Backpack common metadata is applied last, so it can override values set above before
            // the data source is saved.
            mImportService.getBackPackService().loadCommonMetadata(bp,dataSource);
        }
        
        ImportPersistence.getUserDataSourceCollection().save(dataSource);
        
        return dataSource;
    }

    private IOperationWithResult<IBlob> beginStoreDocument(final FileResource resource,
            boolean isCompressable) throws BlobStoreException, IOException {
        IBlobStore store = mImportService.getBlobStore();
        IBlobContainer container = BlobStoreHelper.getUploadsContainer(store);

        // Persist the content for future use.
        final CreateBlobOp op = new CreateBlobOp(container, resource.getName(),
                resource.getContentType(), resource.openInputStream(), resource.length(),
                isCompressable);
        op.addProgressObserver(new IObserver<IProgress>() {
            public void updated(IProgress subject) {
                updateOverallProgress();
            }
        });

        mStoreOp = op;
        mImportService.getWorkerPool().submit(op);
        return op;
    }

    private IOperationWithResult<ScrapeResult> beginScrapeDocument(final FileResource resource,
            DocumentMetadata documentMetadata) throws Exception {
        // Precedence order is service defaults, then document metadata, then the import slip.
        // Later settings overwrite earlier ones, so the slip's charset and encapsulator take
        // precedence.
        ScrapeOptions opts = new ScrapeOptions();
        opts.setDefaultStringLengthLimit(mImportService.getStringLengthLimit());
        opts.setSkipEmptyRows(mImportService.getSkipEmptyRows());
        
        if (null != documentMetadata) {
            if (documentMetadata.getStringLenghtLimit() != null) {
                opts.setDefaultStringLengthLimit(documentMetadata.getStringLenghtLimit());
            }
            // process scrapping options from the metadata
            if (documentMetadata.getFieldStringLengthLimits() != null) {
                opts.setFieldStringLengthLimits(documentMetadata.getFieldStringLengthLimits());
            }
            if (documentMetadata.getRowLimit() != null) {
                opts.setRowLimit(documentMetadata.getRowLimit());
            }
            if (StringUtils.isNotEmpty(documentMetadata.getLocale())) {
                opts.setLocale(new Locale(documentMetadata.getLocale()));
            }
            setCharsetScrapeOption(documentMetadata.getCharset(), opts);
            if (StringUtils.isNotEmpty(documentMetadata.getQuotesChar())) {
                // Only the first character of the metadata quote string is used.
                opts.setQuoteChar(documentMetadata.getQuotesChar().charAt(0));
            }
            if (StringUtils.isNotEmpty(documentMetadata.getFieldDelimiter())) {
                opts.setFieldDelimiter(documentMetadata.getFieldDelimiter());
            }
        }
        
        // Process and scrape the uploaded content. If the optional import slip has been specified,
        // then get the charset and field encapsulator values from there, in addition to the max
        // column string length hints.
        ImportSlipReader reader = new ImportSlipReader(mImportSlip);
        ImportSlipReader.ISDataSource dataSourceSlip = reader.dataSource();
        setCharsetScrapeOption(dataSourceSlip.getCharacterSetEncoding(), opts);
        if (null != dataSourceSlip.getFieldEncapsulator()) {
            opts.setQuoteChar(dataSourceSlip.getFieldEncapsulator());
        }
        
        // Per-field length hints are read only from the slip's first dataset.
        ImportSlipReader.ISDataset datasetSlip = dataSourceSlip.getDataset(0);
        List<ImportSlipReader.ISDataItem> pcItems = datasetSlip.getDataItemsWithField("max-string-length");
        for (ImportSlipReader.ISDataItem di : pcItems) {
            if (di.containsKey("index")) {
                // Negative max-string-length values are ignored, and items without an index are
                // skipped.
                if(di.getMaxStringLength()>=0)
                    opts.setFieldStringLengthLimit(di.getIndex(), di.getMaxStringLength());
            }
        }

        ScrapeDocumentOp scrapeOp = new ScrapeDocumentOp(mImportService, resource, mContentType,
                opts);
        scrapeOp.addProgressObserver(new IObserver<IProgress>() {
            public void updated(IProgress subject) {
                updateOverallProgress();
            }
        });
        mScrapeOp = scrapeOp;
        mImportService.getWorkerPool().submit(scrapeOp);
        return scrapeOp;
    } // END beginScrapeDocument()
    
    /**
     * Empty or null names leave the charset unchanged. Both an invalid name and an unsupported
     * charset map to CHARSET_ENCODING_UNSUPPORTED, so callers see a single condition code.
     */
    private void setCharsetScrapeOption(String charsetName, ScrapeOptions opts)
            throws WAImportException {
        if (StringUtils.isNotEmpty(charsetName)) {
            try {
                opts.setCharset(Charset.forName(charsetName));
            } catch (IllegalCharsetNameException e) {
                throw WAImportException.newBuilder()
                        .withCause(e)
                        .withMessage(NeoImportError.CHARACTERSET_NOT_SUPPORTED, charsetName)
                        .withConditionCode(EImportMessageCode.CHARSET_ENCODING_UNSUPPORTED)
                        .build();
            } catch (UnsupportedCharsetException e) {
                throw WAImportException.newBuilder()
                        .withCause(e)
                        .withMessage(NeoImportError.CHARACTERSET_NOT_SUPPORTED, charsetName)
                        .withConditionCode(EImportMessageCode.CHARSET_ENCODING_UNSUPPORTED)
                        .build();
            }
        }
    } // END setCharsetScrapeOption()

    /**
     * Called from the progress observers of all three child operations, possibly on worker
     * threads, hence the volatile fields. Operations not started yet contribute nothing. For
     * example, if consume reports 100 and store reports 50 with weights of 100, completed work is
     * 150 of 300.
     */
    private void updateOverallProgress() {
        double completed = 0;
        if (null != mConsumeOp) {
            completed += 100.0 * mConsumeOp.getPercentCompleted() / (double) CONSUME_PROGRESS_WEIGHT;
        }
        if (null != mStoreOp) {
            completed += 100.0 * mStoreOp.getPercentCompleted() / (double) STORE_PROGRESS_WEIGHT;
        }
        if (null != mScrapeOp) {
            completed += 100.0 * mScrapeOp.getPercentCompleted() / (double) SCRAPE_PROGRESS_WEIGHT;
        }
        setCompletedWork((long) completed);
    }

    @Override
    protected void cancelImpl() {
        // Only operations that have already started can be cancelled. Ones created after this call
        // runs are not affected by it.
        if (null != mConsumeOp) {
            mConsumeOp.cancel();
        }
        if (null != mStoreOp) {
            mStoreOp.cancel();
        }
        if (null != mScrapeOp) {
            mScrapeOp.cancel();
        }
    }
}
