/*
 * Supplies the build number stamped onto audit indications. The number is read from a version file
 * under the platform base path and cached in the singleton. The file path is resolved lazily from
 * the global config unless a caller sets it first. getBUXBuildNo scans the file for the first
 * VERSION line and keeps the current value if reading fails.
 */
package com.ibm.norbevia.bux.buxservice.logging;

import com.ibm.norbevia.bux.osgibridge.delegate.BiBusGlobalConfig;
import com.ibm.norbevia.bux.osgibridge.delegate.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class IPFLoggerHelper {
	private static final String BUX_VER_SHORTPATH = "vers";
	private static final String BUX_VER_FILENAME = "bux-all-app-inst.ver";
	private static final String FILE_SEPARATOR = System.getProperty("file.separator");
	/**
	 * This stays null until the config yields a base path or a caller sets it; with a null path,
	 * opening the file fails and the build number keeps its current value.
	 */
	private static String bux_ver_filepath = null;
	private static final String VERSION_PREFIX = "VERSION";
	private static BiBusGlobalConfig gc = BiBusGlobalConfig.getGlobalConfig();
	private static Logger logger = IPFTraceLoggerFactory.getInstance().getLogger(IPFLoggerHelper.class.getName());

	private IPFLoggerHelper() {
	}

	private static IPFLoggerHelper instance = null;
	/**
	 * The value 1 also means "not yet read": anything above 1 is returned as cached, so a file
	 * giving 1 or less is reread on every call.
	 */
	private int buildNum = 1;

	public static IPFLoggerHelper getInstance() {
		if (instance == null) {
			instance = new IPFLoggerHelper();
		}
		return instance;
	}

	public static void setBuxVerFilepath() {
		if (gc != null) {
			String platformPath = gc.getPlatformBasePath();
			if (platformPath != null) {

				// With base path "/opt/app" and a "/" separator, this gives
				// "/opt/app/vers/bux-all-app-inst.ver".
				bux_ver_filepath = new StringBuilder(platformPath).append(FILE_SEPARATOR).append(BUX_VER_SHORTPATH)
						.append(FILE_SEPARATOR).append(BUX_VER_FILENAME).toString();
			}
		}
	}

	public static void setBuxVerFilepath(String filePath) {
		bux_ver_filepath = filePath;
	}

	public static String getBuxVerFilepath() {
		// If the config or its base path is null, the path stays null and resolution is retried on
		// the next call.
		if (bux_ver_filepath == null) {
			setBuxVerFilepath();
		}
		return bux_ver_filepath;
	}

	
	public synchronized int getBUXBuildNo() {
		BufferedReader in = null;
		if (buildNum > 1) {
			return buildNum;
		}
		try {
			 String readLn = null;
			 in = new BufferedReader(new FileReader(this.getBuxVerFilepath()));
			 while ((readLn = in.readLine() ) != null) {
				 // On the first line starting with the version prefix, the build number
				 // is taken from the part between the last two dots.
				 if (readLn.startsWith(VERSION_PREFIX)) {
					 int lastIndexOfDot = readLn.lastIndexOf('.');
					 int secondLastIndexOfDot = readLn.lastIndexOf('.', lastIndexOfDot-1);
					 buildNum = Integer.parseInt(readLn.substring((secondLastIndexOfDot) + 1, lastIndexOfDot));
					 break;
				 }
			 }
		} catch (Exception e) {
			// Any error is only logged; the current build number is kept.
			logger.error(IPFLoggerHelper.class.getName(), "Unable to resolve the version file at " + bux_ver_filepath, null);
		} finally {
			if(in != null) {
				try {
					in.close();
				} catch(IOException e) {
					logger.error(IPFLoggerHelper.class.getName(), "Unable to close buffer reader ", null);
				}
			}
		}
		return buildNum;
	}
	
	/**
	 * Sets the build number directly, without reading the version file.
	 * @param bn the build number
	 */
	public void setBuildNum (int bn) {
		// A value above 1 stops getBUXBuildNo from reading the file, while 1 or less lets it read
		// again.
		buildNum = bn;
	}

}
