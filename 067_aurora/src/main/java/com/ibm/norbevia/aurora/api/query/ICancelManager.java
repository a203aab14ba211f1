/*
 * A cancelable that can also register handlers, each added with a remove-after-cancel flag, and
 * remove them.
 */
package com.ibm.norbevia.aurora.api.query;

public interface ICancelManager extends ICancelable
{
  public void addCancelHandler(ICancelable cancelHandler, boolean removeFromManagerAfterCancel);

  public void removeCancelHandler(ICancelable cancelHandler);
}
