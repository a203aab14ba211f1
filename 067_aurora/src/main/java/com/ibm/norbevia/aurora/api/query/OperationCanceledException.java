/*
 * Unchecked exception with no message or cause; only the default constructor exists.
 */
package com.ibm.norbevia.aurora.api.query;

public class OperationCanceledException extends RuntimeException
{
  private static final long serialVersionUID = 1L;

}
