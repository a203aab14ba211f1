package com.ibm.norbevia.cm.cmrepository.config;

/**
 * CMRepository Plugin configuration.
 *
 */
public interface PluginConfiguration {

	/**
	 * @return true if the EOS is enabled in the content manager configuration
	 */
	boolean isEOSenabled();

	/**
	 * 
	 * @return the repository location path.
	 *         
	 *         If the repository location runs on a non-conventional local share (e.g. //host/folder/path) then it will start with a double slash (i.e. //host/folder/path etc.)
	 */
	String getEOSrootPath();

}
