/*
 * Answers metadata requests for user preference choices. It reads the optional json/xml, lan and
 * type parameters and builds one MetadataProp per requested metadata type from the shared
 * configuration object. MetadataResponseConverter writes those entries into an in-memory XML
 * metadata document, which is then set on the response as XML or converted to JSON. Any exception
 * in building or writing is only audit-logged, and the response object is returned either way.
 */
package com.ibm.norbevia.bux.service.info;

import com.ibm.norbevia.bux.BUXControllerBaseImpl;
import com.ibm.norbevia.bux.BUXException;
import com.ibm.norbevia.bux.config.BiBusConfiguration;
import com.ibm.norbevia.bux.config.BiBusConfigurationManager;
import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;
import com.ibm.norbevia.bux.i18n.LocaleUtils;
import com.ibm.norbevia.bux.logging.BUXAuditLogger;
import com.ibm.norbevia.bux.logging.BUXAuditLoggerFactory;
import com.ibm.norbevia.bux.logging.BUXLogAuditLevel;
import com.ibm.norbevia.bux.logging.BUXLogDetails;
import com.ibm.norbevia.bux.utils.ResponseConverters;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * This controller is used to retrieve metadata information for the User Preferences page.
 * HTTP Get request is required with the serviceName set to BUX.Info :
 * <p>
 * <code>
 * <pre>
 * GET <i><b>servername</b></i>:<i><b>port</b></i>/<i><b>contextroot</b></i>/info/metadata/propertydesc?<i><b>parameters</b></i>
 * </pre>
 * </code>
 * <p>
 * Possible HTTP Get optional parameters are: <br>
 * ?lan=<i><b>norbevia locale</b></i>&type=<i><b>metadata type</b></i><br>
 * where type can be pl=product locales, cl for content locales and tz for timezones<br>
 * <br>
 * <i><b>examples</b></i><br>
 * /info/metadata/propertydesc?lan=en&type=cl<br>
 * /info/metadata/propertydesc?lan=fr&type=pl<br>
 * /info/metadata/propertydesc?lan=en&type=tz<br>
 * <br>
 * default lan is 'en'. If type is not provided all metadata will be returned (pl, cl, tz).
 */
public class InfoService extends BUXControllerBaseImpl {
    public final static String LOCAL_SERVICE_NAME = "BUX.Info";
    public final static String LOCAL_SERVICE_PATH = "/info/metadata/propertydesc";
    /**
     * Activator maps the /data web resource under this path.
     */
    public final static String MAPPED_CONTENT_PATH = "/bux.info"; // used to map /data or /scripts
    
    private final static String MEATADATA_PROPERTYDESC_PARA_LAN= "lan";
    private final static String MEATADATA_PROPERTYDESC_PARA_LAN_ENGLISH = "en";
    
    private final static String MEATADATA_PROPERTYDESC_PARA_TYPE = "type";
    /**
     * These type codes are package-visible so that MetadataProp can match the requested type
     * against them, ignoring case.
     */
    final static String MEATADATA_PROPERTYDESC_PARA_TYPE_CONTENTLOCALE = "cl";
    final static String MEATADATA_PROPERTYDESC_PARA_TYPE_PRODUCTLOCALE = "pl";    
    final static String MEATADATA_PROPERTYDESC_PARA_TYPE_TIMEZONES = "tz";    
    
    /**
     * Only the presence of these parameter names matters for choosing the output format; their
     * values are never read.
     */
    public final static String MEATADATA_PROPERTYDESC_PARA_JSON = "json";
    public final static String MEATADATA_PROPERTYDESC_PARA_XML = "xml";
    
    // configuration manager
    private BiBusConfiguration bibusConfig = BiBusConfigurationManager.getInstance();
    
    /**
     * Replaces the configuration object that every later request uses to build its metadata lists.
     */
    public void setBiBusConfig(BiBusConfiguration biBusConfig){
    	this.bibusConfig = biBusConfig;
    }

    public String getServiceName() {
        return LOCAL_SERVICE_NAME;
    }

    public String getUrlPath() {
        return LOCAL_SERVICE_PATH;
    }

    public ResponseInformation handleRequest(final RequestInformation requestInfo) {
        Map<String, String[]> params = requestInfo.getParameters();
        ResponseInformation response = new ResponseInformation(LOCAL_SERVICE_NAME);
        // XML is the output format when neither format parameter is present.
        String paraConverter = MEATADATA_PROPERTYDESC_PARA_XML;
        String paraLan = MEATADATA_PROPERTYDESC_PARA_LAN_ENGLISH;
        String paraType = null;
        
        // Get Paramethers
        if (params.containsKey(MEATADATA_PROPERTYDESC_PARA_JSON)) {
        	// When both json and xml are present, json is checked first and wins.
        	paraConverter = MEATADATA_PROPERTYDESC_PARA_JSON;
        } else if (params.containsKey(MEATADATA_PROPERTYDESC_PARA_XML)) {
        	paraConverter = MEATADATA_PROPERTYDESC_PARA_XML;
        }
        
        if (params.containsKey(MEATADATA_PROPERTYDESC_PARA_LAN)) {
            // Only the first value of a repeated parameter is used, so ?lan=fr&lan=de gives fr; a
            // blank value keeps the English default.
            String locale = params.get(MEATADATA_PROPERTYDESC_PARA_LAN)[0];
            if (locale != null && locale.trim().length() > 0) {
            	paraLan = locale;
            }
        }
        
        if (params.containsKey(MEATADATA_PROPERTYDESC_PARA_TYPE)) {
            // The value is not checked against the known codes here; MetadataProp decides which
            // configuration list it maps to.
            String type = params.get(MEATADATA_PROPERTYDESC_PARA_TYPE)[0];
            if (type != null && type.trim().length() > 0) {
            	paraType = type;
            }
        }
       
        // Process Response
        try {
        	ByteArrayOutputStream os = new ByteArrayOutputStream();
 
        	// Without a type, all three lists are built, and this array order (content locales,
        	// product locales, time zones) is the order of the propertydescription elements in the
        	// output.
        	if (paraType == null) {
            	MetadataProp mt[] = new MetadataProp[3];
            	mt[0] = new MetadataProp(bibusConfig, paraLan, MEATADATA_PROPERTYDESC_PARA_TYPE_CONTENTLOCALE);
            	mt[1] = new MetadataProp(bibusConfig, paraLan, MEATADATA_PROPERTYDESC_PARA_TYPE_PRODUCTLOCALE);
            	mt[2] = new MetadataProp(bibusConfig, paraLan, MEATADATA_PROPERTYDESC_PARA_TYPE_TIMEZONES);
            	MetadataResponseConverter.writerMetadataElement(os, mt);
        	}
        	else {
            	MetadataProp mt[] = new MetadataProp[1];
            	mt[0] = new MetadataProp(bibusConfig, paraLan, paraType);
            	MetadataResponseConverter.writerMetadataElement(os, mt);
        	}
 
        	//Convert response to Json
        	if (paraConverter.compareTo(MEATADATA_PROPERTYDESC_PARA_JSON) == 0)
        		MetadataResponseConverter.writeJsonResponse(os, response, ResponseConverters.Json, params);
       	else 
        		MetadataResponseConverter.writeXMLResponse(os, response);
        }
        catch (Exception e) {
             BUXAuditLogger auditLogger = BUXAuditLoggerFactory.getAuditLogger();
             if (auditLogger != null && auditLogger.isAuditLoggingEnabled(BUXLogAuditLevel.AUDIT_LOG_LEVEL_SYSTEM)) 
             {
                 BUXLogDetails logDetails = new BUXLogDetails();
                 logDetails.addErrorMessage( "Error occurs when generating user preferences metadata information" );
                 logDetails.setStatus("failure");
                 logDetails.setObjectType("BUX.InfoService");
                 logDetails.setObjectPath("com.ibm.norbevia.bux.service.info");
                 
                 // The audit message is localized with the configured server locale, not with the
                 // lan value from the request.
                 String locale = bibusConfig.getValue("serverLocale", true);
                 Throwable exception = new BUXException(Messages.ERROR_UNABLE_TO_CREATE_XML_METADATA.toString(LocaleUtils.toLocale(locale)), e);
                 auditLogger.auditLogException(logDetails, exception, requestInfo.getLoggingContext() );
             }
        }
        // On failure this is the response as constructed, carrying whatever output had been set
        // before the exception.
        return response;
    }  
}
