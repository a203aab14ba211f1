/*
 * Gives the launcher named string settings; FrameworkLauncher.init receives one.
 */
package com.ibm.norbevia.bux.osgibridge.handler;

public interface LauncherConfig {

  public String getInitParameter(String name);

}
