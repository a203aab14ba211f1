/*
 * Imports one document, given as a filename or as an input stream, into a named model of the
 * import package. execute records the document checksum on the package, pushes the deploy locale
 * into the shared context, then picks PMTA storage or tabular storage. The PMTA path deploys the
 * document file directly and initializes the model from the storage; the tabular path extracts
 * datasets, pre-processes them, drops empty ones, deploys them and initializes the model, always
 * disposing the extraction context afterwards. A stream is first copied to a temporary file, which
 * is deleted once deployment or extraction is done.
 */
package com.ibm.norbevia.aurora.importer.importspec.action;

import com.ibm.norbevia.aurora.api.importer.IImporter;
import com.ibm.norbevia.aurora.api.importer.ImportException;
import com.ibm.norbevia.aurora.api.importer.importspec.EDocumentType;
import com.ibm.norbevia.aurora.api.importer.importspec.action.IImportDocumentAction;
import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.storage.data.ILocalDataStorage;
import com.ibm.norbevia.aurora.core.extract.ExtractionContext;
import com.ibm.norbevia.aurora.core.extract.TabularDataset;
import com.ibm.norbevia.aurora.core.extract.TabularExtracter;
import com.ibm.norbevia.aurora.core.extract.TabularExtracterFactory;
import com.ibm.norbevia.aurora.core.io.TempFile;
import com.ibm.norbevia.aurora.core.logging.ILogger;
import com.ibm.norbevia.aurora.core.logging.LoggerManager;
import com.ibm.norbevia.aurora.importer.ImportContext;
import com.ibm.norbevia.aurora.importer.ImportPackage;
import com.ibm.norbevia.aurora.importer.deploy.LocalPMTAStorageDeployer;
import com.ibm.norbevia.aurora.importer.deploy.LocalTabularStorageDeployer;
import com.ibm.icu.util.ULocale;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FilenameUtils;

@Deprecated
public class ImportDocumentAction extends ImportDatasetAction implements IImportDocumentAction {

    private ULocale mDeployLocale; // used for any deployment processing that might depend on the locale
    private EDocumentType mDocumentType;
    private String mDocumentChecksum;
    private String mDocumentFilename;
    /**
     * Read to its end and closed during execute by the temp-file copy, so one stream serves a
     * single import.
     */
    private InputStream mDocumentStream;
    /**
     * When null, a name is derived from the document filename, and the two storage paths derive it
     * differently.
     */
    private String mDataSourceName;
    
    private static final ILogger mLogger = LoggerManager.getLogger("ATHENA.core.qls_import");
    
    public ImportDocumentAction(IImporter importer) {
        super(importer);
    }

    /**
     * Resolves along a chain: explicit deploy locale, else the data locale, else the importer
     * default locale.
     */
    public ULocale getDeployLocale() {
        if (null == mDeployLocale) {
            return getDataLocale(); // default
        }
        return mDeployLocale;
    }
    
    public void setDeployLocale(ULocale locale) {
        mDeployLocale = locale;
    }
    
    public String getDocumentChecksum() {
        return mDocumentChecksum;
    }

    public void setDocumentChecksum(String docChecksum) {
        mDocumentChecksum = docChecksum;
    }

    public EDocumentType getDocumentType() {
        return mDocumentType;
    }

    public void setDocumentType(EDocumentType type) {
        mDocumentType = type;
    }
    
    public String getDocumentFilename() {
        return mDocumentFilename;
    }

    public void setDocumentFilename(String documentFilename) {
        mDocumentFilename = documentFilename;
    }

    public InputStream getDocumentStream() {
        return mDocumentStream;
    }
    
    public void setDocumentStream(InputStream documentStream) {
        mDocumentStream = documentStream;
    }
    
    public String getDataSourceName() {
        return mDataSourceName;
    }

    public void setDataSourceName(String name) {
        mDataSourceName = name;
    }

    @Override
    public void execute(ImportContext importContext) {
        IImporter importer = importContext.getImporter();
        Properties cfg = importer.getConfigurationProperties();
        IQueryLogicalStorage qls = importer.getQLS();
        ImportPackage pkg = importContext.getPackage();

        IAssociativeModel model = pkg.loadModel(getModelName());
        // Set before the import runs; a checksum that was never set is stored as null.
        pkg.setDocumentChecksum(getDocumentChecksum());
        
        if (mLogger.isInfoEnabled()) {
            mLogger.info(String.format("Importing document '%s' into model '%s' of package '%s'",  getDocumentFilename(), getModelName(), pkg.getName()), getClass().getName() + "::execute()" );
            mLogger.info(String.format("Using datalocale='%s', deployLocale=%s, zone='%s', nullTokens=%s",  getDataLocale().toString(), getDeployLocale().toString(), getTimeZone().toString(), getNullTokens().toString()), getClass().getName() + "::execute()" );
        }
        
        // Overwrites the default set in ImportSpecification.run, so a later AnalyzeDataAction uses
        // this locale as its content locale.
        importContext.setDeployLocale(getDeployLocale());
        
        // use PMTA only if the bridge is available and it is configured as the default storage
        boolean usePMTA = qls.isPMTABridgeAvailable() && ("pmta".equals(cfg.get("aurora.importer.default_storage")));
        // A missing "aurora.importer.default_storage" property makes the equals check false, so
        // the tabular path is taken.
        if (usePMTA) {
            if (mLogger.isInfoEnabled()) {
                mLogger.info("Using PMTA storage", getClass().getName() + "::execute()" );
            }

            // PMTA uses the base name without directory or extension: "/data/sales.xlsx" becomes
            // "sales".
            String dataSourceName;
            if (null == getDataSourceName()) {
                dataSourceName = FilenameUtils.getBaseName(mDocumentFilename); // default
            }
            else {
                dataSourceName = getDataSourceName();
            }
            
            LocalPMTAStorageDeployer deployer = new LocalPMTAStorageDeployer();
            ILocalDataStorage storage;

            // The temporary copy is deleted in finally even if deployment throws; if deletion
            // fails, it is scheduled for deletion at JVM exit instead.
            if (null != mDocumentStream) {
                File tmpFile = dumpInputStreamToTempFile(mDocumentStream, qls.getTempDirPath(), mDocumentFilename);
                try {
                    storage = deployer.deploy(importContext, dataSourceName, tmpFile);
                }
                finally {
                    if(! tmpFile.delete()) {
                        tmpFile.deleteOnExit();
                    }
                }
            }
            else {
                storage = deployer.deploy(importContext, dataSourceName, new File(mDocumentFilename));
            }
            
            // The model is wired to the storage only after deploy has returned it.
            deployer.initializeAssociativeModel(importContext, dataSourceName, model, storage);
        }
        else {
            // extract the datasets then throw them in the QLS
            mLogger.info("Using tabular storage", getClass().getName() + "::execute()" );
            // extractDatasets returns a context holding datasets and intermediate files; from here
            // on this method owns it and disposes it in finally whether deployment succeeds or
            // not.
            ExtractionContext extractionContext = extractDatasets(importContext);
            try {
                LocalTabularStorageDeployer deployer = new LocalTabularStorageDeployer();
                ILocalDataStorage storage;
                storage = deployer.deploy(importContext, extractionContext);
                deployer.initializeAssociativeModel(importContext, extractionContext, model, storage);
            }
            finally {
                // disposes of the extraction context
                extractionContext.dispose();
            }
        }
    }
    
    /**
     * Builds an extraction context, fills it from the document, pre-processes it and removes
     * datasets with zero columns. On success the caller owns the returned context; on a
     * RuntimeException it is disposed here before rethrowing, so the caller never receives a
     * half-built one.
     */
    private ExtractionContext extractDatasets(ImportContext importContext) {
        IImporter importer = importContext.getImporter();
        IQueryLogicalStorage qls = importer.getQLS();
        
        ExtractionContext extractionContext = new ExtractionContext(importer.getTempDirPath(),  getDataLocale(), getNullTokens());
        
        if (null == getDataSourceName()) {
            // Tabular extraction keeps the extension but drops directories: "/data/sales.xlsx"
            // becomes "sales.xlsx".
            extractionContext.setDataSourceName(FilenameUtils.getName(mDocumentFilename)); // default
        }
        else {
            extractionContext.setDataSourceName(getDataSourceName());
        }
        
        extractionContext.setDataSourceType("Unknown"); // default
        
        // Records the filename even when the data came from a stream, since the temp copy's name
        // is not used here.
        extractionContext.getDataSourceProperties().put("documentPath", ValueFactory.create(mDocumentFilename));
        try {
            if (null != mDocumentStream) {
                // dump the stream to a tempfile
                File tmpFile = dumpInputStreamToTempFile(mDocumentStream, qls.getTempDirPath(), mDocumentFilename);
                try {
                    // The factory receives the original filename together with the temporary copy
                    // that holds the bytes.
                    TabularExtracter extracter = TabularExtracterFactory.create(mDocumentFilename, tmpFile, mDocumentType, importer.getConfigurationProperties());
                    try {
                        extracter.extractDatasets(extractionContext);
                    }
                    finally {
                        // Closed in finally so the extracter is released even when extraction
                        // throws.
                        extracter.close();
                    }
                }
                finally {
                    if(! tmpFile.delete()) {
                        tmpFile.deleteOnExit();
                    }
                }
            }
            else {
                TabularExtracter extracter = TabularExtracterFactory.create(mDocumentFilename, mDocumentType, importer.getConfigurationProperties());
                try {
                    extracter.extractDatasets(extractionContext);
                }
                finally {
                    extracter.close();
                }
            }
            
            // Runs before the empty check, so a dataset left with no columns after pre-processing
            // is removed below.
            preProcessDatasets(extractionContext);

            // remove any empty datasets
            List<String> emptyDatasets = new ArrayList<String>();
            // Names are gathered first and removed in a second loop, so no dataset is removed
            // while getAllDatasets is being iterated.
            for (TabularDataset dataset : extractionContext.getAllDatasets()) {
                if (dataset.numColumns() == 0) {
                    emptyDatasets.add(dataset.getDatasetName());
                }
            }
            for (String datasetName : emptyDatasets) {
                if (mLogger.isWarnEnabled()) {
                    mLogger.warn("Removing empty dataset: " + datasetName, getClass().getName() + "::extractDatasets()");
                }
                extractionContext.removeDataset(datasetName);
            }
            
            // For example, a workbook whose three sheets all yield zero columns ends with no
            // datasets and fails the import here.
            if (extractionContext.numDatasets() == 0) {
                throw new ImportException("No non-empty data sets were extracted");
            }
            return extractionContext;
        }
        catch (RuntimeException ex) {
            extractionContext.dispose(); // delete all intermediate files, if they were created
            throw ex;
        }
    }

    /**
     * Copies the stream into a new temporary file in the given directory, passing the original
     * file's base name and extension to TempFile. On an IOException it logs, deletes any partial
     * file and throws an ImportException; the input stream is closed in every case, and the output
     * stream whenever it was opened.
     */
    private File dumpInputStreamToTempFile(InputStream in, String tempDirPath, String originalFilename) {
        File tmpFile = null;
        FileOutputStream fos = null;
        try {
            tmpFile =  TempFile.createTempFile(new File(tempDirPath),  FilenameUtils.getBaseName(originalFilename), FilenameUtils.getExtension(originalFilename));
            fos = new FileOutputStream(tmpFile);
            byte[] buf = new byte[4096];
            while (true) {
                // read returns -1 at end of stream and may return fewer bytes than the buffer
                // holds, so only len bytes are written: a 10000-byte stream is copied as 4096,
                // 4096 and 1808 bytes.
                int len = in.read(buf);
                if(len == -1) break;
                fos.write(buf, 0, len);
            }
            return tmpFile;
        }
        catch (IOException ex) {
            mLogger.error(ex.getLocalizedMessage(), getClass().getName() + "::dumpInputStreamToTempFile()");
            // tmpFile is still null when creating the temporary file itself failed, so there is
            // nothing to delete.
            if (null != tmpFile) {
                if(! tmpFile.delete()) {
                    tmpFile.deleteOnExit();
                }
            }
            throw new ImportException(ex);
        }
        finally {
            try {
                // Closing here means the caller's stream is consumed and closed by this method,
                // whether the copy succeeded or failed.
                in.close();
            }
            catch (IOException ex) {
                mLogger.error(ex.getLocalizedMessage(), getClass().getName() + "::dumpInputStreamToTempFile()");
            }
            // fos stays null if the temp file or its output stream could not be created.
            if (null != fos) {
                try {
                    fos.close();
                }
                catch (IOException ex) {
                    mLogger.error(ex.getLocalizedMessage(), getClass().getName() + "::dumpInputStreamToTempFile()");
                }
            }
        }
    }
        
}
