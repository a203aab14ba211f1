// Stand-in for the geographic lookup library (com.ibm.athena.smartermaps): a place given by its name.
package com.ibm.athena.smartermaps;

public class SMLocation implements ISMLocation {

	private final String name;

	public SMLocation(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}
}
