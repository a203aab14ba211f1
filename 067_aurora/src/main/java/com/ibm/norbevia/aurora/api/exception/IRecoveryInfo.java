package com.ibm.norbevia.aurora.api.exception;

/**
 * In case the error can be recovered from, an interface containerizing the required information for recovery
 */
public interface IRecoveryInfo 
{
  /**
   * Returns the information needed to recover from the error.
   */
  public String getRecoveryInfo();
}
