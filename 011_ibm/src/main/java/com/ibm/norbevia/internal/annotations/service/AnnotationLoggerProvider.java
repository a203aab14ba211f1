package com.ibm.norbevia.internal.annotations.service;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.annotations.pojos.Annotation;

import java.util.Map;

/**
 * Logging contract for the annotation service; the status and operation constants are shared by
 * all implementations.
 */
public interface AnnotationLoggerProvider {

  /**
   * Status values passed to setStatus on audit indications.
   */
  public static final String SUCCESS=    "Success";
  public static final String FAILURE=    "Failure";
  public static final String WARNING =   "Warning";
  public static final String INFO =      "Info";
 
  /**
   * Operation names passed as sOperation.
   */
  public static final String CREATE=   "CREATE";
  public static final String UPDATE=   "UPDATE";
  public static final String READ=     "READ";
  public static final String DELETE=   "DELETE";

  
  /**
   * Logs a runtime error. No message IDs are defined.
   * @param message (description of the error/problem) 
   * @param sOperation
   * @param sessionID
   * @param requestID
   * @param sTrace
   */
  void logRuntimeErrorMessage(String message, String sOperation, String sessionID, String requestID, String sTrace);
  
  /**
   * Logs a runtime warning. No message IDs are defined.
   * 
   * @param message (description of the error/problem) 
   * @param sOperation
   * @param sessionID
   * @param requestID
   * @param sTrace
   */
  void logRuntimeWarning(String message, String sOperation, String sessionID, String requestID, String sTrace);
  
  /**
   * Special trace: to debug runtime problems
   */
  void logRuntimeDebug(String message, String sessionID, String requestID);
  
  // functional audit with values of the operation
  void logUserRequest(String sOperation, BIBusEnvelope request, Annotation annotation);
 
  /**
   * Keys and values must be Strings; entries with null keys or values are dropped when formatted.
   */
  void logUserRequest(String sOperation, Map mParameters, String sessionID, String requestID);
  
  /**
   * Implementations may record only that a response existed, not its content.
   */
  void logUserResponse(String sOperation, String sResponse, String sessionID, String requestID);
  
  //system logs: the request envelope
  void logBiBusRequest(BIBusEnvelope request);
  
  //system logs: the first argument is the request xml
  void logSystemRequest(String sRequestXML, String sessionId, String requestId);
  
  /**
   * If the envelope cannot be serialized, the response is silently left unlogged.
   */
  void logBIBusResponse(BIBusEnvelope response);  
  
  //system logs: the first argument is the response xml
  void logSystemResponse(String sResponseXML, String sessionId, String requestId);
}
