/*
 * Checked exception that tags each failure with a category from Type, fixed at construction and
 * read back through type(), so callers can branch on the kind of failure.
 */
package com.ibm.neo.security.persistence;

public class GeneralPersistenceException extends Exception {
  private static final long serialVersionUID = 1L;

  public enum Type {
    EXISTS,
    NOTEXISTS,
    UNKNOWN,
    ILLEGAL_STATE,
    ENCODING,
    IO,
    OOM,
    INVALID_PATH,
    ILLEGAL_ARGUMENT, 
    ILLEGAL_TENANT_STATE,
    UNKNOWN_TENANT}

  public GeneralPersistenceException(Throwable _cause, Type _type) {
    super(_cause);
    m_type = _type;
  }

  public GeneralPersistenceException(String _message, Type _type) {
    super(_message);
    m_type = _type;
  }

  public Type type() {
    return m_type;
  }
  
  /**
   * Set once by either constructor and never changed; a null argument is stored as given, so
   * type() can then return null.
   */
  private final Type m_type;
    
}
