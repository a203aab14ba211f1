/*
 * Checked exception thrown by the unique-name parser for malformed names; each constructor only
 * passes its message and cause on to Exception.
 */
package com.ibm.norbevia.aurora.core.util;

/**
 * Thrown when a unique name is not well-formed.
 */
public class UniqueNameParserException extends Exception {
  private static final long serialVersionUID = 1L;

  public UniqueNameParserException() {
    super();
  }

  public UniqueNameParserException(String message) {
    super(message);
  }

  public UniqueNameParserException(Throwable cause) {
    super(cause);
  }

  public UniqueNameParserException(String message, Throwable cause) {
    super(message, cause);
  }
}
