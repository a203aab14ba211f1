package com.ibm.norbevia.fpmsvc.config;

import java.io.InputStream;

/**
 * A configuration object can be pointed at a file by name or handed an already open stream to load
 * from.
 */
public interface IConfigObject
{
	/**
	 * Allows callers to provide a configuration file for the object to parse and instantiate attributes. To make your
	 * config object "file driven" simply check for presence of a file here.
	 * 
	 * @param aConfigFileName
	 */
	public void setConfigurationFile(String aConfigFileName);

	/**
	 * Performs any final configuration work required to instantiate and activate the configured object.
	 */
	public void loadConfiguration(InputStream is);
}
