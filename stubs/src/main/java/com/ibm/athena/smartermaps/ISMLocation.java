// Stand-in for the geographic lookup library (com.ibm.athena.smartermaps): a place named by the data.
package com.ibm.athena.smartermaps;

public interface ISMLocation {

	String getName();
}
