/*
 * Contract for something that can be canceled and asked whether it was.
 */
package com.ibm.norbevia.aurora.api.query;

public interface ICancelable
{
  public boolean isCanceled();

  public void cancel();
}
