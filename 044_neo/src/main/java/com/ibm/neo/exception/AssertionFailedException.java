package com.ibm.neo.exception;

/**
 * Thrown when an assertion has failed.
 * This should indicate a coding problem. 
 */
public class AssertionFailedException extends RuntimeException
{
  /**
   * Unchecked, so failed assertions need no throws clause at call sites.
   */
  private static final long serialVersionUID = 1L;
  
  public AssertionFailedException()
  {
  }
  
  public AssertionFailedException(String message)
  {
    super(message);
  } 
}
