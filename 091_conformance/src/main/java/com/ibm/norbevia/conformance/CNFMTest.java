/*
 * Command-line driver that runs one conformance check per argument, in order. Each "-os" runs the
 * OS check and prints the current item and its status. Each "-jdbc" checks a fixed DB2zOS release
 * 10 item and prints the built output. Any other argument prints usage. Arguments are matched
 * ignoring case, and a repeated one runs its check again.
 */
package com.ibm.norbevia.conformance;

/**
 * The test main class for CNFM package.
 */
public class CNFMTest {

	public static void main(String[] args) {
		System.out.println("This is to test conformance checking.");
		// With no arguments the loop body never runs, so only the banner line is printed.
		for (int i = 0; i < args.length; i++) {

			if (args[i].equalsIgnoreCase("-os")) {
				testOSChecking();
			} else if (args[i].equalsIgnoreCase("-jdbc")) {
				testJDBCChecking();
			} else {
				printUsage();
			}
		}
	}

	/**
	 * Called once for each unrecognised argument, so several bad arguments print the usage text
	 * several times.
	 */
	private static void printUsage() {
		System.out.println("Usage: To run this test driver, you need a supported JRE, and 3 jar files from norbevia install.");
		System.out.println("Copy the 3 jars, bin/cogcnfm.jar; bin/configcnfm.jar; bin/dom4j-1.6.1.jar to one directory, and change directory to it.");
		System.out.println("Under the directory, run full path of java -classpath cogcnfm.jar;configcnfm.jar;dom4j-1.6.1.jar com.ibm.norbevia.conformance.CNFMTest [-options], For example, on Windows:");
		System.out
				.println("\"C:\\Program Files (x86)\\IBM\\cognos\\10.1.7007.5_win32\\bin\\jre\\6.0\\bin\"\\java -classpath cogcnfm.jar;configcnfm.jar;dom4j-1.6.1.jar com.ibm.norbevia.conformance.CNFMTest");
		System.out.println("\r\n");
		System.out.println("where options include:");
		System.out.println("\t-os\tOS Conformance Check");
		System.out.println("\t-jdbc\tJDBC Conformance Check");
	}

	/**
	 * Checks a DB2zOS release "10" item against the conformance list and prints the result.
	 */
	private static void testJDBCChecking() {
		CNFMJDBCDatabaseChecking checkJDBC = new CNFMJDBCDatabaseChecking();
		CNFMItemInfo dbver = new CNFMItemInfo();
		dbver.setType("DB2zOS");
		dbver.setVersionRelease("10");
		checkJDBC.setVersionInfo(dbver);

		String result = checkJDBC.validate().buildOutput();
		System.out.println(result);

	}

	private static void testOSChecking() {
		CNFMOSChecking osCheck = new CNFMOSChecking();
		CNFMCheckResult result = osCheck.validate("BI", "10.1.1");
		verifyResult(result);
	}

	/**
	 * Prints one tab-separated row under the header, giving the current item's category, type,
	 * release, patch level and edition, then the status on its own line.
	 */
	private static void verifyResult(CNFMCheckResult result) {
		CNFMItemInfo item = result.getCurrentItemInfo();
		System.out.println("Printing current info...");
		System.out.println("category\tosType\t\trelease\t\tpatchLevel\tedition");
		System.out.println(item.getCategoryName() + "\t\t" + item.getType() + "\t\t" + item.getVersionRelease() + "\t\t"
				+ item.getVersionPatchLevel() + "\t\t" + item.getCurrentEdition());
		System.out.println("\n********Check result********");
		System.out.println(result.getStatus());
	}
}
