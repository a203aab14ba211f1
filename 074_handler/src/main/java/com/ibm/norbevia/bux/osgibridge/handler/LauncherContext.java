/*
 * Logging target handed to FrameworkLauncher.init, with or without a cause.
 */
package com.ibm.norbevia.bux.osgibridge.handler;

public interface LauncherContext {

  public void log(String msg);
  
  public void log(String msg, Throwable t);

}
