/*
 * Contract for an object that watches an IAssociativeModel. It records the times of the last
 * update, data change and metadata change, reports whether the data source is available, and
 * manages IModelEventListener registration until dispose.
 */
package com.ibm.norbevia.aurora.api.model.event;

import com.ibm.norbevia.aurora.api.model.IAssociativeModel;

import java.util.Date;

public interface IModelWatcher
{
  public boolean isAsynchronous();
  
  public IAssociativeModel getModel();
  
  public Date getLastUpdate();
  
  public Date getLastDataChange();
  
  public Date getLastMetadataChange();
  
  public boolean isDataSourceAvailable(boolean forceRefresh);
  
  public boolean update();
  
  public void addListener(IModelEventListener modelEventListener);
  
  public void removeListener(IModelEventListener modelEventListener);
  
  public boolean isDisposed();
  
  public void dispose();
}
