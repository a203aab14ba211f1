/*
 * Reads the version from a properties file on first use and keeps the raw string and a derived
 * integer in static fields. getVersionStr returns null until getVersion has run once.
 */
package com.ibm.norbevia.cm.repositoryService;

import java.io.InputStream;
import java.util.Properties;

/**
 * Read the Repository Service version from com/ibm/norbevia/cm/repositoryService/cmInfo.properties.
 *
 */
public class RepositoryServiceVersion {
	private static String  versionStr = null;
	private static int version = 0;
	
	private  static void loadVersion()
	 {
	 	 Properties prop = new Properties();
	 	 try {
	     	// If the resource is absent, the stream is null and load throws. The catch below then
	     	// sets the string to "0".
	     	InputStream propIn = 
	     		Class.forName(
	     			"com.ibm.norbevia.cm.repositoryService.RepositoryServiceVersion"
	     		).getResourceAsStream("/com/ibm/norbevia/cm/repositoryService/cmInfo.properties");
	     		
	        prop.load(propIn);
	        propIn.close();
	        
	        versionStr = prop.getProperty("cmInfo.version", defaultVersion());
	 	 }
	 	 catch (Exception e)
	 	 {
	 		 versionStr = defaultVersion();
	 	 }
	 	 
	 	 try
	 	 {
	 		String versionDigits = versionStr;
	 		// For "10.2.5.1234" the dots fall at 2, 4 and 6, so "5" is parsed and the version is
	 		// 5. "7" has no dots and parses as 7.
	 		int   firstDot  = versionStr.indexOf('.');
	 		int   secondDot = versionStr.indexOf('.',firstDot + 1);
	 		int   thirdDot  = versionStr.indexOf('.',secondDot + 1);
	 		// With fewer than three dots the whole string is parsed, so "1.2.3" throws
	 		// NumberFormatException and the version becomes 0.
	 		if (thirdDot != -1)
	 		{
	 			// with at least three dots, the part between the second and third dot is the version
	 			versionDigits = versionStr.substring(secondDot + 1, thirdDot);
	 		}
	 		version = Integer.parseInt(versionDigits);
	 	 }
	 	 catch (NumberFormatException e)
	 	 {
	 		 version = 0;
	 	 }
	 }

	private static String  defaultVersion(){

	return "0";
	} 

	 public static int  getVersion(){
		 // Loading is triggered by versionStr, which is never null after loading because failures
		 // store "0".
		 if (versionStr == null)
		 {
			 loadVersion();
		 }
		return version;
	 }

	 public static String  getVersionStr(){

	return RepositoryServiceVersion.versionStr;
	 }
}
