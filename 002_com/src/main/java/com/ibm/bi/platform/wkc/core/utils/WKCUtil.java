/*
 * Turns connection entries listed by a remote catalog REST service into JDBC provider properties,
 * and builds and parses the identifiers, connection strings and JSON specifications that name
 * those entries. WKCTokenManager supplies a token that authorizes the catalog and connection
 * listings. retrieveAllConnectionsInCatalog then maps each listed connection to a driver class,
 * URL and properties, using the token's data-source-type table. getJDBCProviderProperties resolves
 * one catalog/connection pair from a stored vendor map, and updateJDBCConnection uses it to
 * rewrite a module's data source as a plain JDBC connection. The test methods check a posted
 * connection definition by trying to obtain a token.
 */
package com.ibm.bi.platform.wkc.core.utils;

import com.ibm.bi.platform.commons.crypto.JCAMCrypto;
import com.ibm.bi.platform.commons.messages.Message;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.exceptions.wkc.MissingCatalogConnectionException;
import com.ibm.bi.platform.moser.common.generated.metadata.DataSource;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.provider.ProviderProperties;
import com.ibm.bi.platform.moser.core.cm.Connection;
import com.ibm.bi.platform.moser.core.cm.Connection.ConnectionType;
import com.ibm.bi.platform.moser.core.cm.DBDescriptor;
import com.ibm.bi.platform.moser.core.cm.Signon;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.metadata.provider.jdbc.MoserMacroExpander;
import com.ibm.bi.platform.moser.core.module.IModuleObjectManager;
import com.ibm.bi.platform.moser.core.module.ModuleObjectManagerCM;
import com.ibm.bi.platform.moser.core.provider.jdbc.JDBCProviderProperties;
import com.ibm.bi.platform.moser.core.provider.jdbc.metadata.JDBCMetadataProvider;
import com.ibm.bi.platform.moser.core.provider.jdbc.metadata.MoserJDBCImporter;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.bi.platform.moser.core.utils.Pair;
import com.ibm.bi.platform.wkc.core.rest.service.WatsonKnowledgeCenterService;
import com.ibm.bi.platform.wkc.core.utils.DatabaseTypeProperty.URLParam;
import com.ibm.bi.platform.wkc.core.utils.WKCTokenManager.WKCTokenInfo;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import javax.ws.rs.core.Response;

import org.apache.commons.codec.binary.Base64;

//Description:     Class for static functions
public class WKCUtil
{
    /**
     * Keys of the four-entry map that getAllConnections puts in each WKCConnection. buildFullName,
     * buildIdentifier and generateSpecification read them back.
     */
    public static final String WKC_CAT_ID = "wkcCatalogID";
    public static final String WKC_CAT_NAME = "wkcCatalogName";
    public static final String WKC_CONN_ID = "wkcConnectionID";
    public static final String WKC_CONN_NAME = "wkcConnectionName";
    public static final String WKC = "wkc";
    
    /**
     * JSON field names read from the catalog and connection listings returned by the REST service.
     */
    protected static final String WKC_RESOURCE = "resources";
    protected static final String WKC_META = "metadata";
    protected static final String WKC_ENTITY = "entity";
    protected static final String WKC_ASSET_ID = "asset_id";
    protected static final String WKC_NAME = "name";
    protected static final String WKC_ASSET_TYPE = "asset_type";
    protected static final String WKC_DS_TYPE = "datasource_type";
    protected static final String WKC_DATABASE = "database";
    
    /**
     * Keys for provider properties and connection-string fragments. STR_JDBC_WKC is the prefix
     * that is stripped from a stored URL before it is used as the service address.
     */
    protected static final String STR_URL = "url";
    protected static final String STR_EMPTY = "";
    protected static final String STR_USER = "user";
    protected static final String STR_PASSWORD = "password";
    protected static final String STR_DATASOURCE = "dataSource";
    protected static final String STR_JDBC_WKC = "jdbc:wkc:";
    protected static final String STR_SLASH = "/";
    public static final String STR_COLON = ":";
    public static final String STR_DOT = ".";
    
    protected static final String STR_VENDOR = "vendor";
    protected static final String STR_CATALOG = "Catalog";
    protected static final String STR_CONNECTION = "Connection";
    protected static final String STR_CATALOG_SHORT = "CTLG";
    protected static final String STR_CONNECTION_SHORT = "C";
    protected static final String STR_VENDOR_SHORT = "S";
    /**
     * Compact vendor identity used by buildIdentifier. With catalog "c1" and connection "k1" it
     * formats to {"S":"wkc","CTLG":"c1","C":"k1"}. getJDBCProviderProperties accepts these short
     * keys as well as the long "Catalog"/"Connection" keys.
     */
    public static final String WKC_ID = "{\"" + STR_VENDOR_SHORT + "\":\"wkc\",\"" + STR_CATALOG_SHORT + "\":\"%s\",\"" + STR_CONNECTION_SHORT + "\":\"%s\"}";
    /**
     * Filled with a JDBC URL and a driver class by buildJDBCConnectionString; each pair ends in a
     * semicolon.
     */
    public static final String JDBC_URL_PATTERN = "URL=%s;DRIVER_NAME=%s;";
    
    /**
     * Keys of the JSON connection string written by buildWKCDatasourceConnectionString and read
     * back by updateJDBCConnection, plus the field names of a posted test definition.
     */
    protected static final String STR_CM_DATASOURCE = "cmDataSource";
    protected static final String STR_CM_CONNECTION = "cmConnection";
    protected static final String STR_WKC_CATALOG = "wkcCatalog";
    protected static final String STR_WKC_CONNECTION = "wkcConnection";
    protected static final String STR_CONNECTION_STRING = "connectionString";
    protected static final String STR_CREDENTIAL_STRING = "credentialString";
    protected static final String STR_USERNAME = "userName";
    
    protected static final String STR_CODE = "code";
    protected static final String STR_LEVEL = "level";
    protected static final String STR_ERR = "error";
    protected static final String STR_MSG = "message";
    protected static final String STR_ERRORS = "errors";
    
    /**
     * Markers around the encrypted part of a posted credential; getRequiredParamsFromCredential
     * decrypts only the text between them.
     */
    protected static final String STR_ENCRYT_BEGIN = "<encryptedValue>";
    protected static final String STR_ENCRYT_END = "</encryptedValue>";
    
    protected static final String STR_CONN_CODE = "connCode";
    protected static final String STR_OK = "success";
    protected static final String STR_MSGS = "messages";
    protected static final String STR_DATA = "data";
    protected static final String STR_JDBC_COLON = "jdbc:";
    protected static final String STR_EXT_CATALOG = "EXTCATALOG";
    /**
     * Prefix put in front of the Base64 ciphertext that encryptValue returns.
     */
    protected static final String STR_ENCRYPT_PREFIX = "{CA_enc}";
    
    /**
     * Public result of getAllConnections: JDBC properties paired with the catalog and connection
     * IDs and names under the WKC_* keys.
     */
    public static final class WKCConnection
    {
        protected JDBCProviderProperties jdbcProp;
        protected Map<String, String> wkcProp;
        
        public Map<String, String> getWKCProp()
        {
           return wkcProp;
        }
        
        public JDBCProviderProperties getJDBCProp()
        {
            return jdbcProp;
        }
    }
    
    /**
     * Catalog ID and name. getJDBCPropertyCatalogConnection fills only the ID and leaves the name
     * empty.
     */
    private static final class CatalogWKC
    {
        protected String catalogId;
        protected String catalogName;
    }
    
    /**
     * One resolved connection, linked to its catalog, as built by retrieveAllConnectionsInCatalog.
     */
    private static final class CatalogConnectionWKC
    {
        protected CatalogWKC catalog;
        protected String connectionId;
        protected String connectionName;
        /**
         * Driver class, URL and properties (user, password, dataSource and extras) that were built
         * for this connection.
         */
        protected JDBCProviderProperties prop;
    }
    
    /**
     * @param dataSourceName
     * @param connectionName          
     * @param user 
     * @param password
     * @param wkcURL 
     * @param wkcCatId
     * @param wkcConnId
     * @param expire
     * @param service can be null
     * @param wkcConnName index 0 is for connection name
     * @return JDBC provider properties, or null if the connection is not found
     * @throws Exception
     */    
    public static JDBCProviderProperties getJDBCPropertyCatalogConnection(String dataSourceName, 
            String connectionName,          
            String user, 
            String password,
            String wkcURL,
            String wkcCatId,
            String wkcConnId,
            Long expire,
            WatsonKnowledgeCenterService service,
            String[] wkcConnName) throws Exception
    {
        // A null token ends the lookup with null, as it would for a connection that is not found.
        WKCTokenInfo token = WKCTokenManager.getInstance().getToken(wkcURL, user, password, dataSourceName, connectionName, expire, service);
        if (token == null)
        {
            return null;
        }
        
        // A single-element ID set makes the listing keep only this connection.
        Set<String> conns = new HashSet<String>();
        conns.add(wkcConnId);
        CatalogWKC aCat = new CatalogWKC();
        aCat.catalogId = wkcCatId;
        // Only the catalog ID is needed for the REST call, so the name stays empty.
        aCat.catalogName = WKCUtil.STR_EMPTY;
        List<CatalogConnectionWKC> allConnections = getAllConnectionsInCatalog(dataSourceName, 
                token, 
                wkcURL, 
                aCat, 
                conns, 
                service);
        
        // Exactly one match is required; an empty listing, a filtered-out entry or a connection
        // that failed validation all yield null.
        if (allConnections != null && allConnections.size() == 1)
        {
            // wkcConnName is an optional out-parameter that receives the catalog's display name
            // for the connection.
            if (wkcConnName != null && wkcConnName.length >= 1)
            {
                wkcConnName[0] = allConnections.get(0).connectionName;
            }
            
            return allConnections.get(0).prop;    
        }
        
        return null;
    }
    
    
    /**
     * @param dataSourceName
     * @param connectionName          
     * @param user 
     * @param password
     * @param wkcURL
     * @param expire
     * @param service can be null
     * @return list of WKCConnection
     * @throws Exception
     */
    public static List<WKCConnection> getAllConnections(String dataSourceName, 
            String connectionName,          
            String user, 
            String password,
            String wkcURL,
            Long expire,
            WatsonKnowledgeCenterService service) throws Exception
    {
        // No token means no access, so an empty list is returned instead of an error.
        WKCTokenInfo token = WKCTokenManager.getInstance().getToken(wkcURL, user, password, dataSourceName, connectionName, expire, service); 
        if (token == null)
        {
            return Collections.<WKCConnection> emptyList();
        }
        
        // getAllCatalogs returns an immutable empty list on any failure, so the early return below
        // also covers a rejected request.
        List<CatalogWKC> allCats = getAllCatalogs(token, wkcURL, service);
        if (allCats.isEmpty())
        {
            return Collections.<WKCConnection> emptyList();
        }
        
        List<WKCConnection> rt = new ArrayList<WKCConnection>();
        for (CatalogWKC aCat: allCats)
        {
            // A null ID filter keeps every usable connection in the catalog. Connections that lack
            // required fields are silently dropped downstream.
            List<CatalogConnectionWKC> allConnections = getAllConnectionsInCatalog(dataSourceName, 
                    token, 
                    wkcURL, 
                    aCat, 
                    null,
                    service);
            for (CatalogConnectionWKC aCatConn: allConnections)
            {
                Map<String, String> mp = new HashMap<String, String>();
                mp.put(WKCUtil.WKC_CAT_ID, aCatConn.catalog.catalogId);
                mp.put(WKCUtil.WKC_CAT_NAME, aCatConn.catalog.catalogName);
                mp.put(WKCUtil.WKC_CONN_ID, aCatConn.connectionId);
                mp.put(WKCUtil.WKC_CONN_NAME, aCatConn.connectionName);
                
                WKCConnection wkcCat = new WKCConnection();
                wkcCat.wkcProp = mp;
                wkcCat.jdbcProp = aCatConn.prop;
                
                rt.add(wkcCat);
            }
        }
        
        return rt;
    }
    
    /**
     * Uses the caller's service when one is given, and otherwise a new instance. A non-OK status
     * or a missing JSON body gives an immutable empty list, so callers must not add to the result.
     */
    protected static List<CatalogWKC> getAllCatalogs(WKCTokenInfo token,
            String wkcURL,
            WatsonKnowledgeCenterService theWKCService)
    {
        WatsonKnowledgeCenterService service = theWKCService;
        if (service == null)
        {
            service = new WatsonKnowledgeCenterService();
        }
        
        RESTClientResponse resp = service.getCatalogs(wkcURL, token.bearerToken);
        if (resp.getResponseCode() == Response.Status.OK.getStatusCode())
        {
            JSONObject json = resp.getJSONObjectResponse();
            if (json != null)
            {
                return getAllCatalogIds(json);
            }
        }
        
        return Collections.<CatalogWKC>emptyList();
    }
    
    /**
     * Same service fallback and failure handling as getAllCatalogs. connIds, when not null,
     * restricts the result to those asset IDs.
     */
    protected static List<CatalogConnectionWKC> getAllConnectionsInCatalog(String dataSourceName,
            WKCTokenInfo token,
            String wkcURL,
            CatalogWKC cat,
            Set<String> connIds,
            WatsonKnowledgeCenterService theWKCService)
    {
        WatsonKnowledgeCenterService service = theWKCService;
        if (service == null)
        {
            service = new WatsonKnowledgeCenterService();
        }
        
        RESTClientResponse resp = service.getConnections(wkcURL, token.bearerToken, cat.catalogId);
        if (resp.getResponseCode() == Response.Status.OK.getStatusCode())
        {
            JSONObject json = resp.getJSONObjectResponse();
            if (json != null)
            {
                return retrieveAllConnectionsInCatalog(dataSourceName,
                        json, 
                        token,
                        cat,
                        connIds);
            }
        }
        
        return Collections.<CatalogConnectionWKC>emptyList();
    }
    
    
    /**
     * Reads the "catalogs" array. An entry is skipped when it lacks metadata or entity, has an
     * empty or missing guid, or has no name. Each kept entry becomes a CatalogWKC with guid as the
     * ID.
     */
    protected static List<CatalogWKC> getAllCatalogIds(JSONObject json)
    {   
        if (json == null)
        {
            return Collections.<CatalogWKC>emptyList();
        }   
        JSONArray allCats = (JSONArray) json.get("catalogs");
        if (allCats == null)
        {
            return Collections.<CatalogWKC>emptyList();
        }
        
        List<CatalogWKC> rt = new ArrayList<CatalogWKC>();
        for (int i = 0; i < allCats.size(); i++)
        {
            JSONObject aCat = (JSONObject) allCats.get(i);
            JSONObject meta = (JSONObject) aCat.get(WKC_META);
            JSONObject entity = (JSONObject) aCat.get(WKC_ENTITY);
            if (meta == null || entity == null)
            {
                continue;
            }
            
            String catId = (String) meta.get("guid");
            String catName = (String) entity.get(WKC_NAME);
            
            if (catId == null || catId.isEmpty() || catName == null)
            {
                continue;
            }
            
            CatalogWKC c = new CatalogWKC();
            c.catalogId = catId;
            c.catalogName = catName;
            rt.add(c);
        }
        
        return rt;
    }
    
    /**
     * Builds one CatalogConnectionWKC per usable entry of the "resources" array; every rejection
     * is a continue, so one bad entry never aborts the whole list. The token's type map decides
     * the driver and URL template, and the dataSourceName is copied into the resulting properties.
     */
    protected static List<CatalogConnectionWKC> retrieveAllConnectionsInCatalog(String dataSourceName, 
            JSONObject json, 
            WKCTokenInfo token,
            CatalogWKC cat,
            Set<String> connIds)
    {
        List<CatalogConnectionWKC> rt = new ArrayList<CatalogConnectionWKC>();
        
        JSONArray allConns = (JSONArray) json.get(WKC_RESOURCE);
        if (allConns == null)
        {
            // The list is mutable even when empty, unlike the empty lists returned by the callers
            // above.
            return rt;
        }
        for (int i = 0; i < allConns.size(); i++)
        {
            JSONObject aConn = (JSONObject) allConns.get(i);
            
            JSONObject meta = (JSONObject) aConn.get(WKC_META);
            JSONObject entity = (JSONObject) aConn.get(WKC_ENTITY);
            if (meta == null || entity == null)
            {
                continue;
            }
            String id = (String) meta.get(WKC_ASSET_ID);
            // Filtering happens before validation. A null ID is not contained in the set, so it is
            // skipped here whenever a filter is given.
            if (connIds != null && !connIds.contains(id))
            {
                continue;
            }
            String name = (String) entity.get(WKC_NAME);
            String dsType = (String) entity.get(WKC_DS_TYPE);
            JSONObject connProp = (JSONObject) entity.get("properties");
            
            // Identity, type and the properties object are mandatory; a connection without them
            // cannot be mapped to a driver.
            if (id == null || id.isEmpty() || 
                name == null || 
                dsType == null ||
                connProp == null)
            {
                continue;
            }
            
            String dbPW =  (String) connProp.get(STR_PASSWORD);
            String dbUser = (String) connProp.get("username");
            
            // A sorted map, so the parameters are kept in the natural order of URLParam. Only
            // non-empty values are added, which lets hasReqiredParams treat absence and emptiness
            // alike.
            Map<URLParam, Object> params = new TreeMap<URLParam, Object>();
            String dbName = (String) connProp.get(WKC_DATABASE);
            String dbHost = (String) connProp.get(URLParam.HOST.getValue());
            if (dbHost != null && !dbHost.isEmpty())
            {
                params.put(URLParam.HOST, dbHost);
            }
            
            // port may come as a number or as a string
            Object objPort = connProp.get(URLParam.PORT.getValue());
            // Any other type, or a missing port, leaves dbPort null, and no PORT parameter is
            // added.
            Long dbPort = null;
            if (objPort instanceof Long)
            {
                dbPort = (Long) objPort;
            }
            else if (objPort instanceof String)
            {
                // A port string that is not a number skips this connection only.
                try
                {
                    dbPort = Long.valueOf((String)objPort);
                }
                catch (NumberFormatException e)
                {
                    continue;
                }
            }
            if (dbPort != null)
            {
                params.put(URLParam.PORT, dbPort);
            }
            if (dbName != null && !dbName.isEmpty())
            {
                params.put(URLParam.DATABASE, dbName);
            }
            
            String dbServiceName = (String) connProp.get(URLParam.SERVICE_NAME.getValue());
            if (dbServiceName != null && !dbServiceName.isEmpty())
            {
                params.put(URLParam.SERVICE_NAME, dbServiceName);
            }
            String dbAccountName = (String) connProp.get(URLParam.ACCOUNT_NAME.getValue());
            if (dbAccountName != null && !dbAccountName.isEmpty())
            {
                params.put(URLParam.ACCOUNT_NAME, dbAccountName);
            }
            String dbWarehouse = (String) connProp.get(URLParam.WAREHOUSE.getValue());
            if (dbWarehouse != null && !dbWarehouse.isEmpty())
            {
                params.put(URLParam.WAREHOUSE, dbWarehouse);
            }
            String dbServer = (String) connProp.get(URLParam.SERVER.getValue());
            if (dbServer != null && !dbServer.isEmpty())
            {
                params.put(URLParam.SERVER, dbServer);
            }
            // A credentials value replaces user and password as the authentication source. Without
            // it, both user and password must be non-empty.
            String dbCredentials = (String) connProp.get(URLParam.CREDENTIALS.getValue());
            if (dbCredentials != null && !dbCredentials.isEmpty())
            {
                params.put(URLParam.CREDENTIALS, dbCredentials);
            }
            else
            {
                if (dbPW == null || dbPW.isEmpty() ||
                        dbUser == null || dbUser.isEmpty())
                {
                    continue;
                }
            }
           
            // The data-source type reported by the catalog selects a DatabaseTypeProperty from the
            // token's table; types that are not in the table are skipped.
            Map<String, DatabaseTypeProperty> dsTypeMap = token.getWKCDSTypeToJDBC();
            DatabaseTypeProperty dbProp = dsTypeMap.get(dsType);
            if (dbProp == null)
            {
                continue;
            }
            
            // Each database type declares its own required URL parameters, for example a host and
            // port. A connection missing any of them is dropped.
            if (!dbProp.hasReqiredParams(params))
            {
                continue;
            }
            
            // The credentials content is written to a temporary .json file, and the parameter is
            // switched to that file path before the URL is built. A null path drops the
            // connection.
            if (params.containsKey(URLParam.CREDENTIALS))
            {
                String c = (String) params.get(URLParam.CREDENTIALS);
                String f = WKCDatabaseTypeToXQE.getInstance().getTempFilePath(c, ".json");
                if (f == null)
                {
                    continue;
                }
                params.put(URLParam.CREDENTIALS, f);
            }
            
            CatalogConnectionWKC catConn = new CatalogConnectionWKC();
            catConn.catalog = cat;
            catConn.connectionId = id;
            catConn.connectionName = name;
            
            catConn.prop = new JDBCProviderProperties();
            catConn.prop.setDriverClass(dbProp.jdbcProp.getDriverClass());
            // The URL is generated from the type's template and the collected parameters, so it
            // must run after the credentials path substitution above.
            String sURL = dbProp.getURL(params);
            catConn.prop.setUrl(sURL);
            
            Properties properties = new Properties();
            catConn.prop.setProperties(properties);
            // User and password are set only when non-empty, so credentials-based connections
            // carry neither.
            if (dbUser != null && !dbUser.isEmpty())
            {
                properties.setProperty(STR_USER, dbUser);
            }
            if (dbPW != null && !dbPW.isEmpty())
            {
                properties.setProperty(STR_PASSWORD, dbPW);
            }
            // The data source name goes both into the JDBC Properties and onto the provider
            // properties object itself.
            properties.setProperty(STR_DATASOURCE, dataSourceName);
            catConn.prop.setProperty(STR_DATASOURCE, dataSourceName);
            // Adds driver-specific properties, chosen by the type's code, from the raw connection
            // properties.
            WKCDatabaseTypeToXQE.addExtraProperties(dbProp.xqeDBTypeCode, connProp, properties, catConn.prop);
            
            rt.add(catConn);
        }
        
        return rt;
    }
    
    

    /**
     * 
     * @param interfacetType
     * @return true if interfacetType is external catalog
     */
    public static boolean isExternalCatalog(String interfacetType)
    {
        // A null type compares unequal, so it returns false.
        return STR_EXT_CATALOG.equals(interfacetType);
    }
    
    
    /**
     * Splits a connection string at driverSplitter and strips one trailing semicolon from the
     * second token. String.split treats the splitter as a regular expression and drops trailing
     * empty tokens, so the result can have one element when the splitter ends the string. Example:
     * "URL=a;DRIVER=b;" split on "DRIVER=" gives ["URL=a;", "b"]. When the splitter is absent, the
     * result is [string without its final semicolon, ""]. A null connectionString throws.
     */
    public static String[] split(String connectionString, String driverSplitter)
    {
        String[] tokens = null;
        
        int idx = connectionString.indexOf(driverSplitter);
        if (idx >= 0)
        {
            tokens = connectionString.split(driverSplitter);
            if (tokens.length > 1 && tokens[1].endsWith(";"))
            {
                tokens[1] = tokens[1].substring(0, tokens[1].length() - 1);
            }
        }
        else
        {
            tokens = new String[2];
            tokens[0] = connectionString;
            tokens[1] = STR_EMPTY;
            if (tokens[0].endsWith(";"))
            {
                tokens[0] = tokens[0].substring(0, tokens[0].length() - 1);
            }
        }
      
        return tokens;
    }
    
    
    
    /**
     * Returns {url, user, password}. Missing values come back as empty strings rather than null.
     */
    public static String[] getUrlUserPassword(ProviderProperties props)
    {
        //url,username,password
        String[] rt = new String[3];
        
        String wkcURL = props.getProperty(STR_URL, WKCUtil.STR_EMPTY);
        if (wkcURL.startsWith(STR_JDBC_WKC))
        {
            // Removes the "jdbc:" plus "wkc:" prefix, so the remainder is the service address;
            // "jdbc:wkc:X/" becomes "X" after the slash trim below.
            wkcURL = wkcURL.substring(STR_JDBC_WKC.length());
        }
        
        Properties propsInProps = props.getProperties();
        String wkcUser = propsInProps.getProperty(STR_USER, WKCUtil.STR_EMPTY);
        String wkcPW = propsInProps.getProperty(STR_PASSWORD, WKCUtil.STR_EMPTY);
        
        // Only one trailing slash is removed.
        if (wkcURL.endsWith(STR_SLASH))
        {
            wkcURL = wkcURL.substring(0, wkcURL.length() - 1);
        }
        rt[0] = wkcURL;
        rt[1] = wkcUser;
        rt[2] = wkcPW;
        
        return rt;
    }
     
    /**
     * Builds a display path of catalog name, connection name and, when non-empty, the default
     * schema name built from catalog and schema. Entries missing from the map print as "null".
     */
    public static String buildFullName(WKCUtil.WKCConnection wkcConn, 
            String catalog, 
            String schema)
    {
        String wkcName = wkcConn.wkcProp.get(WKCUtil.WKC_CAT_NAME) + WKCUtil.STR_SLASH + wkcConn.wkcProp.get(WKCUtil.WKC_CONN_NAME);
        // An empty data source name is passed, so only catalog and schema contribute. An empty
        // result means neither was usable, and the path stops at the connection.
        String id = MoserUtil.buildSchemaDefaultName(WKCUtil.STR_EMPTY, 
                catalog, 
                schema);        
        if (id.length() == 0)
        {
            id = wkcName;
        }
        else
        {
            id = wkcName + WKCUtil.STR_SLASH + id;
        }
        
        return id;
    }

    
    /**
     * Joins database name, connection name, catalog and schema with ":" and appends the Base64 of
     * WKC_ID filled with the catalog and connection IDs. With IDs c1 and k1 the last part is the
     * Base64 of {"S":"wkc","CTLG":"c1","C":"k1"}. Null arguments appear as "null".
     */
    public static String buildIdentifier(String databaseName,
            String connectionName,
            String catalog,
            String schema,
            WKCUtil.WKCConnection wkcConn)
    {
        String wkcId = String.format(WKCUtil.WKC_ID, 
                wkcConn.wkcProp.get(WKCUtil.WKC_CAT_ID),
                wkcConn.wkcProp.get(WKCUtil.WKC_CONN_ID));
        
        return databaseName + STR_COLON + 
                connectionName + STR_COLON + 
                catalog + STR_COLON + 
                schema + STR_COLON + 
                Base64.encodeBase64String(wkcId.getBytes(StandardCharsets.UTF_8));
    }
    
    /**
     * Produces {"vendor":{"name":"wkc","Catalog":catId,"Connection":connId}}. buildSchemaName
     * recognises this vendor name, and getSchemaDefaultName reads the Catalog and Connection keys.
     */
    public static JSONObject generateSpecification(WKCUtil.WKCConnection wkcConn)
    {
        String catId = wkcConn.wkcProp.get(WKCUtil.WKC_CAT_ID);
        String connId = wkcConn.wkcProp.get(WKCUtil.WKC_CONN_ID);
        JSONObject specification = new JSONObject();
        JSONObject wkc = new JSONObject();
        specification.put(STR_VENDOR, wkc);
        wkc.put(WKC_NAME, WKCUtil.WKC);
        wkc.put(STR_CATALOG, catId);
        wkc.put(STR_CONNECTION, connId);
        return specification;
    }
    
    /**
     * True only for a JDBC connection whose vendor type is exactly "wkc".
     */
    public static boolean isJDBCWKC(Connection conn)
    {
        if (conn.getConnectionType() != ConnectionType.JDBC)
        {
            return false;
        }
        
        return WKCUtil.WKC.equals(conn.getVendorType());
    }
    
    
    /**
     * Resolves the catalog connection named by the vendor map into ready-to-use JDBC properties,
     * scoped to catalog, schema, table and the include/exclude sets. rt is an optional out-array
     * that receives catalog ID, connection ID and connection name, each only if its length allows.
     * Throws MissingCatalogConnectionException when an ID is missing or the lookup finds no single
     * match.
     */
    public static JDBCProviderProperties getJDBCProviderProperties(
            String cmDatasourceName,
            String catalog,
            String schema,
            String table,
            Pair<Set<String>, Set<String>> inOrExcludedTables,
            Map<String, String> vendor,
            Connection connection,
            ProviderProperties props,
            String[] rt) throws Exception
    {
        String wkcCatId = null;
        String wkcConnId = null;
        if (vendor != null)
        {
            // The short keys (as in WKC_ID) win, and the long keys (as in generateSpecification)
            // are the fallback.
            wkcCatId = vendor.get(STR_CATALOG_SHORT);
            if (wkcCatId == null)
            {
                wkcCatId = vendor.get(STR_CATALOG);
            }
            wkcConnId = vendor.get(STR_CONNECTION_SHORT);
            if (wkcConnId == null)
            {
                wkcConnId = vendor.get(STR_CONNECTION);
            }
        }
        if (wkcCatId == null || wkcConnId == null)
        {
            throw new MissingCatalogConnectionException();
        }
        
        // The IDs are published before the remote lookup, so a caller sees them even if the lookup
        // then throws.
        if (rt != null)
        {
            if (rt.length >= 1)
            {
                rt[0] = wkcCatId;
            }
            
            if (rt.length >= 2)
            {
                rt[1] = wkcConnId;
            }
        }
        
        // The connection's provider properties hold the service address, user and password in that
        // array order, which is rearranged to match the callee's parameters.
        String[] sPprops = getUrlUserPassword(props);
        String[] wkcConnName = new String[1];
        JDBCProviderProperties jdbcProp = WKCUtil.getJDBCPropertyCatalogConnection(cmDatasourceName,
                connection.getName(),          
                sPprops[1], 
                sPprops[2],
                sPprops[0],
                wkcCatId,
                wkcConnId,
                null,
                null,
                wkcConnName); //no need to pass in expire      
        if (jdbcProp == null)
        {
            throw new MissingCatalogConnectionException();
        }
        
        jdbcProp.setCatalog(catalog);
        jdbcProp.setSchema(schema);
        jdbcProp.setTable(table);     
        MoserJDBCImporter.setInOrExcludedTablesIfExists(jdbcProp, inOrExcludedTables);
        
        // The name is written only after a successful lookup.
        if (rt != null && rt.length >= 3)
        {
            rt[2] = wkcConnName[0];
        }
        return jdbcProp;
    }
    
    
    /**
     * @param cmDSName  can be null
     * @param connName  can be null
     * @param wkcCat  can be null
     * @param wkcConn can be null
     * @param catalog can be null
     * @param schema  can be null
     * @param sep
     * @param bnull   if true, container string always contain sep, no matter if containers are null
     * @return
     */
    public static String getContainer(final String cmDSName,
            final String connName,
            final String wkcCat,
            final String wkcConn,
            final String catalog,
            final String schema,
            final String sep,
            final boolean bnull)
    {
        // Appends each non-null part followed by sep, except schema, which has no separator after
        // it. Example with bnull false, cmDSName "a", wkcCat "b", others null and sep "/": "a/b/".
        // With bnull true, null parts are appended as "null".
        StringBuilder sb = new StringBuilder();
        if (bnull || cmDSName != null)
        {
            sb.append(cmDSName);
            sb.append(sep);
        }
        if (bnull || connName != null)
        {
            sb.append(connName);
            sb.append(sep);
        }
        if (bnull || wkcCat != null)
        {
            sb.append(wkcCat);
            sb.append(sep);
        }
        if (bnull || wkcConn != null)
        {
            sb.append(wkcConn);
            sb.append(sep);
        }
        if (bnull || catalog != null)
        {
            sb.append(catalog);
            sb.append(sep);
        }
        if (bnull || schema != null)
        {
            sb.append(schema);
        }
        
        return  sb.toString();
    }
    
    /**
     * Writes a JSON string with vendor "wkc", the CM data source and connection names, and up to
     * three entries from wkcCatConn in the order catalog ID, connection ID, connection name, which
     * is the order filled by getJDBCProviderProperties. updateJDBCConnection parses this format.
     */
    public static String buildWKCDatasourceConnectionString(String cmDSName, 
            String connName,
            String[] wkcCatConn)
    {
        JSONObject rt = new JSONObject();
        rt.put(STR_VENDOR, WKCUtil.WKC);
        rt.put(STR_CM_DATASOURCE, cmDSName);
        rt.put(STR_CM_CONNECTION, connName);
        
        if (wkcCatConn != null)
        {
            if (wkcCatConn.length >= 1)
            {
                rt.put(STR_WKC_CATALOG, wkcCatConn[0]);
            }
            
            if (wkcCatConn.length >= 2)
            {
                rt.put(STR_WKC_CONNECTION, wkcCatConn[1]);
            }
            
            if (wkcCatConn.length >= 3)
            {
                rt.put(WKC_CONN_NAME, wkcCatConn[2]);
            }
        }
        
        return rt.toString();
    }
    
    /**
     * Sets or replaces the "vendor" key of the JSON connectionSpec. Any non-object vendor, a null
     * parse result or a parse failure returns connectionSpec unchanged.
     */
    public static String injectVendorObject(String connectionSpec,
            Object jVendor)
    {
        if (!(jVendor instanceof JSONObject))
        {
            return connectionSpec;
        }
        
        try
        {
            JSONObject jConnSpec = JSONObject.parse(connectionSpec);
            if (jConnSpec == null)
            {
                return connectionSpec;
            }
            
            jConnSpec.put(WKCUtil.STR_VENDOR, jVendor);
            return jConnSpec.toString();
        }
        catch (Exception e)
        {
            return connectionSpec;
        }
    }
    
    /**
     * v holds Base64-encoded JSON. The decoded text must parse to an object before it is passed to
     * injectVendorObject; any failure returns connectionSpec unchanged.
     */
    public static String injectVendorString(String connectionSpec,
            String v)
    {
        if (v == null || v.isEmpty())
        {
            return connectionSpec;
        }
        
        String value = new String(Base64.decodeBase64(v));

        try
        {
            JSONObject jVendor = JSONObject.parse(value);
            if (jVendor == null)
            {
                return connectionSpec;
            }
            
            return injectVendorObject(connectionSpec, jVendor); 
        }
        catch (Exception e)
        {
            return connectionSpec;
        }
    }
    
    /**
     * 
     * @param connection
     * @return true or false
     */
    public static boolean testConnection(Connection connection,
            String u,
            String p)
    {
        // The stored URL may carry the jdbc:wkc: prefix, and the token manager expects the bare
        // service address.
        String wkcURL = connection.getURL();
        if (wkcURL.startsWith(WKCUtil.STR_JDBC_WKC))
        {
            wkcURL = wkcURL.substring(WKCUtil.STR_JDBC_WKC.length());
        }
        
        try 
        {
            // Success means only that a token could be obtained with these credentials; catalogs
            // and connections are not queried.
            return WKCTokenManager.getInstance().getToken(wkcURL, 
                    u, 
                    p, 
                    "ds", 
                    "conn", 
                    null, null) != null;
        }
        catch (Exception e)
        {
            return false;    
        }
    }
    
    /**
     * 
     * @param definition
     * @param env
     * @return
     */
    public static Object testWithCredential(JSONObject definition,
            RequestEnvironment env)
    {
        // The locale is read before the try so that the error branch can localise its message too.
        Locale lc = env.getProductLocale();
        
        try 
        {
            String[] parts = new String[3];
            JSONObject response = new JSONObject();
            // On failure getRequiredParams has already put an "errors" entry into response, which
            // falls through to the 400 reply below.
            if (getRequiredParams(definition, parts, response, lc))
            {
                // A throwaway connection named "test" is parsed from the posted string to check
                // its interface, connection and vendor types before any remote call.
                Connection c = new Connection(new MoserMacroExpander(env));
                c.setName("test");
                c.initializeConnectionString(parts[0]);                
                if (WKCUtil.STR_EXT_CATALOG.equals(c.getInterfaceType()) &&
                        c.getConnectionType() == Connection.ConnectionType.JDBC &&
                        WKCUtil.WKC.equals(c.getVendorType()))
                {                    
                    if (testConnection(c, parts[1], parts[2]))
                    {
                        buildTestConnnectionResponse(response, 
                                Boolean.TRUE, 
                                new Message(MoserError.MSR_WKC_VALID_CONNECTION_STRING), 
                                lc);
                        // This is the only 200 path. An invalid login or an unknown connection
                        // type leaves a success=false entry and falls through to the 400 reply.
                        return MoserUtil.getResponse(Response.Status.OK,  response);
                    }
                    else
                    {
                        buildTestConnnectionResponse(response, 
                                Boolean.FALSE, 
                                new Message(MoserError.MSR_WKC_INVALID_CONNECTION_STRING), 
                                lc);
                    }
                }
                else
                {
                    buildTestConnnectionResponse(response, 
                            Boolean.FALSE, 
                            new Message(MoserError.MSR_WKC_UNKNOWN_CONNECTION_TYPE), 
                            lc);
                }
            }
    
            return MoserUtil.getResponse(Response.Status.BAD_REQUEST,  response);
        }
        catch (Exception e)
        {
            // A fresh response is used because the partly built one may already hold other keys.
            JSONObject response = new JSONObject();
            buildTestConnnectionResponse(response, 
                    Boolean.FALSE, 
                    new Message(MoserError.GENERAL_ERROR, e.getLocalizedMessage()), 
                    lc);
            return MoserUtil.getResponse(Response.Status.INTERNAL_SERVER_ERROR, response);  
        } 
    }    
    
    /**
     * Sets response "data" to a one-element array of {connCode:"wkc", success, messages:[localised
     * text]}, replacing any earlier "data".
     */
    protected static void buildTestConnnectionResponse(JSONObject response, 
            Boolean bOK,
            Message msg,
            Locale lc)
    {
        JSONArray data = new JSONArray();
        JSONObject a = new JSONObject();       
        a.put(STR_CONN_CODE, WKCUtil.WKC);
        a.put(STR_OK, bOK);
        JSONArray m = new JSONArray();
        m.add(msg.getLocalizedMessage(lc));
        a.put(STR_MSGS, m);
        data.add(a);
        
        response.put(STR_DATA, data);
    }
    
    /**
     * Fills parts with {connection string, user, password}. A credential string takes precedence
     * over separate user and password fields. A value that is not a String counts as missing, and
     * each failure writes one error into response and returns false.
     */
    protected static boolean getRequiredParams(JSONObject definition,
            String[] parts,
            JSONObject response,
            Locale lc)
    {
        Object connStr = definition.get(STR_CONNECTION_STRING);
        Object credential = definition.get(STR_CREDENTIAL_STRING);
        Object user = definition.get(STR_USERNAME);
        Object pw = definition.get(STR_PASSWORD);
        
        if (!(connStr instanceof String))
        {
            buildErrors(response, new Message(MoserError.MSR_WKC_MISSING_CONNECTION_STRING), lc);
            return false;
        }
        
        if (credential instanceof String)
        {
            return getRequiredParamsFromCredential((String) connStr, 
                    (String)credential, 
                    parts,
                    response, lc);
        }
        
        if (!(user instanceof String) || !(pw instanceof String)) 
        {
            buildErrors(response, new Message(MoserError.MSR_WKC_MISSING_USERNAME_PASSWORD), lc);
            return false;
        }
        
        parts[0] = (String) connStr;
        parts[1] = (String) user;
        parts[2] = (String) pw;
        
        return true;
    }
    
    /**
     * extract user name and password from credential
     * @param connStr
     * @param credential
     * @param parts
     * @param response
     * @return
     */
    protected static boolean getRequiredParamsFromCredential(String connStr, String credential, String[] parts, JSONObject response, Locale lc)
    {
        // Only the text between the first begin marker and the next end marker is used. Example:
        // "x<encryptedValue>ABC</encryptedValue>y" yields "ABC".
        int idx = credential.indexOf(STR_ENCRYT_BEGIN);
        if (idx < 0)
        {
            buildErrors(response, new Message(MoserError.MSR_WKC_INVALID_CREDENTIAL), lc);
            return false;
        }
        
        try 
        {
            String sCredential = credential.substring(idx + STR_ENCRYT_BEGIN.length());
            idx = sCredential.indexOf(STR_ENCRYT_END);
            if (idx < 0)
            {
                buildErrors(response, new Message(MoserError.MSR_WKC_INVALID_CREDENTIAL), lc);
                return false;
            }
            sCredential = sCredential.substring(0, idx);
            if (sCredential.isEmpty())
            {
                buildErrors(response, new Message(MoserError.MSR_WKC_INVALID_CREDENTIAL), lc);
                return false;
            }
        
            // Signon decrypts the extracted text and parses user and password out of the result.
            // Every failure here, including a thrown exception, is reported as an invalid
            // credential.
            Signon s = new Signon();       
            String str = s.decrypt(sCredential);
            if (!s.parseCredentials(str))
            {
                buildErrors(response, new Message(MoserError.MSR_WKC_INVALID_CREDENTIAL), lc);
                return false;
            }
            
            String u = s.getUser();
            String p = s.getPassword();
            if (u == null || u.isEmpty() || 
                    p == null || p.isEmpty())
            {
                buildErrors(response, new Message(MoserError.MSR_WKC_MISSING_USERNAME_PASSWORD), lc);
                return false;
            }
            
            parts[0] = connStr;
            parts[1] = u;
            parts[2] = p;
            
            return true;
        }
        catch (Exception e)
        {
            buildErrors(response, new Message(MoserError.MSR_WKC_INVALID_CREDENTIAL), lc);
            return false;
        }
    }
    
    /**
     * Sets response "errors" to a one-element array holding the message's error code, level
     * "error" and localised text; an earlier "errors" value is replaced.
     */
    protected static void buildErrors(JSONObject response, Message msg, Locale lc)
    {
        JSONArray errs = new JSONArray();
        JSONObject err = new JSONObject();
        err.put(STR_CODE, msg.getMessageKey().getErrorCode());
        err.put(STR_LEVEL, STR_ERR);
        err.put(STR_MSG, msg.getLocalizedMessage(lc));
        errs.add(err);
        response.put(STR_ERRORS, errs);
    }
    
    /**
     * Modifies the given array in place and returns it. Each schema's "specification" is reduced
     * to its "vendor" entry alone, or removed when it has none. Elements are cast to JSONObject.
     */
    public static JSONArray trimSpecification(JSONArray schemas)
    {
        for (int i = 0; i < schemas.size(); i++)
        {
            JSONObject aS = (JSONObject) schemas.get(i);
            JSONObject spec = (JSONObject) aS.get("specification");
            if (spec != null)
            {
                JSONObject ven = (JSONObject) spec.get(STR_VENDOR);
                if (ven == null)
                {
                    aS.remove("specification");
                }
                else
                {
                    JSONObject newSpec = new JSONObject();
                    newSpec.put(STR_VENDOR, ven);
                    aS.put("specification", newSpec);
                }
            }
        }
        
        return schemas;
    }
    
    
    /**
     * Converts a module's data source from a catalog reference into a direct JDBC connection. Only
     * a CM object manager and a first data source of type "wkc" qualify; anything else returns
     * without change. Any exception ends the method silently.
     */
    public static void updateJDBCConnection(IModuleObjectManager mm,
            Module physicalModule)
    {
        if (!(mm instanceof ModuleObjectManagerCM))
        {
            return;
        }
        ModuleObjectManagerCM cm = (ModuleObjectManagerCM) mm;
        
        List<DataSource> dss = physicalModule.basicGetDataSource();
        if (dss == null || dss.isEmpty())
        {
           return;
        }
        
        DataSource ds = dss.get(0);
        String dbType = ds.getDatabaseType();
        if (! WKCUtil.WKC.equals(dbType))
        {
            return;
        }
        String catalog = ds.getCatalog();
        String schema = ds.getSchema();
        String connStr = ds.getConnectionString();
        
        try
        {
            // The connection string is expected in the JSON form written by
            // buildWKCDatasourceConnectionString.
            JSONObject json = JSONObject.parse(connStr);
            String cmDS = (String) json.get(WKCUtil.STR_CM_DATASOURCE);
            String cmConn = (String) json.get(WKCUtil.STR_CM_CONNECTION);
            String wkcCat = (String) json.get(WKCUtil.STR_WKC_CATALOG);
            String wkcConn = (String) json.get(WKCUtil.STR_WKC_CONNECTION);
            
            // Resolving the CM data source supplies the connection and its provider properties,
            // which hold the service address and login for the token request.
            DBDescriptor dbDesc = new DBDescriptor(cmDS, cmConn, null, null, cm.getReqEnvironment());
            dbDesc.init();
          
            // Two slots receive the catalog and connection IDs; the connection name is not
            // requested.
            String[] rt = new String[2];
            
            Map<String, String> vendor = new HashMap<String, String>();
            vendor.put(STR_CATALOG, wkcCat);
            vendor.put(STR_CONNECTION, wkcConn);
            // The long vendor keys are used here. The table argument is the table filter built
            // from configuration.
            JDBCProviderProperties jdbcprop = getJDBCProviderProperties(cmDS, 
                    catalog, 
                    schema, 
                    JDBCMetadataProvider.buildTableFilter(MoserConfig.getDBTableFilters()), 
                    null, 
                    vendor, 
                    dbDesc.getConnection(), 
                    dbDesc.getProviderProperties(), 
                    rt);
            
            String[] dbTypeInURL = new String[1];
            // dbTypeInURL is filled from the JDBC URL and becomes the new database type.
            ds.setConnectionString(buildJDBCConnectionString(jdbcprop.getUrl(), jdbcprop.getDriverClass(), dbTypeInURL, jdbcprop));
            Properties props = jdbcprop.getProperties();
            ds.setUser(props.getProperty("user"));
            // The password is stored in encrypted form, and clearing the CM data source marks the
            // connection as standalone.
            ds.setPassword(encryptValue(props.getProperty("password")));
            ds.setDatabaseType(dbTypeInURL[0]);
            ds.setCmDataSource(null);
        }
        catch (Exception e)
        {
            return;
        }
    }
    
    /**
     * Null or empty input comes back unchanged. Otherwise the result is the prefix plus the Base64
     * ciphertext. If encryption throws, the plain value is returned.
     */
    protected static String encryptValue(String plainValue)
    {
        if (plainValue == null || plainValue.isEmpty())
        {
            return plainValue;
        }
        
        try
        {
            byte[] result = JCAMCrypto.createEncryptingSession().encryptData(plainValue.getBytes(StandardCharsets.UTF_8));
            return STR_ENCRYPT_PREFIX + Base64.encodeBase64String(result);
        }
        catch (Exception e)
        {
            return plainValue;
        }   
    }
    
    protected static  String buildJDBCConnectionString(String url, String driver, String[] rt, JDBCProviderProperties jdbcprop)
    {
        
        String dbTypeCode = WKCUtil.STR_EMPTY;
        int idx = url.indexOf(WKCUtil.STR_JDBC_COLON);
        if (idx >= 0)
        {
            String s = url.substring(WKCUtil.STR_JDBC_COLON.length());
            idx = s.indexOf(WKCUtil.STR_COLON);
            if (idx >= 0)
            {
                rt[0] = s.substring(0, idx);
                rt[0] = WKCDatabaseTypeToXQE.getInstance().getXQEDatabaseCode(rt[0]);
                dbTypeCode = rt[0];
            }
        }
        
        // Fills JDBC_URL_PATTERN with the URL and the driver, then appends properties for the
        // resolved type code.
        String connString = String.format(WKCUtil.JDBC_URL_PATTERN, url, driver);
        return WKCDatabaseTypeToXQE.addExtraPropertiesToConnectionString(connString, dbTypeCode, jdbcprop);
    }
    
    
    /**
     * Builds a schema name from a schema JSON. Only a specification whose vendor name is "wkc"
     * uses the catalog-based form; otherwise the name comes from the data source name, catalog and
     * schema.
     */
    public static String buildSchemaName(String dataSourceName, JSONObject schema)
    {
        JSONObject spec = (JSONObject)schema.get("specification");
        if (spec == null)
        {
            return MoserUtil.buildSchemaDefaultName(dataSourceName, 
                    (String) schema.get("catalog"), 
                    (String) schema.get("schema"));
        }
        
        JSONObject ven = (JSONObject) spec.get(WKCUtil.STR_VENDOR);
        if (ven == null)
        {
            return MoserUtil.buildSchemaDefaultName(dataSourceName, 
                    (String) schema.get("catalog"), 
                    (String) schema.get("schema"));
        }
        
        String name = (String) ven.get(WKC_NAME);
        if (WKCUtil.WKC.equals(name))
        {
            return WKCUtil.getSchemaDefaultName(ven, schema);
        }
   
        return MoserUtil.buildSchemaDefaultName(dataSourceName, 
                (String) schema.get("catalog"), 
                (String) schema.get("schema"));
    }
    
    
    /**
     * Same layout as buildFullName, but it uses the vendor's catalog and connection IDs (from
     * generateSpecification) instead of display names. Missing IDs print as "null".
     */
    public static String getSchemaDefaultName(JSONObject ven, JSONObject schema)
    {
        String wkcName = (String)ven.get(WKCUtil.STR_CATALOG) + WKCUtil.STR_SLASH + 
                    (String) ven.get(WKCUtil.STR_CONNECTION);
   
        String id = MoserUtil.buildSchemaDefaultName(WKCUtil.STR_EMPTY,
                (String) schema.get("catalog"),
                (String) schema.get("schema"));

        if (id.length() == 0)
        {
            id = wkcName;
        }
        else
        {
            id = wkcName + WKCUtil.STR_SLASH + id;
        }
        
        return id;
    }
}
