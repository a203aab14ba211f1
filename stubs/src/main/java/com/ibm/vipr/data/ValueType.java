// Stand-in for the visualisation platform runtime (com.ibm.vipr.data): the kind of a data value.
package com.ibm.vipr.data;

public enum ValueType {
	Missing, Numeric
}
