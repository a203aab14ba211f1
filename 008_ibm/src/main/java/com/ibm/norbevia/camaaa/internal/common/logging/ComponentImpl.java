package com.ibm.norbevia.camaaa.internal.common.logging;

import java.util.StringTokenizer;

/**
 * This implementation creates the AAA component.
 * 
 */
public class ComponentImpl implements Component {

	private static final int DEFAULT_VERSION = 0;
	private static Component aaaComponent;

	/**
	 * Returns the AAA logger component. We are using a singleton here because
	 * the name of the logger is hardcoded to AAA So there is no reason to have
	 * a different instance for each class that needs a logger.
	 * 
	 * @return - This will return an instance of a Component.This will never be
	 *         null
	 */
	public static Component getInstance() {
		// The lazy check is not synchronised, so concurrent first calls may build more than one
		// instance; each is equivalent.
		if (aaaComponent == null) {
			String version = null;
			Package camaaa = ComponentImpl.class.getPackage();
			if (camaaa != null) {
				// The implementation version comes from the jar manifest and is null when none is
				// present, giving all-zero versions.
				version = camaaa.getImplementationVersion();
			}
			aaaComponent = new ComponentImpl("AAA", version);
		}
		return aaaComponent;
	}

	private int productMajor;
	private int productMinor;

	private int buildMajor;

	private int buildMinor;

	private final String name;

	/**
	 * Constructor.
	 * 
	 * @param theComponentName
	 *            -This is the name of the component being created.
	 * @param theComponentVersion
	 *            -This is the version of the component in the format:
	 *            <productMajor>.<productMinor>.<buildMajor>.<buildMinor> You
	 *            can pass null for this parameter and it will default to 0.
	 */
	public ComponentImpl(String theComponentName, String theComponentVersion) {
		name = theComponentName;
		productMajor = DEFAULT_VERSION;
		productMinor = DEFAULT_VERSION;
		buildMajor = DEFAULT_VERSION;
		buildMinor = DEFAULT_VERSION;
		if (theComponentVersion != null) {
			int numberOfComponentsInVersion = 4;
			StringTokenizer tokenizer = new StringTokenizer(theComponentVersion,
					".");
			// Anything other than exactly four dot-separated parts leaves all parts at 0; four
			// parts that are not integers throw NumberFormatException.
			if (tokenizer.countTokens() == numberOfComponentsInVersion) {
				productMajor = Integer.parseInt(tokenizer.nextToken());
				productMinor = Integer.parseInt(tokenizer.nextToken());
				buildMajor = Integer.parseInt(tokenizer.nextToken());
				buildMinor = Integer.parseInt(tokenizer.nextToken());
			}
		}
	}

	public int getBuildMajor() {
		return this.buildMajor;
	}

	public int getBuildMinor() {
		return buildMinor;
	}

	/* (non-Javadoc)
	 * @see com.ibm.cognos.camaaa.internal.common.logging.Component#getBuildNumber()
	 */
	public int getBuildNumber() {
		return getBuildMajor();
	}

	/* (non-Javadoc)
	 * @see com.ibm.cognos.camaaa.internal.common.logging.Component#getID()
	 */
	public String getID() {
		return name;
	}

	public int getProductMajor() {
		return productMajor;
	}

	public int getProductMinor() {
		return productMinor;
	}

}
