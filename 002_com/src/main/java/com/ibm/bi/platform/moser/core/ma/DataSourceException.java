/*
 * Base for data source errors that carry a data source, a connection, candidate connections or
 * signons, and a subcode, and that map to and from a JSON error body. Subclasses fill the fields
 * either directly or through processFaultDetails, which reads a SOAP fault's detail map.
 * getRESTResponseEntity must call initResponse before addParam or addArrayParam, because those
 * write into the params object that initResponse creates. The body has the shape {errors:[{code,
 * message, subcode?, parameters:[{...}]}]}, and fromJSON reads the first error and first parameter
 * object back into the matching subclass.
 */
package com.ibm.bi.platform.moser.core.ma;

import com.ibm.bi.common.exceptions.cqe.catalogs.CQEError;
import com.ibm.bi.json.JsonArray;
import com.ibm.bi.json.JsonObject;
import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.soap.services.SoapException;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.ws.rs.core.Response;

public abstract class DataSourceException extends MoserException {

    /**
     * Keys read from SOAP fault detail maps and written to, or read from, the REST parameter
     * object.
     */
    public static final String DS_DATASOURCE                = "dataSource";
    public static final String DS_DATASOURCENAME            = "dataSourceName";
    public static final String DS_DATASOURCECONNECTIONNAME  = "dataSourceConnectionName";
    public static final String DS_CONNECTION                = "connection";
    public static final String DS_CONNECTIONS               = "connections";
    public static final String DS_FAULTDATASOURCE           = "faultDataSource";
    public static final String DS_FAULTCONNECTION           = "faultConnection";
    public static final String DS_SIGNON                    = "signon";
    public static final String DS_SIGNONS                   = "signons";
    public static final String DS_SUBCODE                   = "subcode";

    /**
     * Keys of the REST error body built by initResponse and parsed by fromJSON.
     */
    public static final String CODE                         = "code";
    public static final String MESSAGE                      = "message";
    public static final String ERRORS                       = "errors";
    public static final String PARAMETERS                   = "parameters";
    public static final String NAME                         = "name";

    private static final long serialVersionUID              = 2852974247491606336L;

    private String                datasource                = null;
    private String                connection                = null;
    /**
     * Because these lists are transient, they are not serialized, so a deserialized instance has
     * them as null.
     */
    private transient List<String>connections               = null;
    private transient List<String>signons                   = null;
    
    /**
     * Rebuilt on every initResponse call; it is protected so that subclasses can return it as the
     * REST entity.
     */
    protected JSONObject          response                  = null;
    /**
     * The single object inside errors[0].parameters; addParam and addArrayParam write their
     * entries here.
     */
    private JSONObject            params                    = null;
    private String                subcode                   = null;


    public DataSourceException(SoapException cause, IMessageKey.Param0 key) {
        super(key, cause);
        // Both constructors set 403 Forbidden as the HTTP status.
        this.httpStatus = Response.Status.FORBIDDEN.getStatusCode();
    }

    public DataSourceException(IMessageKey.Param0 key) {
        super(key);
        this.httpStatus = Response.Status.FORBIDDEN.getStatusCode();
    }
    
    /**
     * Return JSON response object 
     * 
     * @param productLocale
     * @return
     */
    public abstract Object getRESTResponseEntity(Locale productLocale);


    /**
     * Add parameter.
     * 
     * @param name
     * @param value
     * 
     */
    public void addParam(String name, String value) {

        // The check tests response but the write goes to params; initResponse sets both together,
        // so one check covers both.
        if (response == null)
            throw new RuntimeException("DataSourceException.addParam() response not initialized. Call initResponse");

        this.params.put(name, value);

    }

    /**
     * Add array parameter.
     * 
     * @param name
     * @param values
     * 
     */
    @SuppressWarnings("unchecked")
    public void addArrayParam(String name, List<String> values) {

        if (response == null)
            throw new RuntimeException("DataSourceException.addParam() response not initialized. Call initResponse");

        // A null or empty list adds no key at all, which is why convertToListArray treats a
        // missing array as an empty list.
        if (values == null || values.isEmpty()) {
            return;
        }

        JSONArray jValues = new JSONArray();

        for (String value : values) {
            // Each name is wrapped as an object, so [a, b] becomes [{name:a}, {name:b}].
            JSONObject jValue = new JSONObject();
            jValue.put(DataSourceException.NAME, value);
            jValues.add(jValue);
        }

        this.params.put(name, jValues);

    }

    /**
     * @param subcode The subcode from DS_DataSourceLogonFailure exception.
     */
    protected void setSubcode(String subcode) {
        this.subcode = subcode;
    }

    /**
     * @return subcode The subcode from DS_DataSourceLogonFailure exception.
     */
    protected String getSubcode() {
        return this.subcode;
    }

    @SuppressWarnings("unchecked")
    protected void initResponse(Locale productLocale) {

        // Each call builds a new response and params, so any parameters added before are dropped.
        response = new JSONObject();
        JSONObject error = new JSONObject();
        error.put(CODE, getErrorCode());
        error.put(MESSAGE, getLocalizedMessage(productLocale));

        // The subcode is placed on the error object itself, not in parameters, and fromJSON reads
        // it from there.
        if (this.subcode != null) {
            error.put(DS_SUBCODE, subcode);
        }

        JSONArray parameters = new JSONArray();
        error.put(PARAMETERS, parameters);

        // params is the same object that is placed in the parameters array, so later addParam
        // calls show up in response.
        params = new JSONObject();
        parameters.add(params);

        JSONArray errors = new JSONArray();
        errors.add(error);

        response.put(ERRORS, errors);

    }


    protected void setDatasource(String ds) {
        this.datasource = ds;
    }

    protected void setConnection(String c) {
        this.connection = c;
    }

    protected void setConnections(List<String> c) {
        this.connections = c;
    }

    protected void setSignons(List<String> s) {
        this.signons = s;
    }

    protected String getDatasource() {
        return this.datasource ;
    }

    protected String getConnection() {
        return this.connection;
    }

    protected List<String> getConnections() {
        return this.connections;
    }

    protected List<String> getSignons() {
        return this.signons;
    }


    /**
     * Build exception based on the contents of a SoapException's fault's detail map.
     * 
     * @param soapFault
     */
    protected void processFaultDetails(SoapException soapFault) {

        // The flat name, connection and subcode are read first. If the detail map also holds a
        // dataSource array, the names are replaced by the entry chosen through faultDataSource and
        // then its connection chosen through faultConnection.
        Map<?, ?> details = (Map<?, ?>)soapFault.getErrorDetails();
        
        if (details != null) {
            
            String faultDatasource = getFaultField(details, DS_FAULTDATASOURCE);
            String faultConnection = getFaultField(details, DS_FAULTCONNECTION);
            
            JsonArray jDatasources = (JsonArray) details.get(DS_DATASOURCE);
            
            // These are set before the array check so they remain in place when the map holds no
            // dataSource array.
            datasource = (String) details.get(DS_DATASOURCENAME);           
            connection = (String) details.get(DS_DATASOURCECONNECTIONNAME);
            String logonFailureSubcode = (String) details.get(DS_SUBCODE);
            if (logonFailureSubcode != null) {
                setSubcode(logonFailureSubcode);
            }
            
            // With no data source array, the flat values read above are kept.
            if (jDatasources == null || jDatasources.isEmpty()) {
                return;
            }
            
            // filterJSONArray falls back to the first entry when faultDatasource is null or
            // matches no name.
            JsonObject jDatasource = filterJSONArray(jDatasources, faultDatasource);
            
            datasource = jDatasource.getString(NAME);
            
            // Connections are listed under the singular key "connection" here, unlike the plural
            // key used in the REST parameters.
            JsonArray jConnections = jDatasource.getArray(DS_CONNECTION);
            
            if (jConnections == null || jConnections.isEmpty()) {
                return;
            }

            JsonObject jConnection = filterJSONArray(jConnections, faultConnection);
            
            connection = (String) jConnection.get(NAME);
            
            // The list that gets filled depends on the fault's own error code, not on the subclass
            // constructing this; a fault with any other code fills neither list.
            if (CQEError.DS_AmbiguousSignon.getErrorCode().equals(soapFault.getErrorCode())) {
            
                JsonArray jSignons = jConnection.getArray(DS_SIGNON);
                
                // With no signons here, the signon list stays null rather than becoming empty.
                if (jSignons == null || jSignons.isEmpty()) 
                    return;
                
                signons = new ArrayList<String>();
                for(Object oS : jSignons) {
                    JsonObject jSignon = (JsonObject) oS;
                    signons.add(jSignon.getString(NAME));
                }
            } else if (CQEError.DS_AmbiguousConnection.getErrorCode().equals(soapFault.getErrorCode())) {
                
                // Every connection of the chosen data source is listed, not only the one picked
                // above.
                connections = new ArrayList<String>();
                for(Object oC : jConnections) {
                    JsonObject jC = (JsonObject) oC;
                    connections.add(jC.getString(NAME));
                }
            }
        }   
    }
    
    /**
     * Returns the item whose name equals nameValue. For [{name:a}, {name:b}], "b" gives the second
     * item, while "c" or null gives the first. Callers check that the array is not empty before
     * calling.
     */
    private static JsonObject filterJSONArray(JsonArray items, String nameValue) {
        
        if (nameValue == null) {
            return (JsonObject) items.get(0);
        }
        
        JsonObject jItem;
        for (Object o : items) {
            jItem = (JsonObject) o;
            if (nameValue.equals(jItem.get(NAME)))
                return jItem;
        }
        
        // We filtered and didn't find it, return the first one
        return (JsonObject) items.get(0);
    }
    
    /**
     * A fault field is either a plain string or an object whose name key holds the string; a
     * missing field gives null.
     */
    private static String getFaultField(Map<?, ?> details, String field) {        
        Object o = details.get(field);
        if (o != null) {
            if (o instanceof String)
            {
                return (String)o;
            } else {
                JsonObject jField = (JsonObject)o;
                return jField.getString(NAME);
            }
        }
        return null;
    }
    
    /**
     * Inverse of getRESTResponseEntity: it returns null for a null object, for no errors, for no
     * parameters, or for an unrecognised code.
     */
    public static DataSourceException fromJSON(JSONObject jObj) {

        if (jObj == null) {
            return null;
        }
        
        JSONArray errors = (JSONArray)jObj.get(ERRORS);

        if (errors == null || errors.isEmpty()) {
            return null;
        }

        JSONObject error = (JSONObject)errors.get(0);
        // The code must be present, since the equals calls below are made on it.
        String errorCode = (String)error.get(CODE);
        JSONArray parameters = (JSONArray)error.get(PARAMETERS);

        if (parameters == null || parameters.isEmpty()) {
            return null;
        }

        JSONObject parameter = (JSONObject)parameters.get(0);
        String dsName = (String)parameter.get(DS_DATASOURCENAME);

        if (errorCode.equals(CQEError.DS_DataSourceLogonFailure.getErrorCode())) {
            // Arguments are passed in the String overload's order (datasource, connection,
            // subcode), and the subcode comes from the error object.
            return new LogonFailureException(dsName, (String)parameter.get(DS_DATASOURCECONNECTIONNAME), (String)error.get(DS_SUBCODE));
        } else if (errorCode.equals(CQEError.DS_AmbiguousConnection.getErrorCode())) {
            return new AmbiguousConnectionException(dsName, convertToListArray((JSONArray)parameter.get(DS_CONNECTIONS)));
        } else if (errorCode.equals(CQEError.DS_AmbiguousSignon.getErrorCode())) {
            return new AmbiguousSignonException(dsName, (String)parameter.get(DS_DATASOURCECONNECTIONNAME), convertToListArray((JSONArray)parameter.get(DS_SIGNONS)));
        } 

        return null;
    }
    
    private static List<String> convertToListArray(JSONArray jConnections) {
        
        List<String> connections = new ArrayList<String>();
        
        // addArrayParam leaves the key out when the list is empty, so a missing array (null)
        // reads back as an empty list.
        if (jConnections == null) {
            return connections;
        }

        for(Object jConnection : jConnections) {
            JSONObject jConn = (JSONObject) jConnection;
            connections.add((String)jConn.get(NAME));
        }
        
        return connections;
    }
}
