/*
 * Base class for service providers running inside an OSGi bundle. start records the bundle, and
 * getInputStream later opens the service description entry from that bundle. When the entry is
 * missing or cannot be opened, it logs a warning and returns null. Subclasses supply the service
 * name and may override the description path.
 */
package com.ibm.norbevia.pogo.pdk.osgi;

import com.norbevia.pogo.util.PogoLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public abstract class GenericServiceProvider implements XmlServiceProvider {
  private static final PogoLogger log = PogoLogger.getLogger();
  
  protected static final String DEFAULT_SERVICE_DESCRIPTION_NAME = "com.ibm.norbevia.services/service.xml";
  private Bundle bundle;

  public void start(BundleContext context) 
  {
    // This must run before getInputStream, which reads the bundle stored here.
    bundle = context.getBundle();
  }

  public InputStream getInputStream() {
    try { 
      URL entry = bundle.getEntry(getServiceDescriptionName());
      if (entry == null) {
        log.warn("Unable to open service description for " + getServiceName());
        return null;
      }
      return entry.openStream();
    } catch ( IOException e ) {
      log.warn("Unable to open service description for " + getServiceName(), e);
      return null;
    }
  }
  public ClassLoader getClassLoader() {
    return this.getClass().getClassLoader();
  }
  public String getServiceDescriptionName() {
    return DEFAULT_SERVICE_DESCRIPTION_NAME;
  }

}
