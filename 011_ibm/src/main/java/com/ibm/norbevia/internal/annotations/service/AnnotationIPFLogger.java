/*
 * Writes annotation-service audit and trace records through three typed loggers. Each call builds
 * one indication and hands it to addToLog. Runtime errors, warnings and user requests and
 * responses go to the audit logger. Raw request and response XML goes to the request-audit logger,
 * and debug text goes to the trace logger. Each public method checks whether its logger is enabled
 * at a fixed numeric level and sets that same level on the indication. The private helpers turn
 * messages, parameter maps and stack traces into XML fragments for the log data. Every indication
 * carries the major version read once in the constructor.
 */
package com.ibm.norbevia.internal.annotations.service;

import com.norbevia.indications.LogAuditAccessIndication;
import com.norbevia.indications.LogAuditIndication;
import com.norbevia.indications.LogIndication;
import com.norbevia.indications.LogTraceIndication;
import com.norbevia.indications.LogTypedLogger;
import com.norbevia.jsmcommon.version.BuildComposite;
import com.norbevia.jsmcommon.version.IVersionInfo;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.annotations.pojos.Annotation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AnnotationIPFLogger implements AnnotationLoggerProvider {
  
  /**
   * Audit logger shared by the error, warning and user request and response methods. Each of them
   * null-checks it before use, and being protected it can be read or replaced by a subclass.
   */
  protected LogTypedLogger annAuditLog = null;
  protected LogTypedLogger annAuditRequestLog = null;
  protected LogTypedLogger annTraceLog = null;
  /**
   * Major build version stamped on every indication. It is read only once, so a version change
   * after construction is not picked up by this instance.
   */
  private int m_iMajorVersion = 0;
  
  public AnnotationIPFLogger () {   
    annAuditLog = LogTypedLogger.getInstanceBe("Audit.ANS", LogAuditIndication.class);
    annAuditRequestLog =  LogTypedLogger.getInstanceBe("Audit.ANS.Request", LogAuditIndication.class);   
    annTraceLog = LogTypedLogger.getInstanceBe("Trace.ANS", LogTraceIndication.class);
    // getVersion is package-private and overridable, and it is called here from the constructor,
    // so an override runs before any subclass field initialisers.
    m_iMajorVersion = getVersion();
  }

  public void logRuntimeErrorMessage(String message, String sOperation, String sessionID, String requestID, String sTrace) {
    
    LogAuditAccessIndication indication = new LogAuditAccessIndication("ANS", m_iMajorVersion);    
    // The same number is used for the enabled check and for the indication's level; changing one
    // without the other would write records at a level that was never checked.
    if (annAuditLog != null && annAuditLog.isEnabled(50000)) {
      indication.setLevel(50000);
      indication.setStatus(FAILURE);
      indication.setObjectType("Annotation");
      // A null ID leaves that field unset rather than storing null; the same pattern is repeated
      // in the other audit methods.
      if (sessionID != null) indication.setSessionID(sessionID);
      if (requestID != null) indication.setRequestID(requestID);
      indication.setOperation(sOperation);
      indication.setErrorMessage(formatErrorMessage(message));
      
      // formatStackTrace wraps the trace in a <trace> element and replaces line feeds with spaces
      indication.setLogData(formatStackTrace(sTrace));
      addToLog(annAuditLog, indication);
    }
  }
  
  public void logRuntimeWarning(String message, String sOperation, String sessionID, String requestID, String sTrace) {
    
    LogAuditAccessIndication indication = new LogAuditAccessIndication("ANS", m_iMajorVersion);    
    // Differs from logRuntimeErrorMessage only in the level, 40000 instead of 50000; the status
    // set below is the same.
    if (annAuditLog != null && annAuditLog.isEnabled(40000)) {
      indication.setLevel(40000);
      indication.setStatus(FAILURE);
      indication.setObjectType("Annotation");
      if (sessionID != null) indication.setSessionID(sessionID);
      if (requestID != null) indication.setRequestID(requestID);
      indication.setOperation(sOperation);
      indication.setErrorMessage(formatErrorMessage(message));
      
      // formatStackTrace wraps the trace in a <trace> element and replaces line feeds with spaces
      indication.setLogData(formatStackTrace(sTrace));
      addToLog(annAuditLog, indication);
    }
  }
  
  public void logRuntimeDebug (String message, String sessionID, String requestID) {

    LogTraceIndication indication = new LogTraceIndication("ANS", m_iMajorVersion);
    if (annTraceLog != null && annTraceLog.isEnabled(10000)) {
      indication.setLevel(10000);
      if (sessionID != null) indication.setSessionID(sessionID);
      if (requestID != null) indication.setRequestID(requestID);
      // The spaces inside the CDATA markers become part of the logged text, so the message gains a
      // leading and trailing space.
      indication.setMessage("<trace>" +
            "<![CDATA[ " + message + " ]]></trace>");
      addToLog(annTraceLog, indication);
    }
  }

  /**
   * The user request and response methods use this same test, so a caller can check it first and
   * skip building a parameter map when nothing would be logged.
   */
  public boolean isUserRequestLogging() {
    
    if (annAuditLog != null && annAuditLog.isEnabled(30000))
      return true;
    
    return false;
  }
  
  /**
   * Both request and annotation are dereferenced, so neither may be null. An id of 0 and any null
   * field are left out of the map, and times are logged as the number returned by getTime(). For
   * example, id 42 with owner "u1" and everything else null gives the map {annotation_id=42,
   * user=u1}.
   */
  public void logUserRequest(String sOperation, BIBusEnvelope request, Annotation annotation) {
    
    String sessionID = request.getPassportID();
    String requestID = request.getTrackingRequestContext();
    HashMap<String, String> parameters = new HashMap<String, String>();
    if (annotation.getId() != 0)
      parameters.put("annotation_id", "" + annotation.getId());
    if (annotation.getOwner() != null)
      parameters.put("user", annotation.getOwner());
    if (annotation.getParentId() != null)
      parameters.put("parent_id", annotation.getParentId());
    if (annotation.getCreationTime() != null)
      parameters.put("creation_time", "" + annotation.getCreationTime().getTime());
    if (annotation.getLastModificationTime() != null)
      parameters.put("update_time", "" + annotation.getLastModificationTime().getTime());

    logUserRequest(sOperation, parameters, sessionID, requestID);
  }
  
  /**
   * When mParameters is null no log data is set at all, whereas an empty map still yields an empty
   * parameters element.
   */
  public void logUserRequest(String sOperation, Map mParameters, String sessionID, String requestID) {
   
    LogAuditAccessIndication indication = new LogAuditAccessIndication("ANS", m_iMajorVersion);
    if (isUserRequestLogging()) {
      indication.setLevel(30000);
      indication.setStatus(SUCCESS);
      indication.setObjectType("Annotation");
      if (sessionID != null) indication.setSessionID(sessionID);
      if (requestID != null) indication.setRequestID(requestID);
     
      indication.setOperation(sOperation);
      if (mParameters != null)
        indication.setLogData(formatParameters(mParameters));
      addToLog(annAuditLog, indication);
    }
  }
  
  public void logUserResponse(String sOperation, String sResponse, String sessionID, String requestID) {
   
    LogAuditAccessIndication indication = new LogAuditAccessIndication("ANS", m_iMajorVersion);
    if (isUserRequestLogging()) {
      indication.setLevel(30000);
      indication.setStatus(SUCCESS);
      indication.setObjectType("Annotation");
      if (sessionID != null) indication.setSessionID(sessionID);
      if (requestID != null) indication.setRequestID(requestID);
     
      indication.setOperation(sOperation);
      if (sResponse != null)
        indication.setLogData(formatParameters(null));
      addToLog(annAuditLog, indication);
    }
  }
  
  
  public boolean isSystemRequestLogging() {
    
    if (annAuditRequestLog != null && annAuditRequestLog.isEnabled(20000))
      return true;
    
    return false;
  }

  /**
   * If getAsString throws IOException, nothing is logged and the exception does not reach the
   * caller.
   */
  public void logBiBusRequest(BIBusEnvelope request) {
    
    String sessionID = request.getPassportID();
    String requestID =  request.getTrackingRequestContext();
    try {
      logSystemRequest(request.getAsString(), sessionID, requestID);
    } catch (IOException e){
      // ignored
    }
  }
  
  /**
   * The XML is wrapped in a request element and the first "<?...?>" declaration is cut out. For
   * example, "<?xml version=\"1.0\"?><a/>" becomes "<request><?xml
   * version=\"1.0\"?><a/></request>", iStart is 9, and deleting up to iEnd + 2 leaves
   * "<request><a/></request>".
   */
  public void logSystemRequest(String sRequestXML, String sessionId, String requestId) {
    if (isSystemRequestLogging()) {
      LogAuditIndication indication = new LogAuditIndication("ANS", m_iMajorVersion);
      indication.setLevel(20000);
      indication.setOperation("Request");
      indication.setSessionID(sessionId);
      indication.setRequestID(requestId);
      StringBuffer sBuffer = new StringBuffer(sRequestXML);
      sBuffer.insert(0, "<request>");
      sBuffer.append("</request>");
      
      //remove <?xml version=\"1.0\" encoding=\"utf-8\"?>
      int iStart = sBuffer.toString().indexOf("<?"); 
      int iEnd = sBuffer.toString().indexOf("?>"); 
      // Both markers must be found; otherwise the wrapped text is logged unchanged.
      if (iStart > -1 && iEnd > -1)
        sBuffer.delete(iStart, iEnd + 2);
      indication.setLogData(sBuffer.toString());
      addToLog(annAuditRequestLog, indication);
    }
  }

  public void logBIBusResponse(BIBusEnvelope response) {

    try {
      String sessionID = response.getPassportID();
      String requestID = response.getTrackingRequestContext();
      logSystemResponse(response.getAsString(), sessionID, requestID);
    } catch (IOException e) {
      // ignored
    }
  }
  
  /**
   * Applies the same wrapping and declaration removal as logSystemRequest, using a response
   * element.
   */
  public void logSystemResponse(String sResponseXML, String sessionId, String requestId) {
    if (isSystemRequestLogging()) {
      LogAuditIndication indication = new LogAuditIndication("ANS", m_iMajorVersion);
      indication.setLevel(20000);
      indication.setOperation("Response");
      indication.setSessionID(sessionId);
      indication.setRequestID(requestId);
      indication.setLogData(sResponseXML);
      StringBuffer sBuffer = new StringBuffer(sResponseXML);
      sBuffer.insert(0, "<response>");
      sBuffer.append("</response>");
      
      //remove <?xml version=\"1.0\" encoding=\"utf-8\"?>
      int iStart = sBuffer.toString().indexOf("<?"); 
      int iEnd = sBuffer.toString().indexOf("?>"); 
      if (iStart > -1 && iEnd > -1)
        sBuffer.delete(iStart, iEnd + 2);
      // Overwrites the raw XML set above with the wrapped, declaration-free form.
      indication.setLogData(sBuffer.toString());
      addToLog(annAuditRequestLog, indication);
    }
  }

  /**
   * Keys and values are cast to String, so any other type throws ClassCastException. Entries with
   * a null name or value are skipped, and a null or empty map yields "<parameters></parameters>".
   * Item order follows the map's own iteration order.
   */
  private String formatParameters(Map mParameters) {
    
    StringBuffer buff = new StringBuffer();
    buff.append("<parameters>");
    
    if (mParameters != null) {
      Iterator iKeys = mParameters.keySet().iterator();

      while (iKeys.hasNext()) {
      
        String sParamName = (String) iKeys.next();
        String sParamValue = (String) mParameters.get(sParamName);
        if (sParamName != null && sParamValue != null) {
          buff.append("<item");
          buff.append(" name=\"");
          buff.append(sParamName);
          buff.append("\">");
          buff.append("<![CDATA[");
          buff.append(sParamValue);
          buff.append("]]></item>");
        }
      }
    }
    buff.append("</parameters>");
    return buff.toString();
  }
  
  /**
   * A null message gives an empty string rather than an empty element. For example, "Disk full"
   * becomes "<messages><message><messageString>Disk full</messageString></message></messages>".
   */
  private String formatErrorMessage(String message) {
    if (message == null)
      return "";
    
    // The message is wrapped in an outer messages element.
    String sFmtMessage = "<messages>" +
                        "<message>" +
                            "<messageString>" + message + "</messageString>" +
                        "</message>" +
                        "</messages>";
    return sFmtMessage; 
    
  }
  /**
   * Only '\n' is replaced, so "\r\n" becomes "\r ". A null trace yields "<trace>null</trace>"
   * through string concatenation.
   */
  private String formatStackTrace(String trace) {
    String sFmtMessage = "<trace>" + trace + "</trace>";
    
    // replace line feeds by a space
    sFmtMessage = sFmtMessage.replace('\n', ' ');
    
    return sFmtMessage;
  }
  
  /**
   * Sends the indication to the given logger. Package-private so it can be overridden.
   */
  /*package*/ void addToLog(LogTypedLogger logger, LogIndication indication) {
    logger.log(indication);
  }
  
  /*package*/ int getVersion() {
    // Reads the MAJOR_VERSION composite through getANSVersionInformation, so overriding either
    // method changes the version stamped on indications.
    return getANSVersionInformation().getBuildComposite(BuildComposite.MAJOR_VERSION);
  }

  /**
   * Package-private hook for the version source; getVersion goes through it, so an override can
   * supply different version information.
   */
  IVersionInfo getANSVersionInformation() {
    return ANSVersionInfo.instance();
  }

}
