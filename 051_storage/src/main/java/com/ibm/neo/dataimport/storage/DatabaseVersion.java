/*
 * Immutable value filled once from JDBC metadata. Db2BluAccessor caches one per JDBC URL and tests
 * the product name prefix and the major and minor numbers to choose dialect features.
 */
package com.ibm.neo.dataimport.storage;

/**
 * The product and version of a database server, as its JDBC driver reports them.
 */
public final class DatabaseVersion {

	private final String mProductName;
	private final String mProductVersion;
	private final int mMajorVersion;
	private final int mMinorVersion;

	public DatabaseVersion(String productName, String productVersion, int majorVersion, int minorVersion) {
		mProductName = productName;
		mProductVersion = productVersion;
		mMajorVersion = majorVersion;
		mMinorVersion = minorVersion;
	}

	public String getProductName() {
		return mProductName;
	}

	public String getProductVersion() {
		return mProductVersion;
	}

	public int getMajorVersion() {
		return mMajorVersion;
	}

	public int getMinorVersion() {
		return mMinorVersion;
	}

	@Override
	public String toString() {
		// Only the name and version text appear here; the numeric parts serve comparisons such as
		// the column-organized table check.
		return mProductName + " " + mProductVersion;
	}
}
