package com.ibm.neo.util;

/**
 * An exception thrown when JSON data does not match expectation. The calling code can ignore this
 * error, or it can inspect the JSON property path, the type of problem that was observed and/or
 * the underlying cause of this error.
 * 
 */
public class JsonAssertionError extends AssertionError
{
  
  /**
   * Enumeration of possible error codes, used by this class.
   */
  public static enum ErrorCode {
    GENERAL,
    VALUE_NOT_NULL,
    VALUE_NULL,
    DIFFERENT_VALUE,
    DIFFERENT_CLASS,
    DIFFERENT_ARRAY_SIZE,
    DIFFERENT_PROPERTY_COUNT,
    MISSING_PROPERTY, EQUAL;
  }
  
  private static final long serialVersionUID = 1L;
  
  /**
   * The json value path related to this error
   */
  public final String propPath;
  
  /**
   * The type of error
   */
  public final ErrorCode errorCode;
  
  /**
   * Construct this error.
   * 
   * @param _errorCode   The type of error (if null, then will try to extract from the given cause)
   * @param _propPath    The json value path related to this error
   * @param _msgFormat   The format for the error message (see {@link String#format(String, Object...)}
   * @param _cause       The underlying exception (can be null)
   * @param _msgArgs     The message arguments (see {@link String#format(String, Object...)}
   */
  public JsonAssertionError (ErrorCode _errorCode, String _msgFormat, String _propPath, Throwable _cause, Object ..._msgArgs)
  {
    // For example, format "expected %s", arg "x" and cause message "bad" give "expected x; bad".
    // Without a cause nothing is appended. Note that the format comes before the path in this
    // parameter list.
    super(String.format(_msgFormat, _msgArgs) + (_cause == null ? "" : ("; " + _cause.getMessage())), _cause);
    propPath = _propPath;
    // A null code inherits the code of a JsonAssertionError cause, and otherwise falls back to
    // GENERAL.
    if (_errorCode == null) {
      if (_cause instanceof JsonAssertionError) {
        errorCode = ((JsonAssertionError)_cause).errorCode;
      }
      else {
        errorCode = ErrorCode.GENERAL;
      }
    }
    else {
      errorCode = _errorCode;
    }
  }

}
