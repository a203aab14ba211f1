// Stand-in for the visualisation platform runtime (com.ibm.vipr.data): formats values as text.
package com.ibm.vipr.data;

public interface IFormatter {

	String format(Object value);
}
