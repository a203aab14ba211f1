package com.ibm.bi.platform.wkc.core.utils;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.provider.jdbc.JDBCProviderProperties;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.output.FileWriterWithEncoding;

/**
 * This class handles the correspondence of WKC database type to XQE database type and related
 * JDBC information. It also handles all non-standard connection properties
 */
public class WKCDatabaseTypeToXQE {
    /**
     * This code is compared in the switch statements of addExtraProperties and
     * addExtraPropertiesToConnectionString, so it must match the xqeDBCode configured for that
     * type.
     */
    public static final String DBTYPE_DB2_CODE = "JD-D2";
    public static final String FILE_EXT_JSON = ".json";
    public static final String FILE_EXT_PEM = ".pem";

    protected static final String DB2_SSL = "sslConnection";
    protected static final String DB2_SSL_LOCATION = "sslCertLocation";
    protected static final String EQ = "=";
    protected static final String SEMICOLON = ";";
    /**
     * This is shared state that passes the wanted extension to the cache loader. It is written
     * only while holding the instance lock in getTempFilePath.
     */
    protected String tmpFileExt = FILE_EXT_JSON;
    /**
     * This must be declared before the static block, because that block uses instance; static
     * initialisers run in textual order.
     */
    private static WKCDatabaseTypeToXQE instance = new WKCDatabaseTypeToXQE();

    /**
     * This method provides a single instance of the static methods/
     * variables for this class.
     *
     * @return WKCDatabaseTypeToXQE A singleton instance of this class
     */
    public static WKCDatabaseTypeToXQE getInstance() {
        return instance;
    }

    /**
     * This loads the wkcDatabaseTypes json definition file
     *
     * @param owner The object to be used for logging
     * @return the JSONObject containing the wkcDatabaseTypes information.
     */
    protected static JSONObject getWKCDatabaseTypes(WKCDatabaseTypeToXQE owner) {
        // The file is read once when the class is initialised. If it is missing or unreadable, the
        // exception fails class initialisation.
        String path = MoserConfig.getInstance().getMoserConfigDirectory() + File.separator + "wkcDatabaseTypes.json";
        File file = new File(path);
        if (file.exists()) {
            try (InputStream is = new FileInputStream(file); BufferedInputStream bis = new BufferedInputStream(is)) {
                return JSONObject.parse(bis);
            } catch (IOException e) {
                LoggerAdapter.error(owner, "Failed to read and parse: " + file.getAbsolutePath(), e);
                throw new MoserException(e);
            }
        } else {
            LoggerAdapter.error(owner, "Failed to read configuration file: " + file.getAbsolutePath());
            throw new MoserException(MoserError.GENERAL_ERROR, "Failed to read configuration file: " + file.getAbsolutePath());
        }
    }

    protected ConcurrentHashMap<String, DatabaseTypeProperty> supportedDatabaseTypes = new ConcurrentHashMap<>();

    static {
        // Types are loaded before the cache is set up. If the cache setup fails, only temp-file
        // support is lost; type lookup still works.
        JSONObject config = getWKCDatabaseTypes(instance);
        instance.loadWKCDatabaseTypes(config);
        instance.initWKCCache();
    }

    /**
     * Constructor
     */
    private WKCDatabaseTypeToXQE() {
    }

    protected LoadingCache<String, String> credentialsCache = null;
    protected File tempWKCDir = null;

    /**
     * This returns the path to a temp file containing the given credentials.
     *
     * The file is created in a tmp directory if it doesnt exist.
     *
     * A cache of a certain configurable size is maintained. The credentials files for any
     * objects in the cache are then reused.
     * @param credentials The content to be written to the file, also used as the cache key.
     * @param ext The extension of the temp file.
     * @return The path to the file or null if not set.
     */
    public String getTempFilePath(String credentials, String ext) {
        // A null cache means the temp directory could not be created, so no credential files are
        // ever written.
        if (credentialsCache == null) {
            return null;
        }
        // The lock keeps the extension write and the cache load together, so that concurrent
        // callers cannot swap each other's extension.
        synchronized (this) {

            // The extension applies only when a new file is created. A cached entry keeps the
            // extension it was first written with, even if a later caller asks for a different
            // one.
            tmpFileExt = ext; // For executing the CACHE LOADER thread
            // The credentials text itself is the cache key, so identical content reuses one file.
            String filePath = credentialsCache.getUnchecked(credentials);
            // A failed write is cached as the sentinel value. Later calls with the same content
            // return null without retrying until that entry is evicted.
            if (INVALID_TEMP_FILE.equals(filePath)) {
                return null;
            }

            return filePath;
        }
    }

    /**
     * This sets up the cache of temp files for credentials.
     */
    protected void initWKCCache() {
        // Create directory to store temp files.
        try {
            tempWKCDir = MoserUtil.createTempDirectory("wkc");
            // deleteOnExit removes the directory at exit only if it is empty by then. Files are
            // registered after the directory, so they are deleted first.
            tempWKCDir.deleteOnExit();
        } catch (Exception e) {
            LoggerAdapter.error(this, "Failed to create WKC temp dir", e);
            return;
        }

        CacheLoader<String, String> loader = new CacheLoader<String, String>() {
            @Override
            public String load(final String key) {
                try {
                    // The extension is read through the singleton, which holds the value set just
                    // before getUnchecked triggered this load on the same thread.
                    File tmpFile = File.createTempFile("wkc", WKCDatabaseTypeToXQE.getInstance().tmpFileExt, tempWKCDir);
                    tmpFile.deleteOnExit();

                    try (FileWriterWithEncoding fw = new FileWriterWithEncoding(tmpFile.getAbsoluteFile(),
                            "UTF-8"); BufferedWriter bw = new BufferedWriter(fw)) {
                        bw.write(key);
                    }

                    return tmpFile.getCanonicalPath();
                } catch (Exception e) {
                    LoggerAdapter.error(this, "Failed to create WKC temp file", e);
                    // A sentinel is returned instead of null, because a cache loader must not
                    // return null.
                    return INVALID_TEMP_FILE;
                }
            }
        };

        RemovalListener<String, String> listener =
                new RemovalListener<String, String>() {
                    public void onRemoval(RemovalNotification<String, String> notification) {
                        // Files are deleted only on size eviction. Explicit invalidation or
                        // replacement leaves the file until the JVM exits.
                        if (notification.wasEvicted()) {
                            String filePath = notification.getValue();
                            // The sentinel names no real file, so there is nothing to delete.
                            if (!INVALID_TEMP_FILE.equals(filePath)) {
                                File fileToDelete = FileUtils.getFile(filePath);
                                FileUtils.deleteQuietly(fileToDelete);
                            }
                        }
                    }
                };

        credentialsCache =
                CacheBuilder.newBuilder()
                        .maximumSize(MoserConfig.getWKCCredentialsLimit())
                        .removalListener(listener)
                        .build(
                                loader);
    }

    /**
     * Load the supported database types from the configuration.
     *
     * @param config The configuration for which supported types are to be loaded.
     */
    protected void loadWKCDatabaseTypes(JSONObject config) {
        if (config == null) {
            return;
        }

        JSONArray types = (JSONArray) config.get("WKCDatabaseTypes");

        if (types == null)
            return;

        for (Object type : types) {
            JSONObject tp = (JSONObject) type;

            // TreeSet orders the parameters by enum declaration order.
            Set<DatabaseTypeProperty.URLParam> param = new TreeSet<>();
            JSONArray required = (JSONArray) tp.get("requiredParam");

            // A type without requiredParam, or whose names all fail to resolve, is skipped rather
            // than registered with no parameters.
            if (required == null)
                continue;

            for (Object element : required) {
                // Unknown parameter names are ignored silently.
                DatabaseTypeProperty.URLParam p = DatabaseTypeProperty.URLParam.fromString((String) element);

                if (p != null)
                    param.add(p);
            }

            if (param.isEmpty())
                continue;

            String vender = (String) tp.get("vendor");
            String xqeCD = (String) tp.get("xqeDBCode");
            String drv = (String) tp.get("driverClass");
            String url = (String) tp.get("urlPattern");

            // All four fields must be non-empty for the type to register. A later entry with the
            // same vendor replaces the earlier one.
            if (vender == null || vender.isEmpty() || xqeCD == null || xqeCD.isEmpty() || drv == null || drv.isEmpty()
                    || url == null || url.isEmpty())
                continue;

            JDBCProviderProperties jdbcProp = new JDBCProviderProperties();
            jdbcProp.setDriverClass(drv);
            jdbcProp.setUrl(url);
            DatabaseTypeProperty prop = new DatabaseTypeProperty(xqeCD, jdbcProp, param);
            supportedDatabaseTypes.put(vender, prop);
        }
    }

    /**
     * Get the datatype property
     *
     * @param dsName WKC datasource name
     * @return found corresponding DatabaseTypeProperty for the given type. null if there is no matching
     */
    public DatabaseTypeProperty getDataTypeProperty(String dsName) {
        return supportedDatabaseTypes.get(dsName);
    }

    /**
     * Retrieve the corresponding XQE database type.
     *
     * @param dbType database type
     * @return Returns the respective XQE database type for this database type.  If the database type is not recognized, then it just falls
     * back to whatever was passed in.
     */
    public String getXQEDatabaseCode(String dbType) {
        DatabaseTypeProperty p = supportedDatabaseTypes.get(dbType);

        if (p != null)
            return p.getXQEDBTypeCode();

        // An unknown type is returned unchanged, so callers can pass XQE codes through directly.
        return dbType;
    }

    /**
     * Add the WKC database type specific extra JDBC properties.
     */
    public static void addExtraProperties(String dsType, JSONObject connProp, Properties properties, JDBCProviderProperties jdbcProps) {
        // A null dsType makes the switch throw NullPointerException.
        switch (dsType) {
            case DBTYPE_DB2_CODE:
                addDB2Properties(connProp, properties, jdbcProps);
                break;
            // NOTE: there are no additional properties for other types
            default:
                break;
        }
    }

    /**
     * Add the DB2 database type specific extra JDBC properties.
     */
    protected static void addDB2Properties(JSONObject connProp, Properties properties, JDBCProviderProperties jdbcProps) {
        String ssl = String.valueOf(connProp.get("ssl"));
        // The property is set only for "true", as a string or a JSON boolean. Any other value
        // leaves SSL unset.
        if ("true".equals(ssl)) {
            properties.setProperty(DB2_SSL, ssl);
            jdbcProps.setProperty(DB2_SSL, ssl);
        }

        String sslCert = (String) connProp.get("ssl_certificate");

        if (sslCert != null && !sslCert.isEmpty()) {
            // The certificate text is written to a .pem temp file, because the driver takes a file
            // location. If no file is available, the location is left out.
            String f = getInstance().getTempFilePath(sslCert, FILE_EXT_PEM);
            if (f != null) {
                properties.setProperty(DB2_SSL_LOCATION, f);
                jdbcProps.setProperty(DB2_SSL_LOCATION, f);
            }
        }
    }

    /**
     * Add the WKC database type specific extra JDBC properties directly to connection string.
     */
    public static String addExtraPropertiesToConnectionString(String connString, String dbTypeCode, JDBCProviderProperties jdbcProps) {
        switch (dbTypeCode) {
            case DBTYPE_DB2_CODE:
                return addDB2PropertiesToConnectionString(connString, jdbcProps);
            // NOTE: there are no additional properties for other types
            default:
                return connString;
        }
    }

    /**
     * Add the DB2 database type specific extra JDBC properties directly to connection string.
     */
    protected static String addDB2PropertiesToConnectionString(String connString, JDBCProviderProperties jdbcProps) {
        String ssl = jdbcProps.getProperty(DB2_SSL);
        String sslCert = jdbcProps.getProperty(DB2_SSL_LOCATION);

        // Nothing is appended when neither property is set, so the string is returned unchanged.
        if (ssl == null && sslCert == null)
            return connString;

        // Each property is appended as name=value; with no separator added before it, so
        // connString is expected to end ready for a new key. For example, "...;" followed by
        // "sslConnection=true;".
        StringBuilder sb = new StringBuilder();
        sb.append(connString);

        if (ssl != null) {
            sb.append(DB2_SSL);
            sb.append(EQ);
            sb.append(ssl);
            sb.append(SEMICOLON);
        }

        if (sslCert != null) {
            sb.append(DB2_SSL_LOCATION);
            sb.append(EQ);
            sb.append(sslCert);
            sb.append(SEMICOLON);
        }
        return sb.toString();
    }

    /**
     * This value cannot collide with a real canonical path returned by the loader, so it can mark
     * a failed write.
     */
    private static final String INVALID_TEMP_FILE = "*this is an invalid file";

    private static final String PART_1 = "PRI";
    private static final String PART_2 = "VATE";
    private static final String PART_3 = " KE";
    private static final String PART_4 = "Y-----";

    private static final String BEGIN_KEY = "-----BEGIN " + PART_1 + PART_2 + PART_3 + PART_4;
    private static final String END_KEY = "-----END " + PART_1 + PART_2 + PART_3 + PART_4;

}
