/*
 * Returns an empty string for every init parameter, whatever name is asked for.
 */
package com.ibm.norbevia.bux.buxservice;

import com.ibm.norbevia.bux.osgibridge.handler.LauncherConfig;

public class LauncherConfigImpl
implements LauncherConfig
{
	public String getInitParameter(String configCommandline)
	{
		return "";
	}
}
