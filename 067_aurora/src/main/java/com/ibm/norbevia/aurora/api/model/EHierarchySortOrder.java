package com.ibm.norbevia.aurora.api.model;

public enum EHierarchySortOrder {
	HierarchyOrder,			// go from higher to lower, e.g., "year" > "month" > "day", or "country" > "city"
	ReverseHierarchyOrder;		// go from lower to higher, e.g., "day" < "month" < "year",  or "city" < "country"
}
