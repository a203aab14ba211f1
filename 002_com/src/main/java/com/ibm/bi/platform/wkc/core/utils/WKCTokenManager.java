package com.ibm.bi.platform.wkc.core.utils;

import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.ma.LogonFailureException;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.utils.Pair;
import com.ibm.bi.platform.wkc.core.rest.service.WatsonKnowledgeCenterService;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.ws.rs.core.Response;

import org.apache.commons.codec.binary.Base64;

/**
 * This class is used to manager/reuse tokens for multiple connection to WKC server instance
 */
public class WKCTokenManager {
    private static WKCTokenManager instance = new WKCTokenManager();

    /**
     * This method provides a single instance of the static methods/
     * variables for this class.
     * @return WKCTokenManager A singleton instance of this class
     */
    public static WKCTokenManager getInstance()
    {
        return instance;
    }

    /**
     * Data structure hold the information about the authentication information including token which is returned from WKC sever
     */
    public static final class WKCTokenInfo
    {
        protected long lastTM;
        protected long expireInterval;
        protected String bearerToken;
        protected Map<String, DatabaseTypeProperty> wkcDSTypeIdToXQEJDBCProperty = new HashMap<>();

        public Map<String, DatabaseTypeProperty> getWKCDSTypeToJDBC(){
            return wkcDSTypeIdToXQEJDBCProperty;
        }
    }
    /**
     * The map caches the returned token from WKC instance for different user name/password/wkc server URL.
     * The key of hash map is the user name/password/URL
     */
    protected ConcurrentHashMap<Pair<String, String>, WKCTokenInfo> cachedTokens = new ConcurrentHashMap<>();

    private WKCTokenManager() {
    }
    /**
     * Get the Token for specific user of specific WKC Server
     * @param url The url for WKC server
     * @param user User ID to login
     * @param pw Password
     * @param cmDSName data source name in CM
     * @param cmConnName conection name in CM
     * @param expireInterval expire interval for the token
     * @param theWKCService WKC service
     * @return WKCTokenInfo which includes the token information
     * @throws Exception - Logon fail
     */
    public WKCTokenInfo getToken(String url, String user, String pw, String cmDSName, String cmConnName, Long expireInterval,
                                 WatsonKnowledgeCenterService theWKCService) throws Exception
    {
        String basic = user + ":" + pw;
        String encodedString = Base64.encodeBase64String(basic.getBytes(StandardCharsets.UTF_8));

        // The cache key is the encoded user:password pair plus the server URL, so a changed
        // password or server gives a separate entry. For example, "u:p" encodes to "dTpw".
        Pair<String, String> key = new Pair<>(encodedString, url);

        // Two threads that miss the cache at the same time both log on; the later put wins.
        WKCTokenInfo token = cachedTokens.get( key );
        long theExpire;

        if ( expireInterval != null )
            theExpire = expireInterval;
        else
            theExpire = MoserConfig.getWKCTokenExpireInterval();

        if ( token != null )
        {
            long d = System.currentTimeMillis() - token.lastTM;
            // The shorter of the requested and stored intervals applies. A caller asking for a
            // shorter lifetime forces a refresh, while a longer request cannot extend an entry
            // already cached.
            long expire = Math.min(theExpire, token.expireInterval);

            // Times are in milliseconds, so an interval of 60000 reuses the token for under one
            // minute after logon.
            if ( d < expire )
                return token;
        }

        // token not found in cache or has already been expired, re-login
        WatsonKnowledgeCenterService service = theWKCService;

        if ( service == null )
            service = new WatsonKnowledgeCenterService();

        RESTClientResponse resp = service.logon(url, user, pw);

        // Any status other than 200, a missing body, a message code other than "success", or an
        // empty token all end in the same LogonFailureException.
        if ( resp.getResponseCode() == Response.Status.OK.getStatusCode() )
        {
            JSONObject json = resp.getJSONObjectResponse();

            if ( json != null )
            {
                String cd = (String) json.get("_messageCode_");

                if("success".equals(cd) )
                {
                    String tk = (String) json.get("accessToken");

                    if ( tk != null && !tk.isEmpty() ) {
                        token = new WKCTokenInfo();

                        token.lastTM = System.currentTimeMillis();
                        token.bearerToken = tk;
                        token.expireInterval = theExpire;

                        // Successfully login into WKC server, need to build the DS Type and corresp. XQE Property
                        if ( initializeDSTypes(service, url, token) ) {
                            cachedTokens.put(key, token);

                            return token;
                        }
                    }
                }
            }
        }

        throw new LogonFailureException(cmConnName, cmDSName, 1);
    }

    /**
     * Get the supported Data Source types for specific WKC server and map them to their XQE properties
     * @param wkcService The WKC service
     * @param url The url
     * @param token The retrieved token returned by logon action before
     * @return retuns false if failed to get the information
     */
    protected boolean initializeDSTypes(WatsonKnowledgeCenterService wkcService, String url, WKCTokenInfo token )
    {
        RESTClientResponse resp = wkcService.getDataSourceTypes(url, token.bearerToken);

        if ( resp.getResponseCode() == Response.Status.OK.getStatusCode() )
        {
            JSONObject json = resp.getJSONObjectResponse();

            if ( json != null )
            {
                buildDSTypes(json, token);

                return true;
            }
        }

        return false;
    }

    /**
     * Build the map of WKC data source type ids to XQE database type properties from returned JSON
     * @param json The returned json object from the server about supported types
     * @param token The token information
     */
    protected void buildDSTypes(JSONObject json, WKCTokenInfo token )
    {
        if ( json == null )
            return;

        // A response without "resources" leaves the map empty, and initializeDSTypes still reports
        // success.
        JSONArray allDSs = (JSONArray)json.get("resources");

        if ( allDSs == null )
            return;

        for (Object allDS : allDSs)
        {
            JSONObject aDS = (JSONObject) allDS;

            JSONObject meta = (JSONObject) aDS.get("metadata");
            JSONObject entity = (JSONObject) aDS.get("entity");

            if ( meta == null || entity == null )
                continue;

            String assetID = (String) meta.get("asset_id");
            String assetTP = (String) meta.get("asset_type");

            String dsName = (String) entity.get("name");
            String dsType = (String) entity.get("type");
            String dsSatus = (String) entity.get("status");

            // The lookup uses the WKC type name, which must equal a vendor key configured in
            // wkcDatabaseTypes.json.
            DatabaseTypeProperty dbTpProp = WKCDatabaseTypeToXQE.getInstance().getDataTypeProperty(dsName);

            // Only active database datasource types with an asset id and a known configuration are
            // kept, keyed by asset id.
            if ( assetID != null  && ! assetID.isEmpty() &&
                 "datasource_type".equals(assetTP) && "database".equals( dsType ) &&
                 "active".equals(dsSatus)  && dbTpProp != null )
            {
                token.wkcDSTypeIdToXQEJDBCProperty.put(assetID, dbTpProp);
            }
        }
    }
}
