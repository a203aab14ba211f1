package com.ibm.bi.platform.moser.core.config;

import com.ibm.bi.config.ConfigurationPropertyFactory;
import com.ibm.bi.org.apache.hadoop.io.CryptoProvider;
import com.ibm.bi.platform.datasetutils.parquet.ParquetVersionEnum;
import com.ibm.bi.platform.moser.core.importer.CAMCryptoProvider;
import com.ibm.bi.platform.moser.core.metadata.config.MetadataEngineConfig;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.norbevia.jmd.importer.JDBCImporter;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.parquet.hadoop.metadata.CompressionCodecName;
import org.dom4j.Document;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

public class MoserConfig
{
	

    /**
     * Prefix for messages when a configured value is out of range or unparseable; the key name is
     * appended.
     */
    private static final String INCORRECT_VALUE = "Incorrectly set value for config key: ";
    /**
     * Parsed as a JSON array by getErrorResponseCodes; each entry must be an integer.
     */
    private static final String DEFAULT_ERROR_RESPONSE_CODES = "[300,301,302,303,305,306,307,400,401,402,403,405,406,407,408,410,411,412,413,414,415,416,417,441]";
    /**
     * 10485760 = 10 * 1024 * 1024 bytes, that is 10 MiB.
     */
    private static final int DEFAULT_PARQUET_BLOCK_SIZE = 10485760;
    /**
     * 10 minutes = 600,000 ms.
     */
    private static final long DEFAULT_UPLOAD_TIMEOUT = Duration.ofMinutes(10).toMillis();
    private static final int DEFAULT_UPLOAD_FAILURES = 5;

    private static final String MOSER = "moser";
    /**
     * Relative to wlp.install.dir, for example "../data/moser/" on Unix.
     */
    public static final String OUTPUTDIR = ".." + File.separator + "data" + File.separator + MOSER + File.separator;
    public static final String BASE_CONTAINER = "modules.baseModules";
    
    //Max upload size in mbytes for DM Import operation
    public static final String DATASET_MAX_UPLOAD_SIZE = "DatasetService.maxUploadSizeMBytes";

    //Max storage capacity in mbytes avalable for the user that performs DM Import operation
    public static final String DATASET_MAX_STORAGE = "DatasetService.maxStorageMBytes";
    
    public static final String TOTAL_SIZE_OF_FILE = "totalSizeOfFile";
    public static final String TOTAL_SIZE_ON_DISK = "totalSizeOnDisk";
    public static final String MAX_UPLOAD_SIZE_B = "maxUploadSizeBytes";
    public static final String MAX_STORAGE_B = "maxStorageBytes";
    public static final String STATISTICS_MAX_TIME = "MOSER.IMPORT.ANALYSIS.STATISTICS.MAXTIME";
    public static final String COMMA = ",";
    
    private static final String ADVANCED_PROPERTIES = "advancedProperties";
    private static final String BASE_URL = "ModelingService.baseURL";
    private static final String TEMP = "temp";
    private static final String CONFIG_TEMP_DIR = "temp";

    private static final String DATASETSERVICE_CLEAN_COLUMN_LABELS = "DatasetService.cleanColumnLabels";
    private static final String DATASETSERVICE_CLEAN_TABLE_LABELS = "DatasetService.cleanTableLabels";
    private static final String DATASETSERVICE_ENABLEENCRYPTION = "DatasetService.enableEncryption";
    private static final String DATASETSERVICE_IMPORT_MULTISHEET = "DatasetService.importMultisheet";
    private static final String DATASETSERVICE_MAX_COLUMNS = "DatasetService.maxNumberOfColumns";
    private static final String DATASETSERVICE_TYPE_IN_SQL_MAX_COLUMNS = "DatasetService.typeInSQLMaxNumberOfColumns";
    private static final String DATASETSERVICE_PARQUET_VERSION = "DatasetService.parquetVersion";
    private static final String UPLOAD_TIMEOUT = "DatasetService.uploadTimeout";
    private static final String UPLOAD_FAILURES = "DatasetService.uploadFailures";

    /**
     * parameter name in CM advanced properties which defines the sampling size for JDBC import
     */
    private static final String ADVANCEDPROPERTY_DB_SAMPLING_SIZE = "//crn:parameter[@name='MOSER.IMPORT.ANALYSIS.DB.NUMROWS']/crn:value";
    
    /**
     * parameter name in CM advanced properties which defines the sampling size for File import
     */
    private static final String ADVANCEDPROPERTY_FILE_SAMPLING_SIZE = "//crn:parameter[@name='MOSER.IMPORT.ANALYSIS.FILE.NUMROWS']/crn:value";
    
    /**
     * parameter name in CM advanced properties which defines the sampling size for Dataset import
     */
    private static final String ADVANCEDPROPERTY_DS_SAMPLING_SIZE = "//crn:parameter[@name='MOSER.IMPORT.ANALYSIS.DS.NUMROWS']/crn:value";

    //Parameter name in CM advanced properties which defines the maximum time used for fetching statistics for DM Import operation
    private static final String ADVANCEDPROPERTY_STATISTICS_MAX_TIME = String.format("//crn:parameter[@name='%s']/crn:value", STATISTICS_MAX_TIME);

    //Long truncation limit for data values
    private static final String MODELINGSERVICE_DATAIMPORT_STRING_LENGTH_LIMIT = "ModelingService.dataimport.string-length-limit";


    private static final String STORE_MODULES_ZIPPED = "ModelingService.StoreModulesZipped";
    private static final String DEGREE_OF_PARALLELISM = "ModelingService.DegreeOfParallelism";
    private static final String DUMP_CSV2_PARQUET_INPUT = "ModelingService.DumpCsv2ParquetInput";
    	    
    private static final String PARQUET_BLOCK_SIZE = "ModelingService.parquetBlockSize";
    private static final String PARQUET_COMPRESSIONCODECNAME = "ModelingService.parquetCompressionCodecName";

    /**
     * default DB related setting to enable/disable table prettify labels.
     */
    private static final String DB_CLEAN_LABELS = "ModelingService.dbDefaultCleanLabels";
    
    /**
     * default DB related setting for table filters.
     */
    private static final String TABLE_FILTERS = "ModelingService.dbDefaultTableFilters";
    
    /**
     * default DB related setting for excluded tables.
     */
    private static final String EXCLUDED_TABLES = "ModelingService.dbDefaultExcludeTables";

    /**
     * default DB related setting for import of primary and foreign keys.
     */
    private static final String IMPORT_PRIMARY_FOREIGN_KEYS = "ModelingService.dbDefaultImportPrimaryForeignKeys";
    
    /**
     * default DB related setting for import of statistics: indexed/none/all
     */
    private static final String DATA_STATISTICS = "ModelingService.dbDefaultDataStatistics";
    
    /**
     * default DB import version
     */
    private static final String VERSION = "ModelingService.dbDefaultVersion";
    
    /**
     * DB data types which will be imported
     */
    private static final String SUPPORTED_DATATYPES = "ModelingService.supportedDataTypes";
    private static final String DEFAULT_SUPPORTED_DATATYPES = "BIGINT,CHAR,CLOB,DATE,DECIMAL,DOUBLE,FLOAT,INTEGER,INTERVAL,LONG,LONGNVARCHAR,LONGVARCHAR,NCHAR,NCLOB,NUMERIC,NVARCHAR,REAL,SMALLINT,TIME,TIMESTAMP,TINYINT,VARCHAR,VARIANT";
    
    private static final String COLUMN_SPLIT_CONFIG = "ModelingService.ColumnSplitConfig";
    
    private static final String DATASET2_MODIFICATION_THRESHOLD = "ModelingService.dataset2ModificationThreshold";
    
    private static final String DATASET2_MAX_REFRESH_WAITTIME = "ModelingService.dataset2MaxRefreshWaitTime";

    /**
     * List of response codes which should be considered as an error. 
     */
    private static final String ERROR_RESPONSE_CODES = "ModelingService.errorResponseCodes";
    
    /**
     * If set to true, storing contents or metadata in the repository
     * is retried once more without any ETag after an error.
     */
    private static final String RETRY_WITHOUT_ETAG = "ModelingService.retryWithoutETag";

    /**
     * Registry of available import handler, by default we have 3 handlers:
     * <code>JupyterImportHandler</code> used for .ipynb files
     * <code>GZipJupyterImportHandler</code> used for gzip compressed files
     * <code>ZipJupyterImportHandler</code> for .zip compressed files 
     */
    private static final String IMPORT_HANDLER_MAPPING = "ModelingService.importHandlerMapping";
    /**
     * Maps a handler class name to content types, each with a list of file extensions; "*" in the
     * list accepts any extension for that content type.
     */
    private static final String DEFAULT_IMPORT_HANDLER_MAPPING = "{\"com.ibm.bi.platform.moser.core.importer.jupyter.JupyterImportHandler\":{\"application/octet-stream\":[\"ipynb\"]}," + 
    		"\"com.ibm.bi.platform.moser.core.importer.jupyter.GZipJupyterImportHandler\":{\"application/octet-stream\":[\"gz\",\"gzip\"],\"application/x-gzip\":[\"gz\",\"gzip\"]}," + 
    		"\"com.ibm.bi.platform.moser.core.importer.jupyter.ZipJupyterImportHandler\":{\"application/octet-stream\":[\"zip\"],\"application/zip\":[\"*\"],\"application/x-zip-compressed\":[\"*\"]}" 
    		+ "}";
		
	private static final String LOG_OVERRIDE_NAME = "ModelingService.loggingOverride";
	
	/**
	 * The default override list, in "logger=LEVEL" form separated by commas; it raises the
	 * threshold of the named Parquet loggers to SEVERE.
	 */
	private static final String LOG_OVERRIDE_LIST = "org.apache.parquet.hadoop.ColumnChunkPageWriteStore=SEVERE," 
		    +"org.apache.parquet.hadoop.InternalParquetRecordWriter=SEVERE,"
			+"org.apache.parquet.hadoop.ParquetFileReader=SEVERE,"
	        +"org.apache.parquet.hadoop.InternalParquetRecordReader=SEVERE";

	
	/**
	 * Logout delay.
	 */
	private static final String LOGOUTDELAY = "ModelingService.logoutDelay";
	private static final long DEFAULT_LOGOUT_DELAY = 30000; // 30 seconds
	
	/**
	 * The minimum ratio of rows changed between check
	 * and the total rows in a table for the table to 
	 * be re-imported as a bulk load.
	 */
	private static final String DB_BULK_LOAD_THRESHOLD = "ModelingService.dbBulkLoadThreshold";
	private static final double DEFAULT_DB_BULK_LOAD_THRESHOLD = 0.25;
	
	/**
	 * The import mode to be used for table data. e.g AUTOMATIC, INCREMENTAL, BULK
	 */
	private static final String DB_IMPORT_MODE = "ModelingService.dbImportMode";
	private static final String DEFAULT_DB_IMPORT_MODE = "AUTOMATIC";
	
	/**
	 * Compatibility switch: using legacy metadata engine
	 */
	private static final String USE_LEGACY_METADATA_ENGINE = "ModelingService.useLegacyMetadataEngine";
	private static final String DEFAULT_METADATA_ENGINE_CONFIG = "ModelingService.defaultMetadataEngineConfig";
	
	/*
	 * Dependency service cache max size
	 */
	private static final String DEPENDENCY_SERVICE_CACHE_SIZE = "ModelingService.dependencyServiceCacheSize";

	/*
	 * Dependency service cache expiry in secs
	 */
	private static final String DEPENDENCY_SERVICE_CACHE_EXPIRY = "ModelingService.dependencyServiceCacheExpiry";

	/*
	 * Max concurrent requests to the content service
	 */
	private static final String CONTENT_SERVICE_MAX_CONCURRENT_REQUESTS = "ModelingService.contentServiceMaxConcurrentRequests";

	/*
	 * Object type service cache max size
	 */
	private static final String OBJECT_TYPE_CACHE_SIZE = "ModelingService.objectTypeCacheSize";

	/*
	 * Object type service cache expiry in sec.
	 */
	private static final String OBJECT_TYPE_CACHE_EXPIRY = "ModelingService.objectTypeCacheExpiry";

	/*
	 * Version service cache max size
	 */
	private static final String VERSION_SERVICE_CACHE_SIZE = "ModelingService.versionServiceCacheSize";

	/*
	 * Version service cache expiry in sec.
	 */
	private static final String VERSION_SERVICE_CACHE_EXPIRY = "ModelingService.versionServiceCacheExpiry";
	
	/*
	 * Parquet writes cancel checking interval in ms.
	 */
	private static final String PARQUET_CANCEL_INTERVAL = "ModelingService.parquetCancelInterval";
	
	/**
	 * use rest client to invoke REST API to Watson Knowledge Catalog
	 */
	private static final String WKC_USERESTCLIENT = "ModelingService.useRESTClientToWKC";
	
	/*
	 *  Time to expire WKC token
	 */
	private static final String WKC_TOKEN_EXPIRE = "ModelingService.WKCTokenExpire";
	
    /*
     *  max. number of catalog name (and credentials _ob_id)  when fetching from WKC in one call
     */
	private static final String WKC_CATALOG_LIMIT = "ModelingService.CatalogLimit";
    private static final String WKC_CREDENTIALS_LIMIT = "ModelingService.CredentialsLimit";
    
    /*
     * Modeling file import limitation
     */
    private static final String SUPPORTED_MIME_TYPES = "ModelingService.supportedMimeTypes";
    private static final String DEFAULT_SUPPORTED_MIME_TYPES = "[\"application/vnd.ms-excel\","
    		+ "\"application/vnd.ms-excel+gzip\","
    		+ "\"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet\","
    		+ "\"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet+gzip\","
    		+ "\"application/vnd.ms-excel.sheet.macroenabled.12\","
    		+ "\"application/vnd.ms-excel.sheet.macroenabled.12+gzip\","
    		+ "\"application/csv\","
    		+ "\"application/csv+gzip\","
    		+ "\"text/csv\","
    		+ "\"text/csv+gzip\","
    		+ "\"text/tab-separated-values\","
    		+ "\"text/tab-separated-values+gzip\","
    		+ "\"text/plain\","
    		+ "\"text/plain+gzip\","
    		+ "\"application/gzip\","
    		+ "\"application/zip\","
    		+ "\"application/zip+gzip\"]";
    	
    private static final String PROBE_UPLOADED_FILE = "ModelingService.probeUploadedFile";
       
	private String mMoserOutputDir;
    private String mMoserConfigDir;
    /**
     * wlp.install.dir is read once here; when it is unset every path built from mInstallRoot falls
     * back to a relative path such as "../schemas/moser/1.0/".
     */
    private final String mInstallRoot = constructDir(System.getProperty("wlp.install.dir"), ".." + File.separator);
    private String mMoserSchemaDir = constructDir(mInstallRoot, "schemas" + File.separator + "moser" + File.separator + "1.0"
            + File.separator);
    private String mBaseModulesDir = constructDir(mInstallRoot, "data" + File.separator + MOSER + File.separator
            + "modules" + File.separator + "baseModules" + File.separator);
    private String mTempDir;
    private String moduleStorage;
    
    public static final String UPLOAD_RESOURCE = "upload";
    /**
     * java.util.logging holds loggers only weakly, so the overridden loggers are kept here;
     * otherwise they could be collected and their level settings lost.
     */
    private static ArrayList<Logger> loggers = new ArrayList<Logger>();
    
    private static MoserConfig instance;
    private static String baseURL;
    
    
    static {
    	// This static block runs before the singleton is created, so the logging overrides are in
    	// place before the constructor or any getter can log. The value is a comma-separated list
    	// of "logger=LEVEL" pairs.
    	String value = getStringSetting(LOG_OVERRIDE_NAME, LOG_OVERRIDE_LIST);
    	String[] classes = value.split(",");
    	for(String s : classes) {
    		String[] pairKeyValue = s.split("=");
			// An entry without exactly one "=" is logged and skipped, so one bad entry never
			// blocks the rest of the list.
			if(pairKeyValue.length != 2) {
				LoggerAdapter.error(MoserConfig.class, "Failed to override logging: " + s);
			} else {
				Logger logger = Logger.getLogger(pairKeyValue[0].trim());
				try {
					// Level.parse accepts names such as SEVERE or numeric levels; anything else
					// throws IllegalArgumentException, and that one logger keeps its current
					// level.
					logger.setLevel(Level.parse(pairKeyValue[1].trim()));
					//to protect the loggers from the GC
					loggers.add(logger);
				} catch (IllegalArgumentException e) {
					LoggerAdapter.error(MoserConfig.class, "Unknown logging level value '" + pairKeyValue[1] + "' for class '"+ pairKeyValue[0] +"'", e);
				}
			}
    	}
    	// The singleton is built only after the logger overrides, so log output from the
    	// constructor already follows the overridden levels.
    	instance = new MoserConfig();
    	// Clearing baseURL makes the first getBaseURL call read the setting.
    	baseURL = null;
    }
    
    private MoserConfig() 
    {
    	// Unlike the other directories, the output directory is built from the raw system property
    	// and OUTPUTDIR, not from mInstallRoot; OUTPUTDIR already begins with "..".
    	mMoserOutputDir = constructDir(System.getProperty("wlp.install.dir"), OUTPUTDIR);
    	mMoserConfigDir = constructDir(mInstallRoot, "configuration" + File.separator + MOSER);
    	// initStorage reads mMoserConfigDir, so it must run after the line above has set that
    	// field.
    	moduleStorage = this.initStorage();
    	mTempDir = constructDir(mInstallRoot, CONFIG_TEMP_DIR + File.separator);
		try {
			// A failure while setting up crypto is logged and swallowed, so the singleton is still
			// created when encryption cannot start.
			if (isEncryptionEnabled()) {
				CryptoProvider.initialize(new CAMCryptoProvider());
			}
		}
		catch (Exception e) {
			LoggerAdapter.error(this, "Failed to initialize crypto.", e);
		}
    }

    /**
     * All typed getters share one rule: any exception from the configuration factory is logged and
     * the caller's default is returned, so a getter never throws because of configuration.
     */
    private static boolean getBooleanSetting(String id, boolean defaultValue) {
		try {
			return ConfigurationPropertyFactory.getInstance().getBooleanProperty(id, defaultValue).get();
		} catch (Exception e) {
			LoggerAdapter.error(MoserConfig.class, "Failed to get boolean value for config key: " + id, e);
		}
		return defaultValue;
    }

    private static double getDoubleSetting(String id, double defaultValue) {
		try {
			return ConfigurationPropertyFactory.getInstance().getDoubleProperty(id, defaultValue).get();
		} catch (Exception e) {
			LoggerAdapter.error(MoserConfig.class, "Failed to get double value for config key: " + id, e);
		}
		return defaultValue;
    }
    
    private static int getIntSetting(String id, int defaultValue) {
		try {
			return ConfigurationPropertyFactory.getInstance().getIntProperty(id, defaultValue).get();
		} catch (Exception e) {
			LoggerAdapter.error(MoserConfig.class, "Failed to get integer value for config key: " + id, e);
		}
		return defaultValue;
    }

    private static long getLongSetting(String id, long defaultValue) {
		try {
			return ConfigurationPropertyFactory.getInstance().getLongProperty(id, defaultValue).get();
		} catch (Exception e) {
			LoggerAdapter.error(MoserConfig.class, "Failed to get long value for config key: " + id, e);
		}
		return defaultValue;
    }
    
    private static String getStringSetting(String id, String defaultValue) {
		try {
			return ConfigurationPropertyFactory.getInstance().getStringProperty(id, defaultValue).get();
		} catch (Exception e) {
			LoggerAdapter.error(MoserConfig.class, "Failed to get String value for config key: " + id, e);
		}
		return defaultValue;
    }
    
    /**
     * A value that is not valid JSON yields an empty object, not the default; the default is used
     * only when the key is absent.
     */
    private static JSONObject getJSONObjectSetting(String id, String defaultValue) {
        String value = getStringSetting(id, defaultValue);
        try {
            return JSONObject.parse(value);
        } catch (IOException e) {
            LoggerAdapter.error(MoserConfig.class, "Failed to parse JSONObject value for config key: " + id, e);
        }
        return new JSONObject();
    }
    
    private static JSONArray getJSONArraySetting(String id, String defaultValue) {
        String value = getStringSetting(id, defaultValue);
        try {
            return JSONArray.parse(value);
        } catch (IOException e) {
            LoggerAdapter.error(MoserConfig.class, "Failed to parse JSONArray value for config key: " + id, e);
        }
        return new JSONArray();
    }

    /**
     * Tries value first. If value fails to parse, falls back to defaultValue unless it is the same
     * string, which was just shown to fail. Returns an empty array when both fail.
     */
    private static JSONArray parseJSONArray(String id, String value, String defaultValue) {
        try {
            return JSONArray.parse(value);
        } catch (IOException e) {
            LoggerAdapter.error(MoserConfig.class, "Failed to parse JSONArray value for config key: " + id, e);
            if (!defaultValue.equals(value)) {
                try {
                    return JSONArray.parse(defaultValue);
                } catch (IOException e1) {
                    LoggerAdapter.error(MoserConfig.class, "Failed to parse default JSONArray value for config key: " + id, e1);
                }
            }
        }
        
        return new JSONArray();
    }
    
    /**
     * Reads an integer from the XML in the advancedProperties setting using an XPath such as the
     * crn:parameter constants. A missing setting, a missing node, empty text, a non-integer or
     * unparseable XML all return defaultValue.
     */
    private static int getIntAdvancedProperty(String id, int defaultValue) {
        String advancedProperties = getStringSetting(ADVANCED_PROPERTIES, "");
        if (advancedProperties != null && !advancedProperties.isEmpty()) {
            try {
                // parse without resolving external entities
                SAXReader reader = new SAXReader();
                // The two entity features and the resolver that returns an empty stream keep the
                // parser from fetching external files or URLs while reading configuration text.
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                reader.setIncludeExternalDTDDeclarations(false);
                reader.setEntityResolver((publicId, systemId) -> new org.xml.sax.InputSource(new StringReader("")));
                Document document = reader.read(new StringReader(advancedProperties));
                Node node = document.selectSingleNode(id);
                // An empty value counts as not set, so Integer.parseInt is never called on an
                // empty string.
                if (node == null || node.getText().isEmpty()) {
                    return defaultValue;
                }
                return Integer.parseInt(node.getText());
            } catch (Exception e) {
                LoggerAdapter.error(MoserConfig.class, "Failed to parse advancedProperties.", e);
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * Max upload size in mbytes for DM Import operation
     */
    public static int getMaxUploadSizeMBytes() {
        return getIntSetting(DATASET_MAX_UPLOAD_SIZE, 100);
    }

    /**
     * Max storage capacity in mbytes avalable for the user that performs DM Import operation
     */
    public static int getMaxStorageMBytes() {
        return getIntSetting(DATASET_MAX_STORAGE, 10000);
    }

    /**
     * Max allowed number of columns for DM Import operation
     */
    public static int getMaxNumberOfColumns() {
        return getIntSetting(DATASETSERVICE_MAX_COLUMNS, 2000);
    }

    /**
     * Max allowed number of columns for Type suggestion in user interface.
     */
    public static int getTypeInSQLMaxNumberOfColumns() {
        return getIntSetting(DATASETSERVICE_TYPE_IN_SQL_MAX_COLUMNS, 500);
    }

    /**
     * @return true - data encryption is enabled, false - disabled
     */
    public static boolean isEncryptionEnabled() {
        return getBooleanSetting(DATASETSERVICE_ENABLEENCRYPTION, false);
    }
    
    /**
     * This method constructs a string that gives the path to the modeling output directory.
     * 
     * @param configDir
     *            - this is the string pointing to the install root of the norbevia server
     * @param subdir
     *            - this is the string that will get appended to the configDir
     * @return the output dir string
     */
    public static String constructDir(String configDir, String subdir)
    {
        // When configDir is null the subdir is returned on its own, so callers get a relative
        // path, not the text "null" in front of it.
        if (configDir != null)
        {
            return configDir + subdir;
        }
        return subdir;
    }


    public String getMoserOutputDirectory()
    {
        return mMoserOutputDir;
    }

    public String getMoserConfigDirectory()
    {
        return mMoserConfigDir;
    }
    
    /**
     * @return The MoserConfig singleton
     */
    public static MoserConfig getInstance()
    {
    	return instance;
    }

    public String getBaseModulesDirectory()
    {
        return mBaseModulesDir;
    }
    
    public String getTempDirectory()
    {
        // The temp setting is read on every call, so a change takes effect without a restart.
        // Without it, mTempDir set in the constructor or by setTempDirectory is used.
        String tempDir = getStringSetting(TEMP, null);
        if (tempDir == null) {
        	// no temp dir defined
        	return mTempDir;
        }
        else {
        	// Only paths starting with ".." are treated as relative and placed under bin64 in the
        	// install root. Other relative paths are kept as they are.
        	if (tempDir.startsWith("..")) {
        		// relative paths are resolved against bin64 under the install root
        		tempDir = constructDir(mInstallRoot, "bin64" + File.separator + tempDir);
        	}
        	// ensure the path ends with a separator
        	if(!tempDir.endsWith("/") && !tempDir.endsWith("\\")) {
        		tempDir = tempDir + File.separator;
        	}
        }
        return tempDir;
    }
    
    public String getTempUploadDirectory()
    {
        // Example: a temp directory "/opt/x/temp/" gives "/opt/x/temp/upload/".
        return getInstance().getTempDirectory() + UPLOAD_RESOURCE + File.separator;
    }
    
    public String getSchemaDirectory()
    {
        return mMoserSchemaDir;
    }

    public void setMoserConfigDirectory(String directory)
    {
    	mMoserConfigDir = getPlatformPath(directory);
    }

	public void setBaseModulesDirectory(String directory)
    {
    	mBaseModulesDir = getPlatformPath(directory);
    }
	
	public void setTempDirectory(String directory)
    {
    	mTempDir = getPlatformPath(directory);
    }
        
    public void setMoserOutputDirectory(String directory)
    {
    	mMoserOutputDir = getPlatformPath(directory);
    }

    public void setMoserSchemaDirectory(String directory)
    {
    	mMoserSchemaDir = getPlatformPath(directory);
    }

    private String initStorage() 
    {
    	// Storage mode is chosen once at construction: a file named "useFS" in the config
    	// directory selects "toFile", otherwise "toCM". Changing the config directory later does
    	// not re-run this check.
    	File f = new File(mMoserConfigDir + File.separator + "useFS");
    	return f.exists() ? "toFile" : "toCM";
    }
    
    /**
     * Only one separator style is converted: backslashes when the path holds any, otherwise
     * forward slashes. A path that mixes both keeps its forward slashes. The path must not be
     * null.
     */
    public static String getPlatformPath(String path)
    {
    	String separator = "/";
    	if(path.contains("\\")) {
    		separator = "\\";
    	}
    	return path.replace(separator, File.separator);
    }
    
    public String getModuleStorage()
    {
    	return this.moduleStorage;
    }
    
    public void setModuleStorage(String storageType)
    {
    	//set toCM as default
    	moduleStorage = ("toFile".equals(storageType)) ? "toFile" : "toCM";
    }
    
    public static int getDBSamplingSize()
    {
        return getIntAdvancedProperty(ADVANCEDPROPERTY_DB_SAMPLING_SIZE, 1000);
    }

    public static int getFileSamplingSize()
    {
        return getIntAdvancedProperty(ADVANCEDPROPERTY_FILE_SAMPLING_SIZE, 1000);
    }

    public static int getDatasetSamplingSize()
    {
        return getIntAdvancedProperty(ADVANCEDPROPERTY_DS_SAMPLING_SIZE, 1000);
    }
    
    public static int getMaxTimeStatistics() {
        return getIntAdvancedProperty(ADVANCEDPROPERTY_STATISTICS_MAX_TIME, 900);
    }
    
    public static int getDegreeOfParallelism()
    {
    	return getIntSetting(DEGREE_OF_PARALLELISM, 5);
    }
    
    public String getSupportedDataTypes() {
        // The list is wrapped in commas so callers can check a type with contains(",TYPE,")
        // without matching part of another name. Example: ",BIGINT,CHAR,...,VARIANT,".
        StringBuilder result = new StringBuilder(COMMA);
        result.append(getStringSetting(SUPPORTED_DATATYPES, DEFAULT_SUPPORTED_DATATYPES));
        result.append(COMMA);
        return result.toString();
    }
    
	public static int getStringLengthLimit() {
		return getIntSetting(MODELINGSERVICE_DATAIMPORT_STRING_LENGTH_LIMIT, 5000);
	}
    
    public static boolean getStoreModuleZipped()
    {
    	return getBooleanSetting(STORE_MODULES_ZIPPED, true);
    }
    
    /**
     * @return file path to dump the parquet content, null if not set
     */
    public static String getCSV2ParquetDumpFile() {
    	return getStringSetting(DUMP_CSV2_PARQUET_INPUT, null);
    }
    

    public static JSONArray getDBTableFilters() {
        return getJSONArraySetting(TABLE_FILTERS, "[]");
    }
    
    public static JSONArray getDBExcludedTables() {
        return getJSONArraySetting(EXCLUDED_TABLES, "[]");
    }
    
    public static boolean getDBImportPrimaryForeignKeys() {
        return getBooleanSetting(IMPORT_PRIMARY_FOREIGN_KEYS, true);
    }
    
    public static String getDBDataStatistics() {
        return getStringSetting(DATA_STATISTICS, "all");
    }
    
    public static String getDBVersion() {
        return getStringSetting(VERSION, "1.0");
    }
	
	/**
	 * tableFilters is left out when empty, while excludedTables is always present, even as an
	 * empty array.
	 */
	public static JSONObject getDBSpecification() {
	    JSONObject specification = new JSONObject();
	    specification.put("prettifyLabels", getDBCleanLabels());
	    specification.put("dataStatistics", getDBDataStatistics());
	    specification.put("dataSamplingSize", MoserConfig.getDBSamplingSize());
	    specification.put("importPrimaryForeignKeys", getDBImportPrimaryForeignKeys());
	    JSONArray tableFilters = getDBTableFilters();
	    if (!tableFilters.isEmpty()) {
	        specification.put("tableFilters", tableFilters);
	    }
	    specification.put("excludedTables", getDBExcludedTables());
	    specification.put("version", getDBVersion());
	    return specification;
	}
	
	/**
	 * Fills only keys that are missing or null, so values the caller supplied always win. The spec
	 * must not be null.
	 */
	public static void completeDBSpecification(JSONObject spec) {
	    if (spec.get("prettifyLabels") == null) {
	        spec.put("prettifyLabels", getDBCleanLabels());
	    }
	    if (spec.get("dataStatistics") == null) {
	        spec.put("dataStatistics", getDBDataStatistics());
	    }
	    if (spec.get("dataSamplingSize") == null) {
	        spec.put("dataSamplingSize", MoserConfig.getDBSamplingSize());
	    }
	    if (spec.get("importPrimaryForeignKeys") == null) {
	        spec.put("importPrimaryForeignKeys", getDBImportPrimaryForeignKeys());
	    }
	    if (spec.get("tableFilters") == null) {
	        JSONArray tableFilters = getDBTableFilters();
	        if (!tableFilters.isEmpty()) {
	            spec.put("tableFilters", tableFilters);
	        }
	    }
	    // Default exclusions are added only when neither includedTables nor excludedTables is
	    // given, so an explicit include list is never narrowed by default exclusions.
	    if (spec.get("includedTables") == null && spec.get("excludedTables") == null) {
	        spec.put("excludedTables", getDBExcludedTables());
	    }
	    if (spec.get("version") == null) {
	        spec.put("version", getDBVersion());
	    }
	}
	
	public static String getColumnSplitConfig() {
	    return getStringSetting(COLUMN_SPLIT_CONFIG, "{}");
	}
	
	/**
	 * The first value read is kept for the life of the class, so later changes to the setting are
	 * ignored. There is no synchronization, so concurrent first calls may each read the setting,
	 * which gives the same result.
	 */
	public static String getBaseURL() {
	    if (baseURL == null) {
	        String url = getStringSetting(BASE_URL, "/bi/v1");
	        baseURL = url;
	    }
	    return baseURL;
	}
    
    public static int getParquetBlockSize() {
    	return getIntSetting(PARQUET_BLOCK_SIZE, DEFAULT_PARQUET_BLOCK_SIZE);
    }
    
    public static CompressionCodecName getParquetCompressionCodecName() {
    	// CompressionCodecName.valueOf is case-sensitive and its IllegalArgumentException is not
    	// caught here, so an unknown codec name reaches the caller.
    	return CompressionCodecName.valueOf(getStringSetting(PARQUET_COMPRESSIONCODECNAME,"GZIP"));
    }
    
    public static int getDataset2LastModifiedThreshold() {
        return getIntSetting(DATASET2_MODIFICATION_THRESHOLD, 300000);
    }
    
    public static int getMaxWaitTimeDataset2Refresh() {
    	return getIntSetting(DATASET2_MAX_REFRESH_WAITTIME,60000);
    }

    /**
     * upload timeout period in ms
     */
    public static long getUploadTimeout() {
        return getLongSetting(UPLOAD_TIMEOUT, DEFAULT_UPLOAD_TIMEOUT);
    }

    /**
     * number of failure allowed for one record in upload session by given token
     */
    public static int getUploadFailures() {
        return getIntSetting(UPLOAD_FAILURES, DEFAULT_UPLOAD_FAILURES);
    }
    
    /**
     * Is multi-sheet import enabled?
     * 
     * @return - true if multi-sheet import enabled, false otherwise
     */
    public static boolean getImportMultisheet() {
        return getBooleanSetting(DATASETSERVICE_IMPORT_MULTISHEET, true);
    }
    
	/**
	 * Get parquet version to be used for writing parquet file
	 *
	 * @return ParquetVersion
	 */
	public static ParquetVersionEnum getParquetVersion() {
		ParquetVersionEnum parquetVersion;
		try {
			// valueOf matches the enum constant name, and the default passed in is
			// VERSION_1.getValue(). Any failure, including an unknown name, falls back to
			// VERSION_1 and logs the stack.
			parquetVersion = ParquetVersionEnum.valueOf(getStringSetting(DATASETSERVICE_PARQUET_VERSION,
					ParquetVersionEnum.VERSION_1.getValue()));
		} catch (Exception e) {
			parquetVersion = ParquetVersionEnum.VERSION_1;
			LoggerAdapter.errorExceptionStack(MoserConfig.class, e);
		}
		return parquetVersion;
	}
    
    public static Map<String,Object> createParquetConfig(){
    	// These map keys are read by name by the parquet writer setup.
    	HashMap<String,Object> config = new HashMap<>(); 
    	config.put("block_size", getParquetBlockSize());
    	config.put("compression_codec", getParquetCompressionCodecName());
    	config.put("encryptionEnabled", isEncryptionEnabled());
    	return config;
    }
    
    /**
     * Gets the cleanTableLabels setting.
     * @return value of the setting or default value
     */
    public static boolean getFileCleanTableLabels() {
        return getBooleanSetting(DATASETSERVICE_CLEAN_TABLE_LABELS, true);
    }

	/**
	 * Gets the cleanColumnLabels setting.
	 * 
	 * @return value of the setting or default value
	 */
	public static boolean getFileCleanColumnLabels() {
		return getBooleanSetting(DATASETSERVICE_CLEAN_COLUMN_LABELS, true);
	}

    /**
	 * Gets the clean labels setting.
	 *
	 * @return value of the setting or default value
	 */
	public static boolean getDBCleanLabels() {
		return getBooleanSetting(DB_CLEAN_LABELS, true);
	}
    
    /**
     * We use the returned set of response codes to identify if 
     * a REST call was successful.
     * @return a set of response codes to be considered as an error, i.e. not successful
     */
    public static Set<Integer> getErrorResponseCodes() {
    	Set<Integer> result = new HashSet<>();
    	// JSON integers are parsed as Long, so each element is cast to Long and narrowed to int. A
    	// non-integer element such as a string or a decimal throws ClassCastException to the
    	// caller.
    	JSONArray values = getJSONArraySetting(ERROR_RESPONSE_CODES, DEFAULT_ERROR_RESPONSE_CODES); 
        for(Object o : values) {
        	Long value = (Long) o;
        	result.add(value.intValue());
        }
        return result;
    }

    public static boolean getRetryWithoutEtag() {
    	return getBooleanSetting(RETRY_WITHOUT_ETAG, false);
    }
    
	public static JSONObject getImportHandlerMapping() {
		return getJSONObjectSetting(IMPORT_HANDLER_MAPPING, DEFAULT_IMPORT_HANDLER_MAPPING);
	}

    /**
	 * Get default logout delay.
	 */
	public static long getDefaultLogoutDelay() {
		return getLongSetting(LOGOUTDELAY, DEFAULT_LOGOUT_DELAY);
	}

	/**
	 * Gets the ratio of changed rows to total rows above which an import of a
	 * table should be executed as a bulk load instead of an incremental load.
	 * @return bulk load threshold value, between 0.0 and 1.0
	 */
	public static double getDBBulkLoadThreshold() {
		// Values outside [0.0, 1.0] are logged and clamped. Example: 1.5 returns 1.0 and -0.2
		// returns 0.0.
		double value = getDoubleSetting(DB_BULK_LOAD_THRESHOLD, DEFAULT_DB_BULK_LOAD_THRESHOLD);
		
		if(value < 0.0) {
			LoggerAdapter.error(MoserConfig.class, INCORRECT_VALUE + DB_BULK_LOAD_THRESHOLD + " Minimum value is 0.");
			return 0.0;
		}
		else if(value > 1.0) {
			LoggerAdapter.error(MoserConfig.class, INCORRECT_VALUE + DB_BULK_LOAD_THRESHOLD + " Maximum value is 1.");
			return 1.0;
		}
		return value;
	}

	/**
	 * Gets the import mode to be used for table data import.
	 * @return the import mode: AUTOMATIC, INCREMENTAL, BULK 
	 */
	public static JDBCImporter.ImportMode getDBImportMode() {
		String valueString = getStringSetting(DB_IMPORT_MODE, DEFAULT_DB_IMPORT_MODE);
		
		try {
			// valueOf is case-sensitive, so "automatic" is rejected, logged, and replaced by
			// AUTOMATIC. A null from the factory would throw NullPointerException here, which is
			// not caught.
			return JDBCImporter.ImportMode.valueOf(valueString);
		} catch (IllegalArgumentException e) {
			LoggerAdapter.error(MoserConfig.class, INCORRECT_VALUE + DB_IMPORT_MODE, e);
		}
		return JDBCImporter.ImportMode.valueOf(DEFAULT_DB_IMPORT_MODE);
	}

	/**
	 * @return - true/false
	 * 
	 * True enables legacy metadata engine, that is, not using metadata engine config settings when importing from database.
	 * False indicates that metadata engine configuration settings (defaultMetadataEngineConfig) will be used during DB import
	 */
	public static boolean getUseLegacyMetadataEngine() {
		return getBooleanSetting(USE_LEGACY_METADATA_ENGINE, true);
	}

	public static String getDefaultMetadataEngineConfigString() {
		return getStringSetting(DEFAULT_METADATA_ENGINE_CONFIG, MetadataEngineConfig.DEFAULT);
	}
	
	public static MetadataEngineConfig getDefaultMetadataEngineConfig() {
		return new MetadataEngineConfig(getDefaultMetadataEngineConfigString());
	}


	/**
	 * @return - true/false
	 * 
	 * True is the default: use REST-API client to invoke WKC supplied REST-API.
	 */
	public static boolean useRESTClientToWKC(){
		return getBooleanSetting(WKC_USERESTCLIENT, true);
	}

	/**
	 * Get catalog credential token expire time in milliseconds.
	 */ 
	public static long getWKCTokenExpireInterval(){
    	// 55 * 60 * 1000 = 3,300,000 ms.
    	long tokenExpire = getLongSetting(WKC_TOKEN_EXPIRE, 55 * 60 *1000); // as default expire about 55 minutes
        return tokenExpire;
	};
	
	/**
	 * Get max number of catalogs fetched from WKC in one call.
	 */ 
	public static long getWKCCatalogLimit(){
		return getLongSetting(WKC_CATALOG_LIMIT, 50);
	};

	public static long getWKCCredentialsLimit(){
		return getLongSetting(WKC_CREDENTIALS_LIMIT, 50);
	};
	
    /**
     * Dependency service cache max size
     * @return the cache max size, default 500
     */
    public static long getDependencyServiceCacheSize() {
        return getLongSetting(DEPENDENCY_SERVICE_CACHE_SIZE, 500l);
    }

    /**
     * Dependency service cache expiry in secs
     * @return the cache expiry time in secs, default 600 secs (10 minutes)
     */
    public static long getDependencyServiceCacheExpiry() {
        return getLongSetting(DEPENDENCY_SERVICE_CACHE_EXPIRY, 600l);
    }
	
	public static int getContentServiceMaxConcurrentRequests() {
		return getIntSetting(CONTENT_SERVICE_MAX_CONCURRENT_REQUESTS, 20);
	}
	
    /**
     * Object type service cache max size
     * @return the cache max size, default 500
     */
    public static long getObjectTypeCacheSize() {
        return getLongSetting(OBJECT_TYPE_CACHE_SIZE, 500l);
    }
    
    /**
     * Object type service cache expiry in secs
     * @return the cache expiry time in secs, default 600 secs (10 minutes)
     */
    public static long getObjectTypeCacheExpiry() {
        return getLongSetting(OBJECT_TYPE_CACHE_EXPIRY, 600l);
    }
    
	public static long getParquetCancelInterval() {
		return getLongSetting(PARQUET_CANCEL_INTERVAL, 10000);
	}
    
    /**
     * Version service cache max size
     * @return the cache max size, default 500
     */
    public static long getVersionServiceCacheSize() {
        return getLongSetting(VERSION_SERVICE_CACHE_SIZE, 500);
    }
    
    /**
     * Version service cache expiry in secs
     * @return the cache expiry time in secs, default 5 secs
     */
    public static long getVersionServiceCacheExpiry() {
        return getLongSetting(VERSION_SERVICE_CACHE_EXPIRY, 5);
    }
            
	public static long getXQEModuleLifetime() {
		// -1 is the default when the setting is absent.
		return getLongSetting("ModelingService._XQE_module_life_time", -1);
	}

	public static boolean getXQEEmbeddedModuleOnly() {
		return getBooleanSetting("ModelingService._XQE_embedded_module_only", false);
	}
	
	public static Set<String> getSupportedMimeTypes() {
		// The whole string is lower-cased before parsing, so configured MIME types match
		// lower-cased input. The default is passed in its original case, but it is already lower
		// case.
		String value = getStringSetting(SUPPORTED_MIME_TYPES, DEFAULT_SUPPORTED_MIME_TYPES).toLowerCase(Locale.ENGLISH);
		JSONArray values = parseJSONArray(SUPPORTED_MIME_TYPES, value, DEFAULT_SUPPORTED_MIME_TYPES);
		// The set holds the parsed JSON elements as they are; duplicates collapse.
		return new HashSet<>(values);		
	}
	
	public static boolean getProbeUploadedFile() {
		return getBooleanSetting(PROBE_UPLOADED_FILE, true);
	}
}
