package com.ibm.norbevia.bux.buxservice.logging;

import com.norbevia.indications.LogAuditAccessIndication;
import com.norbevia.indications.LogAuditIndication;
import com.norbevia.indications.LogTypedLogger;
import com.ibm.norbevia.bux.osgibridge.delegate.AuditLogBaseDetails;
import com.ibm.norbevia.bux.osgibridge.delegate.AuditLogDetails;
import com.ibm.norbevia.bux.osgibridge.delegate.AuditLogLevel;
import com.ibm.norbevia.bux.osgibridge.delegate.AuditLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Audits BUX audit events.
 * 
 */
public class IPFAuditLogger implements AuditLogger
{

    /**
     * Receives the access indications built for system and request-level events.
     */
    private final LogTypedLogger auditAccessLogger;

    /**
     * Receives the plain audit indications built for detailed events.
     */
    private final LogTypedLogger auditLogger;
    
    // This array associates the AuditLogLevel enums (by ordinal)
    // with the IPF level they represent.
    private static final int[] IPF_AUDIT_LOGLEVELS = new int[]
            {
                    50000,
                    30000,
                    10000
            };

    /**
     * The trailing space is part of the component name passed to every indication.
     */
    private static final String COMPONENT_BUX = "BUX ";

    /**
     * The name is accepted but not stored; either logger may be null, which disables all auditing.
     */
    public IPFAuditLogger(String name, LogTypedLogger auditLogger, LogTypedLogger auditAccessLogger)
    {
        this.auditLogger = auditLogger;
        this.auditAccessLogger = auditAccessLogger;
    }
    
    public void auditLogSystemEvent(AuditLogDetails data) {
        
        // System events use the highest of the three levels in the table.
        if (isAuditLoggingEnabled_(50000))
        {
            logAuditForLevels123(data, 50000);
        }
    }

    @Override
    public void auditLogRequestLevelEvent(AuditLogDetails data) {
        // Request-level events use the middle level of the table.
        if (isAuditLoggingEnabled_(30000))
        {
            logAuditForLevels123(data, 30000);
        }
    }

    public void auditLogDetailed(AuditLogBaseDetails data,
            String functionName, String functionReturnedValue) {
        // Detailed events use the lowest level and go to the plain audit logger, not the access
        // logger.
        if (isAuditLoggingEnabled_(10000))
        {
            logAuditDetailed(data, functionName, functionReturnedValue);
        }
    }

    /**
     * Maps the enum through its ordinal, so its order must match the level table.
     */
    public boolean isAuditLoggingEnabled(AuditLogLevel loggingLevel)
    {
        int ipfLevel = getIPFLoggingLevel(loggingLevel);
        return isAuditLoggingEnabled_(ipfLevel);
    }
    
    /**
     * Both system and request events share this builder; only the level passed in differs.
     */
    private void logAuditForLevels123(AuditLogDetails data, int loggingLevel)
    {
        // Constructs IPF audit object 
        LogAuditAccessIndication indication = new LogAuditAccessIndication(COMPONENT_BUX, IPFLoggerHelper.getInstance().getBUXBuildNo());

        // Set Error message if present
        ArrayList<String> errorMessages = data.getErrorMessages();
        // An empty error list is treated like null and sets no error message.
        if ((errorMessages != null) && (!errorMessages.isEmpty()))
        {
            indication.setErrorMessage(getAuditLogErrorMessage(errorMessages));
        }
        // Set Object type
        indication.setObjectType(data.getObjectType());

        // Set Object path
        indication.setObjectPath(data.getObjectPath());

        // Get audit data parameters as a string. 
        String logDataMessage = getLogDataForLevels123(data.getLogDataParameters());
        // Log data is null only when the parameter map is null; an empty map gives an empty
        // string.
        if(null != logDataMessage){
            indication.setLogData(logDataMessage);
        }
        // Set status
        indication.setStatus(data.getStatus());

        // Request and session IDs, level and operation are set last, shared with the detailed
        // path.
        setCommonAuditLogParameters(data, indication, loggingLevel);

        performAccessAuditLog(indication);
    }
    
    private void logAuditDetailed(AuditLogBaseDetails data,
            String functionName, String functionReturnedValue)
    {
        //set the request context parameters
        LogAuditIndication indication = new LogAuditIndication(COMPONENT_BUX, IPFLoggerHelper.getInstance().getBUXBuildNo());

        // Never null here, because data was already dereferenced by the caller's level check path
        // only when non-null.
        String logData = getLogDataForLevel5(data, functionName,
                functionReturnedValue);
        if (null != logData)
        {
            indication.setLogData(logData);
        }

        // The detailed level is fixed rather than taken from the caller.
        setCommonAuditLogParameters(data, indication,
                10000);
        
        performAuditLog(indication);
    }

    
    private void setCommonAuditLogParameters(AuditLogBaseDetails data, LogAuditIndication aind, int loggingLevel)
    {
        aind.setRequestID(data.getRequestID());
        aind.setSessionID(data.getSessionID());

        // The level stored in the record is the same number used for the enablement check.
        aind.setLevel(loggingLevel);

        // Throws if the operation ordinal is past the end of the operations table.
        aind.setOperation (IPFLogDetails.getIPFOperation(data.getIPFOperation()));
   
    }

    /**
     * Returns a error message string that contains relevant information about
     * the errors that occurred in formatted xml string.
     * 
     * @param errorMessages
     *            Array list of error message strings that needs to be formatted
     * @return String contains the errors formatted in xml string and null if
     *         the errorMessages is null, empty
     */
    private String getAuditLogErrorMessage(ArrayList<String> errorMessages)
    {
        String returnValue = null;

        // Returns null for a null or empty list, e.g. an empty list yields no messages element at
        // all.
        if ((null != errorMessages) && (!errorMessages.isEmpty()))
        {
            StringBuilder strBuf = new StringBuilder();
            Iterator<String> msgIterator = errorMessages.iterator();
            String msg = null;
            // One entry gives
            // "<messages><message><messageString>x</messageString></message></messages>"; the text
            // is appended unescaped.
            strBuf.append("<messages>");

            //iterate through the error message arraylist and form the xml string
            while (msgIterator.hasNext())
            {
                msg = msgIterator.next().toString();
                strBuf.append("<message>");
                strBuf.append("<messageString>");
                strBuf.append(msg);
                strBuf.append("</messageString>");
                strBuf.append("</message>");
            }
            strBuf.append("</messages>");

            //assign the xml string
            returnValue = strBuf.toString();
        }

        return returnValue;
    }

    /**
     * Returns the logging information as CDATA items for the detailed log
     * entries which contains log details parameteres and function parameters
     * 
     * @param data
     *            contains log data parameters as a name value pair hash map,
     * @param functionName
     *            contains the name of the function associated with the log entry
     * @param functionReturnedValue
     *            contains the return value of the function
     * 
     * @return the formatted xml string with the parameters
     */
    private String getLogDataForLevel5(AuditLogBaseDetails data, String functionName, String functionReturnedValue)
    {
        // Init the return value
        String logData = null;

        // A null data object yields null, so no log data is set on the indication.
        if ((null != data))
        {
            StringBuilder strBuf = new StringBuilder();

            //format the function name and function return value
            addFunctionElement(functionName, strBuf);
            // Order matters: the function element opens first and the closing tag is appended
            // after the items.
            addReturnValue(functionReturnedValue, strBuf);

            //format the function parameters
            getLogDataForLevels123(data.getLogDataParameters(), strBuf);
            // Closes the element opened by addFunctionElement in either of its two forms.
            strBuf.append("</function>");

            logData = strBuf.toString();
        }

        return logData;
    }

    /**
     * This format the function name as an xml element string
     * 
     * @param functionName
     *            Contains the function name to be formatted
     * @param strBuf
     *            contains the servises parameter execution request string
     */
    private void addFunctionElement(String functionName, StringBuilder strBuf)
    {
        if ((null != functionName))
        {
            // The name is inserted unescaped inside the attribute quotes.
            strBuf.append("<function name=\"").append(functionName).append("\">");
        }
        else
        {
            strBuf.append("<function>");
        }
    }

    /**
     * This format the function return value as an xml element string
     * 
     * @param functionReturnedValue
     *            Contains the function return value to be formatted
     * @param strBuf
     *            contains the servises parameter execution request string
     */
    private void addReturnValue(String functionReturnedValue, StringBuilder strBuf)
    {
        // A null return value is appended as the text "null" inside the CDATA section.
        strBuf.append("<returnvalue>").append("<![CDATA[").append(functionReturnedValue).append("]]></returnvalue>");
    }

    /**
     * Returns the logging information as CDATA items for the levels 1, 2, 3
     * log entry which contains log details parameters as a name value pair hash map.
     * 
     * @param params
     *            contains log parameters as a name value pair hash map.
     * @return the Name-Value pair hash map as CDATA items.
     */
    private String getLogDataForLevels123(Map<String,String> params)
    {
        String data = null;

        // Returns null only for a null map; an empty map gives "".
        if (null!=params)
        {
            StringBuilder strBuf = new StringBuilder();

            //form the CDATA items
            getLogDataForLevels123(params, strBuf);
            data = strBuf.toString();
        }

        return data;
    }

    /**
     * Returns the logging information as CDATA items for the levels 1, 2, 3
     * log entry which contains log details parameters as a name value pair hash map although
     * the detailed log entries needs this
     * 
     * @param params
     *            contains log parameters as a name value pair hash map.
     * @param strBuf
     *            contains the servises parameter execution request string as CDATA items
     */
    private void getLogDataForLevels123(Map<String, String> params, StringBuilder strBuf)
    {
        // Items appear in the map's own iteration order.
        if (null != params)
        {

            //init
            Iterator<String> keyIterator = params.keySet().iterator();
            String key = null;

            while (keyIterator.hasNext())
            {
                key = keyIterator.next().toString();
                // Each entry becomes one item element, e.g. key "a" with value "b" gives <item
                // name="a"><![CDATA[b]]></item>.
                strBuf.append(makeCDataItem(key, params.get(key)));
            }
        }
    }

    /**
     * Returns the given name value pair as an CDATA items
     * 
     * @param key
     *            identifies the parameter name to be formatted
     * @param value
     *            the value that the particular key has
     *            
     * @return Object in form of CDATA item
     */
    private Object makeCDataItem(String key, String value)
    {
        // A null value is written as the literal text "Null".
        String curValue = (value == null) ? "Null" : value; //check the value

        StringBuilder strBuf = new StringBuilder ();
        strBuf.append("<item name=\"")
        .append(key)
        .append("\">")
        .append("<![CDATA[").append(curValue)
        .append("]]></item>");

        // Returned as a builder, which StringBuilder.append accepts as an object and renders
        // through toString.
        return (Object)strBuf;
    }

    /**
     * Log the constructed access audit logging data to IPF
     * 
     * @param aind
     *            Identifies the audit logger indication to be updated 
     */
    protected void performAccessAuditLog(LogAuditIndication aind)
    {
        // Logs the Audit trace record to IPF
        auditAccessLogger.log(aind);
    }

    /**
     * Log the constructed audit logging data to IPF
     * 
     * @param aind
     *            Identifies the audit logger indication to be updated
     */
    protected void performAuditLog(LogAuditIndication aind)
    {
        // Logs the Audit trace record to IPF
        auditLogger.log(aind);
    }
    
    /**
     * Returns an IPF logging level corresponding to the AuditLogLevel enum
     * 
     * @param loggingLevel
     *            whose IPF logging level will be found and returned
     * @return an IPF logging level corresponding to the AuditLogLevel enum
     */
    private int getIPFLoggingLevel(AuditLogLevel loggingLevel)
    {
        // Initialize to a default value that should never happen
        int level = 50000;

        // Lookup the IPF level in the mapTo array
        int i = loggingLevel.ordinal();
        // An ordinal outside the table keeps the default, the highest level.
        if (i >= 0 && i < IPF_AUDIT_LOGLEVELS.length)
            level = IPF_AUDIT_LOGLEVELS[i];

        return level;
    }

    /**
     * @param loggingLevel
     * @return true if logging is enabled for the specified logLevel, and false
     *         otherwise.
     */
    protected boolean isAuditLoggingEnabled_(int loggingLevel)
    {
        // Both loggers must be present and both must enable the level, even though each path
        // writes to only one of them.
        if (null != this.auditAccessLogger && null != this.auditLogger && this.auditLogger.isEnabled(loggingLevel) && this.auditAccessLogger.isEnabled(loggingLevel))
            return true;
        else
            return false;
    }

}
