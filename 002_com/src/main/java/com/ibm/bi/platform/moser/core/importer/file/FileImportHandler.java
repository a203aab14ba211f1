package com.ibm.bi.platform.moser.core.importer.file;

import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.bi.platform.datasetutils.parquet.ParquetVersionEnum;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.exceptions.file.NameConflictException;
import com.ibm.bi.platform.moser.common.exceptions.file.OverwriteOrAppendPrompt;
import com.ibm.bi.platform.moser.common.exceptions.file.UnsupportedCompressedFileTypeException;
import com.ibm.bi.platform.moser.common.exceptions.file.UnsupportedFileTypeException;
import com.ibm.bi.platform.moser.common.generated.metadata.Column;
import com.ibm.bi.platform.moser.common.generated.metadata.DataSource;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.Relationship;
import com.ibm.bi.platform.moser.common.generated.metadata.Table;
import com.ibm.bi.platform.moser.common.generated.metadata.TableItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.ContentServiceException;
import com.ibm.bi.platform.moser.common.utils.FileUploadException;
import com.ibm.bi.platform.moser.common.utils.IdentifierUtil;
import com.ibm.bi.platform.moser.common.utils.MoserCancelException;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.common.utils.MoserMessageKeys;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.common.utils.SmartsServiceException;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.module.IModuleObjectManager;
import com.ibm.bi.platform.moser.core.module.ModuleObjectManager;
import com.ibm.bi.platform.moser.core.module.container.BaseModuleContainer;
import com.ibm.bi.platform.moser.core.module.container.OutputContainer;
import com.ibm.bi.platform.moser.core.module.container.ReportVersionContainer;
import com.ibm.bi.platform.moser.core.module.container.UploadedFileContainer;
import com.ibm.bi.platform.moser.core.module.transformation.IModuleTransformation;
import com.ibm.bi.platform.moser.core.module.transformation.MakeRowId;
import com.ibm.bi.platform.moser.core.module.transformation.PhysicalToBaseModule;
import com.ibm.bi.platform.moser.core.module.util.ModuleUtil;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.ContentService;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.rest.service.SmartsService;
import com.ibm.bi.platform.moser.core.smarts.SmartsServiceUtil;
import com.ibm.bi.platform.moser.core.tasks.BaseMoserTask;
import com.ibm.bi.platform.moser.core.tasks.FileImportUtils;
import com.ibm.bi.platform.moser.core.tasks.TaskStatus;
import com.ibm.bi.platform.moser.core.tasks.TaskStep;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserInfoUtil;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.neo.blobstore.BlobStoreException;
import com.ibm.neo.dataimport.ImportService;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.blob.EmptyBlobStoreFactory;
import com.ibm.neo.dataimport.nodel.DataItem;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.DocumentModel;
import com.ibm.neo.dataimport.nodel.DocumentSection;
import com.ibm.neo.dataimport.nodel.EDataType;
import com.ibm.neo.dataimport.nodel.ds.UploadDataSource;
import com.ibm.neo.dataimport.nodel.ops.AnalyzeResult;
import com.ibm.neo.messages.exceptions.NeoImportError;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.local.mem.MemPersistenceGatewayFactory;
import com.ibm.neo.security.AccessControlService;
import com.ibm.neo.security.AnonymoustHelper;
import com.ibm.neo.util.ops.IOperation;
import com.ibm.neo.util.ops.IOperationWithResult;
import com.ibm.neo.wrangler.api.WranglerService;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.ws.rs.core.Response;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.shiro.config.IniSecurityManagerFactory;

/**
 * This class manages the various processing tasks needed for uploading a file or creating a
 * data set. In particular, it delegates the interpretation of the uploaded data to the
 * neo/field import service (which analyzes the source data and creates an interim data frame)
 * and thereafter it assembles the representation of the source data in the format of a
 * moser module.
 *
 * <h2>Typical Usage</h2>
 *
<code><pre>
 *      // This acquires a RequestEnvironment object that contains current user's session
 *      // information. See com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment.
 *      RequestEnvironment env = MoserRequestUtil.createRequestEnvironment(servletContext,
 *          moduleType, actionType, userId, productLocale, moserSession, pa, taskStatus);
 *
 *     // This imports the data from the given input stream with the given file name. The
 *     // content type is optional and will be converted to an equivalent mime type.
 *     FileImportHandler importHandler = new FileImportHandler(env);
 *     Object response = importHandler.importFile(importData, fileName, contentType, fileSize);
 *</pre></code>
 *
 */
public class FileImportHandler {

    public static final String DS_TYPE_FILE = "PARQUET";
    public static final String PHYSICAL_MODULE = "physicalmodule";
    protected static final String DATASETS = "datasets";
    public static final String DATASETSCOLON = "datasets:";
    public static final String TMP_STORAGE = "uplFile_";
    protected String fileId = null;

    protected RequestEnvironment requestEnv;

    private String destinationId; // where the file is to be saved

    private final static  String CLASSPATH_MOSER_SHIRO_INI = "classpath:shiro/moser_shiro.ini";

    protected final static org.apache.shiro.mgt.SecurityManager securityManager =
        new IniSecurityManagerFactory(CLASSPATH_MOSER_SHIRO_INI).getInstance();

    private static HashMap<String,String> mimeTypes; // Maps file extensions to mime types
    private static HashMap<String,String> compressedMimeTypeSuffixes; // Maps file extensions to
                                                                      // mime type suffixes

    private static final String BLOB_PATH;

    /**
     * Constructor
     *
     * @param requestEnv Contains request params
     */
    public FileImportHandler(RequestEnvironment requestEnv){

        this.requestEnv = requestEnv;
    }

    /**
     *
     * @return the initialized flag. Class initialization sets it true once the temporary directory
     * exists; it can also be changed through {@link #setInitialized(boolean)}.
     */
    public static boolean initialized(){
        return bInitialized;
    }
    /**
     * @param bValue the value to set
     */
    public static void setInitialized(boolean bValue){
        bInitialized  = bValue;
    }

    /**
     *
     * This method should be called once before the first call the {@link #importFile(
     * java.io.InputStream, java.lang.String, java.lang.String, long) } method.
     */
    public static void startServices() throws Exception {
        Properties config = createConfig();

        // Persistence is initialized first and terminated last, because the other services are set
        // up after it and shut down before it.
        PersistenceService.initialize(config);

        //referenced as a static field just to gather these methods, they can be safely be
        // called from the handler without instantiation
        AccessControlService.initialize(config);
        WranglerService.initialize(config);
        ImportService.initialize(config);
        ImportService.setLocaleProvider(NeoImportLocaleProvider.getProvider());
    }

    /**
     *
     * This method should be called once after all calls to the {@link #importFile(java.io.InputStream, java.lang.String, java.lang.String, long)
     * } method have been made.
     */
    public static void stopServices() throws BlobStoreException{
        ImportService.terminate();
        AccessControlService.terminate();
        WranglerService.terminate();

        PersistenceService.terminate();
    }

    /**
     * Creates the configuration properties.
     * @return the configuration for the import services
     */
    private static Properties createConfig(){
        Properties config = new Properties();

        config.put("com.ibm.neo.dataimport.sheet.data-dir", MoserConfig.getInstance().getTempUploadDirectory() +"CDFSheetCache");
        config.put("com.ibm.neo.dataimport.temp-dir", MoserConfig.getInstance().getTempUploadDirectory() + "NeoImportTemp");

        config.put("com.ibm.neo.persist.gateway.factory", MemPersistenceGatewayFactory.class.getCanonicalName());

        config.put("com.ibm.neo.blobstore.factory", EmptyBlobStoreFactory.class.getCanonicalName());
        config.put("com.ibm.neo.blobstore.file.root-dir", BLOB_PATH);
        config.put("com.ibm.neo.dataimport.string-length-limit",Integer.toString(MoserConfig.getStringLengthLimit()));

        // Quotas are not enforced by the import service; FileImportUtils.checkQuota checks the
        // written output instead.
        config.put("com.ibm.neo.dataimport.quotas.enforce-quotas", Boolean.toString(false));

        config.put("com.ibm.neo.dataimport.cdf.scrape.archive.zip-as-workbook",Boolean.toString(true));
        // Analysis returns one dataset per sheet, and a failure in one section does not abort the
        // whole analysis.
        config.put("com.ibm.neo.dataimport.analyze.return-one-dataset",Boolean.toString(false));
        config.put("com.ibm.neo.dataimport.analyze.throw-on-section-failure",Boolean.toString(false));
        config.setProperty("com.ibm.neo.dataimport.boolean-skip-empty-rows",Boolean.toString(true));

        config.put("com.ibm.neo.security.anonymous-allowed",Boolean.toString(true));
        config.put("com.ibm.neo.security.shiro.managed", Boolean.toString(true));
        config.put("com.ibm.neo.security.shiro.ini-resource-path", CLASSPATH_MOSER_SHIRO_INI);

        return config;
    }

    /**
     * This initiates the processing of the upload.
     * @param input The input stream
     * @param fileName The file name
     * @param mimeType The content type of the file (optional)
     * @param fileSize The file size
     * @return The <i>MoserInfo</i> object, which contains the result of the operation.
     */
    public Object importFile(InputStream input,
        String fileName,
        String mimeType,
        long fileSize){

        XMLGregorianCalendar startTime = MoserUtil.getCurrentTimeGregorianUTC();
        // all API calls in this method are done as the anonymous user
        AnonymoustHelper anonHelper = null;
        File tmpDir = null;
        UploadedFileContainer uploadedFile = null;
        UploadDataSource dataSource = null;
        try {
            // All import service calls below run as the anonymous user bound to this thread, using
            // the security manager built from the shiro ini file.
            anonHelper = new AnonymoustHelper(securityManager);
            anonHelper.bind();

            String cleanFileName = MoserUtil.checkNameForCM(fileName);

            // trim extension next line
            String strippedFileName = MoserUtil.stripInvalidFilenameCharactersIncludingDot(cleanFileName);

            incrementStatusStep(MoserMessageKeys.MSR_STS_READING_FILE,
                Long.toString(fileSize),
                cleanFileName);
            dataSource = createUploadDataSource(requestEnv, strippedFileName,
                getMimeType(cleanFileName, mimeType), input, fileSize);

            // DEBUG log point -- display information from the analyze operation
            String msg = MoserMessages.getMessage(MoserMessageKeys.MSR_STS_FILE_ANALYZE,requestEnv.getProductLocale(), cleanFileName);
            LoggerAdapter.debug(this, msg);
            AnalyzeResult analyzeResult = analyzeDataSource(dataSource);

            // With analysis completed, now build the base business module
            incrementStatusStep(MoserMessageKeys.MSR_STS_FILE_BUILD, cleanFileName);
            tmpDir = MoserUtil.createTempUploadDirectory(TMP_STORAGE);
            ParquetVersionEnum version = MoserConfig.getParquetVersion();
            Module physicalModule = buildPhysicalModule(cleanFileName, analyzeResult, tmpDir, version);
            // The quota is checked after the parquet files exist in tmpDir, so it measures the
            // written output, before anything is posted to the content store.
            FileImportUtils.checkQuota(tmpDir, null, requestEnv);
            // remove the data source from the import service
            IOperation removeOp = ImportService.getInstance().removeDataSource(dataSource.getId(),
                true, false);
            removeOp.join();
            anonHelper.unbind();
            anonHelper = null;

            // Transform the physical module to a base business module, and make a row id for it

            IModuleTransformation transformation = new PhysicalToBaseModule();
            Module baseModule = transformation.apply(physicalModule);
            transformation = new MakeRowId(requestEnv);
            baseModule = transformation.apply(baseModule);
            String baseModuleIdentifier = "base";
            baseModuleIdentifier = ModuleUtil.buildUniqueModuleIdentifier(DATASETS,
                strippedFileName + "." + baseModuleIdentifier);
            baseModule.setIdentifier(baseModuleIdentifier);
            baseModule.setLabel(cleanFileName);
            // The sheet label is replaced by the file name only when the file produced a single
            // query subject; multi-sheet files keep their sheet labels.
            if (baseModule.getQuerySubject().size() == 1) {
                baseModule.getQuerySubject().get(0).setLabel(cleanFileName);
            }

            // Now build the output for the base module
            uploadedFile = createUploadedFileContainer(cleanFileName, tmpDir, physicalModule,
                baseModule, fileSize, startTime, version);

            // Now we finally create the content service object and dump it to CM

            incrementStatusStep(MoserMessageKeys.MSR_STS_FILE_SAVE, cleanFileName);
            IModuleObjectManager mm = requestEnv.getModuleObjectManager();
            RESTClientResponse response = mm.postUploadedFile(destinationId,uploadedFile, requestEnv.getTaskStatus());
            int respCode = response.getResponseCode();
            // Both 201 and 204 count as success; any other code aborts the import with the server
            // response attached.
            if ((respCode != HttpURLConnection.HTTP_CREATED) && (respCode != HttpURLConnection.HTTP_NO_CONTENT)) {
                throw new ContentServiceException (response.getJSONObjectResponse(), response.getResponseCode());
            }
            // fileId is set only after a successful post. The SmartsServiceException handler
            // relies on this to decide whether the stored object exists and can be re-enabled.
            fileId = uploadedFile.getStoreId();

            // runSmarts
            LoggerAdapter.info(this,"[PERF]: Begin - Smarts analysis for file");
            SmartsServiceUtil.initSmartsSubtask(requestEnv.getTaskStatus(), requestEnv.getProductLocale(), cleanFileName);
            // Smarts runs against the stored file id, so it must come after the post that produced
            // fileId.
            SmartsServiceUtil.createSmartsModule(fileId, baseModule, UseSpecType.FILE, Optional.empty(), ss -> {}, SmartsService.AnalysisMode.DEEP, requestEnv, null, requestEnv.getTaskStatus(), null);
            LoggerAdapter.info(this,"[PERF]: End - Smarts analysis for file");

            // Now we try to add relationships
            // And we try this against the base module
            msg = MoserMessages.getMessage(MoserMessageKeys.MSR_STS_FILE_AUTOJOIN,requestEnv.getProductLocale(), cleanFileName);
            LoggerAdapter.debug(this, msg);
            // The base module is written back only when autojoin actually added relationships.
            if (autoJoin(baseModule)) {
                respCode = mm.putBaseModule(fileId, baseModule);
                if ((respCode != HttpURLConnection.HTTP_CREATED) && (respCode != HttpURLConnection.HTTP_NO_CONTENT)) {
                    // The exception carries the earlier post response, not the result of
                    // putBaseModule, because only a status code is returned here.
                    throw new ContentServiceException (response.getJSONObjectResponse(), response.getResponseCode());
                }
            }


            // Ok, we're done. Let's finalize and return
            msg = MoserMessages.getMessage(MoserMessageKeys.MSR_STS_FILE_FINALIZING,requestEnv.getProductLocale(), cleanFileName);
            LoggerAdapter.debug(this, msg);

            // re-enable the uploaded file object so it will show up in the directory
            uploadedFile.setDisabled(Boolean.FALSE);

            requestEnv.getContentService().put(ContentService.ContentResource.OBJECTS, fileId,
                null, uploadedFile.toJSON());

            String fileHRef = ModuleObjectManager.getBaseModuleHRef(fileId);
            return MoserInfoUtil.createMoserInfo(fileHRef, fileId, null, cleanFileName,
                uploadedFile.getEndTime());

        } catch (MoserCancelException e) {
            // task was cancelled; exception handlers up the chain will do everything needed
            throw e;
        } catch (SmartsServiceException e) {
            // we still want the file to be enabled if it fails
            if (fileId != null && uploadedFile != null) {
                // re-enable the uploaded file object, but only if it was created
                uploadedFile.setDisabled(Boolean.FALSE);
                requestEnv.getContentService().put(ContentService.ContentResource.OBJECTS, fileId,
                                null, uploadedFile.toJSON());
            }
            LoggerAdapter.errorExceptionStack(this, e);
            return e.getResponse(requestEnv.getProductLocale()); // this will be the smarts exception
        } catch (MoserException ex) {
            LoggerAdapter.errorExceptionStack(this, ex);
            return ex.getResponse(requestEnv.getProductLocale());
        } catch (Exception e) {
            LoggerAdapter.errorExceptionStack(this, e);
            return getDetailedFileUploadException(fileName,requestEnv.getProductLocale(), e);
        }finally {

            // The temporary directory holds the parquet outputs; it is deleted on every exit path,
            // after the outputs have been posted with the container. The call does nothing when
            // tmpDir was never created.
            FileUtils.deleteQuietly(tmpDir);
            // anonHelper is still non-null only if the method left before the normal unbind, so
            // this cleanup runs on failure paths only. A removal failure is logged, not thrown, so
            // the original result or exception is kept.
            if( anonHelper != null){
                if( dataSource != null ){
                    try{
                        IOperation removeOp = ImportService.getInstance().removeDataSource(dataSource.getId(),
                            true, false);
                        removeOp.join();   // Blocking
                    }catch(  WAImportException | CancellationException | ExecutionException ex ){
                        LoggerAdapter.errorExceptionStack( this, ex);
                    }
                }
                anonHelper.unbind();
            }
        }
    }


    /**
     * Creates the upload data source.
     * @param requestEnv object container for current request information
     * @param fileName The file name without the extension (.csv, etc)
     * @param mimeType
     * @param in the input stream
     * @param fileSize
     * @return the upload data source
     * @throws WAImportException
     * @throws ExecutionException
     */
    protected static UploadDataSource createUploadDataSource(RequestEnvironment requestEnv,
        String fileName, String mimeType, InputStream in, long fileSize) throws WAImportException,
        ExecutionException {
        try {
            // set the correct locale when calling the NeoImport Service
            NeoImportLocaleProvider.getProvider().setProductLocale(requestEnv.getProductLocale());

            IOperationWithResult<UploadDataSource> uploadOp =
                ImportService.getInstance().uploadDocument(fileName, mimeType, in, fileSize, null);
            UploadDataSource dataSource = uploadOp.joinWithResult();  // Blocking

            // Added to gracefully fail if the sheet exceeds the maximum number of columns.
            DocumentModel neoModel = dataSource.getDocument();
            DocumentSection[] neoSections = neoModel.getSections();
            // Every sheet is checked before the data source is returned, so a file with too many
            // columns in any sheet fails before analysis starts.
            for ( DocumentSection section:  neoSections) {  checkColumnExtent(requestEnv, section); }

            return dataSource;
        } finally {
            // clear the thread local for the locale so it can't have adverse effects on other
            // requests
            NeoImportLocaleProvider.getProvider().clear();
        }
    }

    /**
     * Runs the analysis on the given data source.
     *
     * @param dataSource the data source
     * @return the analysis result
     * @throws WAImportException
     * @throws ExecutionException
     */
    protected static AnalyzeResult analyzeDataSource(UploadDataSource dataSource)
        throws WAImportException, ExecutionException {
        IOperationWithResult<AnalyzeResult> analyzeOp =
            ImportService.getInstance().analyzeDataSource(dataSource, null);
        return analyzeOp.joinWithResult();   // Blocking
    }

    /**
     * Increments the sub task step using the given message
     */
    protected void incrementStatusStep(IMessageKey.Param1 key, String arg1) {
        TaskStatus status = requestEnv.getTaskStatus();
        // The cancellation check comes before the step counter moves, so a cancelled task stops at
        // the next step boundary with a MoserCancelException.
        BaseMoserTask.throwIfCancelled(status, "file upload");
        String msg = MoserMessages.getMessage(key, requestEnv.getProductLocale(), arg1);
        LoggerAdapter.debug(this, msg);
        TaskStep step = status.getTaskStep();
        if (step != null) {             // never expected to be null, just checking here
            step.incrementStepNumber();
            step.setCurrentStepDescription(msg);
        }
    }

    /**
     * Increments the sub task step using the given message
     */
    protected void incrementStatusStep(IMessageKey.Param2 key, String arg1, String arg2) {
        TaskStatus status = requestEnv.getTaskStatus();
        BaseMoserTask.throwIfCancelled(status, "file upload");
        String msg = MoserMessages.getMessage(key, requestEnv.getProductLocale(), arg1, arg2);
        LoggerAdapter.debug(this, msg);
        TaskStep step = status.getTaskStep();
        if (step != null) {             // never expected to be null, just checking here
            step.incrementStepNumber();
            step.setCurrentStepDescription(msg);
        }
    }

    /**
     * Recursively runs up the DocumentSection tree and validates if the max column extent is below
     * than that supported by Moser, as configured in MoserConfig.
     *
     * @param section checks the columns count for this DocumentSection item.
     */
    private static void checkColumnExtent(RequestEnvironment requestEnv, DocumentSection section ) {

        // Only sections with sheet info carry a column count; a section without it is treated as a
        // container and its children are searched recursively.
        if ( section.getSheetInfo() == null) {
            for (DocumentSection aSection :  section.getChildren()) {
                checkColumnExtent(requestEnv, aSection);
            }
        } else if (section.getSheetInfo().getColumnExtent() > MoserConfig.getMaxNumberOfColumns()){
            throw new FileUploadException (MoserError.MSR_UPL_MAX_COLUMNS_EXCEEDED,
                String.valueOf(MoserConfig.getMaxNumberOfColumns()), MoserMessages.getMessage(MoserMessageKeys.MSR_UPL_MAX_COLUMNS_THRESHOLD, requestEnv.getProductLocale()) );
        }
    }


    /**
     * Creates and fills a UploadedFileContainer object.
     *
     * @param fileName The file name without the extension (.csv, etc.)
     * @param tmpDir The working directory
     * @param physicalModule The physical module
     * @param baseModule The base business module
     * @param fileSize The file size
     * @param startTime the start time
     * @return the uploaded file container
     */
    protected static UploadedFileContainer createUploadedFileContainer(String fileName, File tmpDir,
        Module physicalModule, Module baseModule, long fileSize, XMLGregorianCalendar startTime,
        ParquetVersionEnum version) {
        UploadedFileContainer uploadedFile = new UploadedFileContainer();
        uploadedFile.setDefaultName(fileName);
        uploadedFile.setStartTime(startTime);
        uploadedFile.setEndTime(MoserUtil.getCurrentTimeGregorianUTC());
        uploadedFile.setSizeOfFile(fileSize);
        uploadedFile.setDisabled(Boolean.TRUE); // run smarts on this file before enabling it
        ReportVersionContainer reportVersion = new ReportVersionContainer();
        uploadedFile.setReportVersion(reportVersion);
        BaseModuleContainer baseModuleContainer = new BaseModuleContainer();
        String id = DATASETS + "." + MoserUtil.stripInvalidFilenameCharactersIncludingDot(fileName);
        baseModuleContainer.setDatabaseId(id);
        baseModuleContainer.setPhysicalModule(physicalModule);
        baseModuleContainer.setBaseBusinessModule(baseModule);
        reportVersion.setBaseModule(baseModuleContainer);

        // So far, we have the physical module, the base business module,
        // and a reference to the uploaded file, we now need to fill the outputs
        // we need a map of created output files
        long sizeOnDisk = 0;
        Map<String, File> outputMap = buildOutputMap(tmpDir);
        for (DataSource ds : physicalModule.getDataSource()) {
            // For the file case, there should only really be one Table
            Table table = ds.getTable().get(0);
            // The lookup key must match the name passed to createDataset in buildPhysicalModule,
            // which is generateFileName(tableId), and buildOutputMap drops the extension so the
            // two agree. Two table names with the same hash would map to the same file.
            File f = outputMap.get(generateFileName(table.getName()));
            // If no output file was written for the table, f is null and this call throws.
            sizeOnDisk += f.length();
            // Build the output
            OutputContainer outputContainer = new OutputContainer();
            outputContainer.setDefaultName(table.getName());
            outputContainer.setData(f);
            outputContainer.setContainer("parquet");
            outputContainer.setFormat("dataSet");
            outputContainer.setStartTime(startTime);
            // Take the same end time as the object creation
            outputContainer.setEndTime(uploadedFile.getEndTime());
            outputContainer.setVersion(version);
            outputContainer.setNumRows(table.getNumberOfRows());
            outputContainer.setNumColumns((long) table.getTableItem().size());
            outputContainer.setStatus("succeeded");  // success, or the earlier stuff failed
            reportVersion.getOutputs().add(outputContainer);
        }
        uploadedFile.setSizeOnDisk(sizeOnDisk);
        return uploadedFile;
    }

    /**
     * Proposes joins between the query subjects of the base module and adds them to it.
     *
     * @param baseModule
     * @return true if the module was modified by autojoin
     */
    protected boolean autoJoin(Module baseModule) {
        List<String> candidates = buildCandidates(baseModule);
        // At least two query subjects are needed before any join can be proposed, so single-sheet
        // files skip the Smarts call.
        if (candidates.size() < 2) {
            return false;
        }
        List<Relationship> joins = SmartsServiceUtil.proposeJoins(fileId, requestEnv, getClass(),
            candidates.toArray(new String[candidates.size()]));
        if (!joins.isEmpty()) {
            baseModule.getRelationship().addAll(joins);
            return true;
        }
        return false;
    }

    /**
     * Generates the parquet output file name (without extension) for the given table name.
     *
     * @param name the table name
     * @return the output file name
     */
    public static String generateFileName(String name) {
        // Subtracting Integer.MIN_VALUE as a long shifts the signed hash into the range 0 to
        // 4294967295, so the name never starts with a minus sign. For example, a hash of -1 gives
        // 2147483647 and a hash of 0 gives 2147483648.
        StringBuilder value = new StringBuilder(Long.toString(name.hashCode() - (long) Integer.MIN_VALUE));
        // Only results shorter than three digits are padded, which happens only for the few hashes
        // just above Integer.MIN_VALUE; each pass appends a further shifted hash of the builder
        // until the length reaches three.
        while (value.length() < 3) {
            value.append(Long.toString(value.hashCode() - (long) Integer.MIN_VALUE));
        }
        return value.toString();
    }

    /**
     * This will build a map keyed on the unique name (not the original Sheet
     * name)
     *
     * @param tmpDir
     * @return
     */
    private static Map<String, File> buildOutputMap(File tmpDir) {
        Map<String, File> result = new HashMap<>();
        for (File f : MoserUtil.listAllFiles(tmpDir)) {
            result.put(FilenameUtils.removeExtension(f.getName()), f);
        }
        return result;
    }

    /**
     * This will create the candidate list from the identifiers of the query subjects
     *
     * @param baseModule
     * @return
     */
    private static List<String> buildCandidates(Module baseModule) {
        List<String> result = new ArrayList<>();
        for (QuerySubject qs : baseModule.getQuerySubject()) {
            result.add(qs.getIdentifier());
        }
        return result;
    }

    protected static Object getDetailedFileUploadException(String fileName,
        Locale productLocale, Exception e) {
        // Only the direct cause is examined; a WAImportException wrapped deeper falls through to
        // the generic file upload error.
        if (e.getCause() instanceof WAImportException) {
            Object res;
            WAImportException waImport = (WAImportException) e.getCause();
            if (NeoImportError.ILLEGAL_CSV_FORMAT.getErrorCode().equals(waImport.getErrorCode())) {
                String number = "UNKNOWN";
                try {
                    // The first detail holds the failing CSV line number. If it is not an integer,
                    // the response reports "UNKNOWN" instead.
                    List<Object> details = waImport.getDetails();
                    if (!details.isEmpty()) {
                        Integer n = Integer.valueOf(details.get(0).toString());
                        number = n.toString();
                    }
                } catch (NumberFormatException ex) {
                    LoggerAdapter.debug(FileImportHandler.class, "Error parsing CSV line number.", ex);
                }
                res =  MoserUtil.getResponse(Response.Status.INTERNAL_SERVER_ERROR,
                    MoserError.MSR_ILLEGAL_CSV_FORMAT, productLocale, number, fileName,
                    waImport);
            } else {
                res = MoserUtil.getResponse(Response.Status.INTERNAL_SERVER_ERROR,
                    MoserError.FILE_UPLOAD_ERROR, productLocale, fileName, waImport);
            }
            return res;
        }
        return MoserUtil.getResponse(Response.Status.INTERNAL_SERVER_ERROR,
            MoserError.FILE_UPLOAD_ERROR, productLocale, fileName, e);
    }

    /**
     * Checks if a file with the given name has already been uploaded to the given parent object.
     *
     * @param requestEnv object container for current request information
     * @param name the name of the file
     * @param destination the destination parent object
     *
     *
     * @throws NameConflictException if an object that is not an uploaded file has the given name
     * @throws OverwriteOrAppendPrompt if an uploaded file has the given name
     */
    public static void checkUploadedFileExists(RequestEnvironment requestEnv, String name,
        String destination) {
        ContentService cs = requestEnv.getContentService();
        RESTClientResponse resp = cs.get(ContentService.ContentResource.OBJECTS, destination,
            ContentService.ContentSubResource.ITEMS, null, "id","type","defaultName");
        // If the listing cannot be read, no conflict is reported and the upload goes ahead.
        if (Response.Status.OK.getStatusCode() != resp.getResponseCode()) {
            return;
        }
        JSONArray results = (JSONArray) resp.getJSONObjectResponse().get("data");
        for (Object o : results) {
            JSONObject obj = (JSONObject) o;
            // Names are compared exactly and case-sensitively, and the first match throws, so
            // later matches are never examined.
            if (name.equals(obj.get("defaultName"))) {
                throwPromptOrConflictException(name, obj);
            }
        }
    }

    /**
     * Throws an OverwriteOrAppendPrompt is the objects type is an UploadedFile.
     * Throws a NameConflictException if the objects type is not an UploadedFile.
     *
     * @param name name of the object found on CM
     * @param result the JSON object returned form the query
     */
    private static void throwPromptOrConflictException(String name, JSONObject result) {
        // An existing uploaded file with the same name leads to an overwrite or append prompt
        // carrying its id; any other object type with that name is a hard conflict.
        if ("uploadedFile".equals(result.get("type"))) {
            throw new OverwriteOrAppendPrompt(name, (String) result.get("id"));
        }
        throw new NameConflictException(name);
    }

    /**
     * Gets the mime type for file upload. If the given content type is not empty and a valid
     * mime type it is returned, other wise the mime type s returned for the
     * file based on the file extension.
     *
     * @param fileName the file name
     * @param contentType the content type (optional)
     * @return the MIME content type for the given file
     */
    protected static String getMimeType(String fileName, String contentType) {

        String mimeType = null;
        // A caller-supplied content type wins over the file extension, but only if, after at most
        // one compression suffix is stripped, it equals one of the mime types in the table.
        if (supportedMimeType(contentType)) {
            return contentType;
        }

        String fileNamePart = fileName.toLowerCase(); // file extensions aren't case sensitive
        // extension1 is the last extension; extension2 is the one before it, so for "sales.csv.gz"
        // they are "gz" and "csv". Removing the last extension plus its dot works only when a dot
        // precedes it; a name with no extension makes the substring end at -1 and throws.
        String extension1 = FilenameUtils.getExtension(fileNamePart);
        String extension2 = FilenameUtils.getExtension(fileNamePart.substring(0,
            fileNamePart.length() - extension1.length() - 1));

        // When the last extension is a known compression form, the mime type comes from the inner
        // extension and gets the compression suffix appended, so "data.csv.gz" gives
        // "application/csv+gzip".
        String compressedMimeTypeSuffix = compressedMimeTypeSuffixes.getOrDefault(extension1, "");
        mimeType = compressedMimeTypeSuffix.isEmpty() ? mimeTypes.get(extension1) :
            mimeTypes.get(extension2);

        if (mimeType != null){
            return mimeType + compressedMimeTypeSuffix;
        } else {
            // An unknown plain extension and an unknown inner extension of a compressed file raise
            // different exceptions so the caller can report which part was rejected.
            throw compressedMimeTypeSuffix.isEmpty() ?
                new UnsupportedFileTypeException(fileName) :
                new UnsupportedCompressedFileTypeException(fileName, extension1);
        }
    }

    private static boolean supportedMimeType(String mimeType){
        if (mimeType == null || mimeType.isEmpty()){
            return false;
        }
        String mimeTypePart = mimeType;
        // At most one compression suffix is removed, the first one that matches.
        for (String suffix: compressedMimeTypeSuffixes.values()){
            if (mimeTypePart.endsWith(suffix)){
                mimeTypePart = mimeTypePart.substring(0, mimeTypePart.length() - suffix.length());
                break;
            }
        }
        return mimeTypes.containsValue(mimeTypePart);
    }

    /**
     * Creates the physical module
     *
     * @param fileName The file name without the extension (.csv, etc)
     * @param analyzeResult the analysis result
     * @param tmpDir
     * @param version
     * @return The physical module
     */
    @SuppressWarnings("unchecked")
    protected Module buildPhysicalModule(String fileName, AnalyzeResult analyzeResult, File tmpDir,
        ParquetVersionEnum version) throws Exception {
        Module module = new Module();

        module.setIdentifier(PHYSICAL_MODULE);
        module.setLabel(fileName);
        module.setVersion("11.1");
        CaseInsensitiveMap seenMap = new CaseInsensitiveMap();
        FileDatasetBuilder datasetBuilder = version == null ? null :
            new FileDatasetBuilder(tmpDir.getAbsolutePath() + "/",
                requestEnv.getTaskStatus(), version);
        boolean importMultisheet = MoserConfig.getImportMultisheet();
        List<Dataset> datasets = analyzeResult.getDatasets();
        // Initialize the sub steps: add an extra step if we're not working with all sheets
        TaskStep step = requestEnv.getTaskStatus().getTaskStep();
        // With multisheet import there is one step per sheet plus a final step. Otherwise there
        // are two steps, because the loop breaks after the first sheet and the final increment
        // follows.
        TaskStep subStep = new TaskStep("Processing sheets in the file",
            importMultisheet ? datasets.size() + 1 : 2);
        step.setCurrentSubtask(subStep);
        for (Dataset dataset : datasets) {
            subStep.incrementStepNumber();
            String sheetName = dataset.getLabel();
            // Sheet steps: Initialize the steps within the sheet
            TaskStep subSubStep = new TaskStep("Processing sheet: " + sheetName, 2);
            subSubStep.incrementStepNumber();
            subStep.setCurrentSubtask(subSubStep);

            // Item names are rewritten to valid unique identifiers before the dataset is written,
            // and the trimmed originals are kept for the columns' original names; index i lines up
            // with both arrays.
            String[] originalNames = adjustDataItemNames(dataset);
            // seenMap is case-insensitive, so sheet names that differ only in case still get
            // distinct table ids.
            String tableId = IdentifierUtil.makeUniqueAndValidIdentifier(sheetName, seenMap);

            dataset.setName(tableId);
            seenMap.put(tableId, Boolean.TRUE);


            // Create each parquet dataset here, then pass on the row count

            long rowCount =  -1;

            // Column nulls, all false for now
            boolean[] nullables  = new boolean[dataset.getDataItems().size()];
            Arrays.fill(nullables,false);
            // rowCount stays -1 when no builder exists, which happens when the parquet version is
            // null, and the table then has no row count set.
            if (datasetBuilder != null) { // Never expected to be false in a real server situation
               rowCount = datasetBuilder.createDataset(dataset, generateFileName(tableId), nullables);
            }

            subSubStep.incrementStepNumber();

            DataSource ds = new DataSource();
            ds.setName(tableId);
            ds.setOriginalName(sheetName);
            ds.setDatabaseType(DS_TYPE_FILE);
            module.getDataSource().add(ds);
            Table table = new Table();
            table.setName(tableId);
            table.setOriginalName(sheetName);
            if ( rowCount > -1) {
                table.setNumberOfRows(rowCount);
            }
            ds.getTable().add(table);

            int i = 0;
            for (DataItem dataItem : dataset.getDataItems()) {
                String columnName = dataItem.getName().trim();
                Column column = new Column();
                column.setName(columnName);
                column.setOriginalName(originalNames[i]);
                column.setVendorType(getVendorDataTypeString(dataItem));
                column.setDatatype(FileRowSchema.getXQETypeString(dataItem));
                // Add vendor format, if present.
                String s = VendorFormatToV5FormatConverter.getVendorFormat(dataItem.toString());
                if (s != null && !s.isEmpty()) {
                    column.setVendorFormat(s);
                }
                // The first column is marked hidden and described as the row id. This assumes the
                // first data item is the row id column.
                if (i == 0) {
                    column.setHidden(Boolean.TRUE);
                    column.setDescription(MoserMessages.getMessage(MoserMessageKeys.MSR_ROWID_DESC, requestEnv.getProductLocale()));
                }

                // Column Nulls
                column.setNullable(nullables[i]);

                TableItemType tableItemType = new TableItemType();
                tableItemType.setColumn(column);
                table.getTableItem().add(tableItemType);
                i++;
            }
            // Without multisheet import, only the first dataset is converted and the remaining
            // ones are ignored.
            if(!importMultisheet){
                break;
            }
        }
        subStep.incrementStepNumber();
        return module;
    }

    /**
     * Converts the data item names to valid unique identifiers.
     *
     * @return the array of original dataItem names
     */
    private static String[] adjustDataItemNames(Dataset dataset) {
        List<DataItem> dataItems = dataset.getDataItems();

        String[] originalNames = new String[dataItems.size()];
        for (int i = 0; i < originalNames.length; i++) {
            originalNames[i] = dataItems.get(i).getName().trim();
        }
        String[] identifiers = IdentifierUtil.convertToValidUniqueIdentifiers(originalNames);
        for (int i = 0; i < identifiers.length; i++) {
            DataItem item = dataItems.get(i);
            item.setName(identifiers[i]);
        }

        return originalNames;
    }

    /**
     * Gets the data type for physical module
     *
     * @param dataItem the data item
     * @return data type from the given dataItem
     */
    private static String getVendorDataTypeString(DataItem dataItem)
    {
        EDataType eDT = dataItem.getDataType();
        if (eDT == EDataType.STRING)
        {
            // String types include their maximum length, for example "STRING(255)" for a data item
            // whose maximum string length is 255.
            return eDT.toString() + '(' + dataItem.getMaxStringLength() + ')';
        }
        else
        {
            return eDT.toString();
        }
    }

    /**
     * @return the file ID
     */
    public String getFileID(){
        return fileId;
    }

    /**
     * Determines if the extension that this is called with matches one of the supported
     * extensions.  Does not imply that an attempt to import will result in
     * a successful import.
     *
     * @param extension The extension, excluding the .
     * @returns True if the extension is supported, false otherwise.
     */
    public static boolean isSupportedExtension(String extension){
        return mimeTypes.containsKey(extension);
    }

    /**
     * This method sets the destination-id where we store this file. The file will be loaded first, and then once the load is completed, the file will be stored to
     * the provided destination id.
     * @param destinationId The destination id where we should store the imported file
     */
    public void setDestinationId(String destinationId) {
       this.destinationId = destinationId;
    }


    static {
        /**
         * Create (if necessary) the temporary working directory
         */
        try {
            // The working directory must exist before any import; a failure here is logged and
            // does not stop class loading.
            FileUtils.forceMkdir(new File(MoserConfig.getInstance().getTempDirectory()));
            setInitialized(true);
        } catch (Exception e) {
            setInitialized(false);
            LoggerAdapter.errorExceptionStack(FileImportHandler.class, e);
        }
    }

    static {
        // ***********************************************************************************
        // Every file extension that can be imported must be added here: suffix -> mime type
        // ***********************************************************************************
        mimeTypes = new HashMap<>();
        mimeTypes.put("xls", "application/vnd.ms-excel");
        mimeTypes.put("xlm", "application/vnd.ms-excel");
        mimeTypes.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        mimeTypes.put("xlsm", "application/vnd.ms-excel.sheet.macroEnabled.12");
        mimeTypes.put("xlsb", "application/vnd.ms-excel.sheet.binary.macroEnabled.12");
        mimeTypes.put("csv", "application/csv");
        mimeTypes.put("tsv", "text/csv");
        mimeTypes.put("tab", "text/tab-separated-values");
        mimeTypes.put("txt", "text/plain");
        mimeTypes.put("zip", "application/zip");
        // *********************************************************************************
    }

    static {
        // ***********************************************************************************
        // Every compression form that can be imported must be added here: suffix -> mime type suffix
        // If the compression form maps to an unsupported report form, a valid use case still needs to be added above
        // *********************************************************************************
        compressedMimeTypeSuffixes = new HashMap<>();
        compressedMimeTypeSuffixes.put("gz", "+gzip");
        // *********************************************************************************
    }

    static {
        // Relative parts are resolved against the process working directory, and the absolute path
        // is passed to the blob store configuration.
        BLOB_PATH = new File(MoserConfig.getInstance().getTempUploadDirectory() + "blobstore").getAbsolutePath();
    }

    // no explicit initializer, so the value set by the static block above is kept
    private static boolean bInitialized;
}
