/*
 * Checked exception for backend failures, constructible with a message, a cause, both or neither.
 */
package com.ibm.norbevia.pdc.core;

public class PDCBackendException extends Exception {
  public PDCBackendException(String message) {
    super(message);
  }
  
  public PDCBackendException(Throwable cause) {
    super(cause);
  }
  
  public PDCBackendException(String message, Throwable cause) {
    super(message, cause);
  }

  public PDCBackendException() {
    super();
  }  
}
