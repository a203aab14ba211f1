package com.ibm.neo.persist;

// ASC or DESC
public enum ESortOrder
{
	// ASC
	ASCENDING,

	// DESC
	DESCENDING,
	
}
