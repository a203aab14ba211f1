package com.ibm.neo.dataimport.storage;

/**
 * The load of a database node: the average number of runnable processes over the last 1, 5 and 15
 * minutes (negative when not known).
 */
public final class DatabaseLoadAverages {

	private final double mLoad1;
	private final double mLoad5;
	private final double mLoad15;

	/**
	 * Values are stored as given, without checks. -1 for all three is what the Db2 accessor
	 * returns when the member reports no row.
	 */
	public DatabaseLoadAverages(double load1, double load5, double load15) {
		mLoad1 = load1;
		mLoad5 = load5;
		mLoad15 = load15;
	}

	public double getLoad1() {
		return mLoad1;
	}

	public double getLoad5() {
		return mLoad5;
	}

	public double getLoad15() {
		return mLoad15;
	}

	@Override
	public String toString() {
		return "DatabaseLoadAverages[" + mLoad1 + ", " + mLoad5 + ", " + mLoad15 + "]";
	}
}
