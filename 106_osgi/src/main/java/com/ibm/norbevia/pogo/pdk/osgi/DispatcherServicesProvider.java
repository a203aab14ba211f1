/*
 * Declares accessors for a dispatcher services object, an engine and a configuration; each
 * implementation decides how they are obtained.
 */
package com.ibm.norbevia.pogo.pdk.osgi;

import com.norbevia.pogo.pdk.Configuration;
import com.norbevia.pogo.pdk.PogoEngine;
import com.norbevia.pogo.services.DispatcherServices;

public interface DispatcherServicesProvider {
  public DispatcherServices getDispatcherServices();

  public PogoEngine getPogoEngine();
  
  public Configuration getConfiguration();  
}
