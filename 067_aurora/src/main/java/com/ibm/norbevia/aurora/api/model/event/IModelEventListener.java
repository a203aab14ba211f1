/*
 * Callback contract: the listener is told when it connects to or disconnects from an
 * IModelWatcher, and is given each ModelEvent.
 */
package com.ibm.norbevia.aurora.api.model.event;

public interface IModelEventListener
{
  public void onConnect(IModelWatcher modelWatcher);
  
  public void onDisconnect(IModelWatcher modelWatcher);
  
  public void onEvent(ModelEvent modelEvent);
}
