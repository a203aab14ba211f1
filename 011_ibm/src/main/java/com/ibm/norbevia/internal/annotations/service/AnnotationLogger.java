/*
 * Hands out a process-wide AnnotationLoggerProvider through static getInstance and setInstance.
 * Its own implementation discards every call, so logging does nothing until another provider, such
 * as an AnnotationIPFLogger, is installed with setInstance.
 */
package com.ibm.norbevia.internal.annotations.service;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.annotations.pojos.Annotation;

import java.util.Map;

public class AnnotationLogger implements AnnotationLoggerProvider {
  
  /**
   * Hidden: Use getInstance() to get instance of AnnotationLogger.
   */
  private AnnotationLogger () {
  }

  /**
   * Every logging method in this class has an empty body, so any arguments, including nulls, are
   * ignored.
   */
  public void logRuntimeErrorMessage(String message, String sOperation, String sessionID, String requestID, String sTrace) {
    
  }
  
  public void logRuntimeWarning(String message, String sOperation, String sessionID, String requestID, String sTrace) {
    
  }
  
  public void logRuntimeDebug(String message, String sessionID, String requestID) {
    
  }

  public void logUserRequest(String sOperation,  BIBusEnvelope request, Annotation annotation) {
  }

  public void logUserRequest(String sOperation, Map mParameters, String sessionID, String requestID) {
  }

  public void logUserResponse(String sOperation, String sResponse, String sessionID, String requestID) {
  }

  public void logBiBusRequest(BIBusEnvelope request) {
  }
  
  public void logSystemRequest(String sRequestXML, String sessionId, String requestId) {
  }

  public void logBIBusResponse(BIBusEnvelope response) {
  }

  public void logSystemResponse(String sResponseXML, String sessionId, String requestId) {
  }
  
  /**
   * Shared provider; it stays null until the first getInstance or setInstance call.
   */
  private static AnnotationLoggerProvider m_logger = null;
  
  /**
   * Lazily creates the no-op logger only when nothing has been set; once setInstance installs
   * another provider, that provider is returned instead.
   */
  public static AnnotationLoggerProvider getInstance() {
    
     if ( m_logger == null)
       m_logger = new AnnotationLogger();
      
    return m_logger;
  }
  
  /**
   * Passing null makes the next getInstance call create a fresh no-op logger.
   */
  public static void setInstance(AnnotationLoggerProvider logger ) {
    // replaces the shared instance
    AnnotationLogger.m_logger = logger;
  }

}
