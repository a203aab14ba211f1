/*
 * Collects a dispatcher URI, database port, user name and password, either from command-line flags
 * or from a properties file named by -f. parse fills the fields from flags and, when no file path
 * was given, requires all four at once. When a path was given, the caller must then call
 * readConfiguration, which overlays the keys the file defines and checks the four values
 * afterwards.
 */
package com.ibm.norbevia.lobdata;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/** 
 * This class provides various methods to parse the command line arguments and to read contents from configuration file.
 * 
 */
public class CommandLineParser {

	private String cfgfilepath = null;
	private String dispURI = null;
	private String dbusername = null;
	private String dbpassword = null;
	private String dbport = null;

	/** 
	 * Parses the arguments provided on the command line.
	 * 
	 * @param args - Command line arguments
	 */
	public void parse(String[] args) {

		if ((args == null) || (args.length == 0)) {
			throw new IllegalArgumentException(
					"Missing arguments: " + "no arguments provided");
		}

		// Flags match regardless of case, so -F works like -f; each recognised flag takes the
		// following argument as its value, and other arguments are skipped.
		for (int i = 0; i < args.length; i++) {

			if (args[i].compareToIgnoreCase("-f") == 0) {
				i++;
				cfgfilepath = args[i];

			} else if (args[i].compareToIgnoreCase("-uri") == 0) {
				i++;
				dispURI = args[i];				
			} else if (args[i].compareToIgnoreCase("-port") == 0) {
				i++;
				dbport = args[i];
			} else if (args[i].compareToIgnoreCase("-u") == 0) {
				i++;
				dbusername = args[i];

			} else if (args[i].compareToIgnoreCase("-p") == 0) {
				i++;
				dbpassword = args[i];

			} 
		}
		// With a config file the checks wait for readConfiguration, since the file may supply the
		// values.
		if ((cfgfilepath == null)|| cfgfilepath.isEmpty()){
			checkRequiredParameter("-uri", dispURI);
			checkRequiredParameter("-port", dbport);
			checkRequiredParameter("-u", dbusername);
			checkRequiredParameter("-p", dbpassword);
		}

	}

	/**
	 * Null and empty string both count as missing; the exception message names the flag or key.
	 */
	private void checkRequiredParameter(String name, String value)
			throws IllegalArgumentException {
		if ((value == null) || value.isEmpty()) {
			throw new IllegalArgumentException("Missing argument: " + name);
		}

	}

	public String getURI() {
		return dispURI;
	}
	
	public String getDBPort() {
		return dbport;
	}

	public String getDBUserName() {
		return dbusername;
	}

	public String getDBPassword() {
		return dbpassword;
	}
	public String getCfgFilePath() {
		return cfgfilepath;
	}

	/** 
	 * Read the contents of a configuration file and save them into private variables.
	 * 
	 */
	public void readConfiguration() throws IOException {

		FileInputStream fis = new FileInputStream(getCfgFilePath());

		// create ResourceBundle
		ResourceBundle bundle = new PropertyResourceBundle(fis);

		// File keys overwrite only the values they define, so a -uri given alongside -f stays when
		// the file has no internalDispatcher entry.
		if (bundle.containsKey("DB2_USERNAME")) {
			dbusername = bundle.getString("DB2_USERNAME");
		}
		if (bundle.containsKey("DB2_PASSWORD")) {
			dbpassword = bundle.getString("DB2_PASSWORD");
		}
		if (bundle.containsKey("DB2_PORT")) {
			dbport = bundle.getString("DB2_PORT");
		}
		if (bundle.containsKey("internalDispatcher")) {
			dispURI = bundle.getString("internalDispatcher");
		}
		
	   	checkRequiredParameter("internalDispatcher", dispURI);
    	checkRequiredParameter("DB2_PORT", dbport);
    	checkRequiredParameter("DB2_USERNAME", dbusername);
    	checkRequiredParameter("DB2_PASSWORD", dbpassword);

	}

}
