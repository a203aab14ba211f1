/*
 * Contract for a named service that exposes a description stream, that description's name and a
 * class loader.
 */
package com.ibm.norbevia.pogo.pdk.osgi;

import java.io.InputStream;

public interface XmlServiceProvider {

  public InputStream getInputStream();

  public String getServiceDescriptionName();

  public String getServiceName();
  
  public ClassLoader getClassLoader();

}
