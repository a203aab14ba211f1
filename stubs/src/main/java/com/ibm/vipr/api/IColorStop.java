// Stand-in for the visualisation platform runtime (com.ibm.vipr.api): one stop of a continuous palette.
package com.ibm.vipr.api;

public interface IColorStop {

	IColor getColor();

	/** Where the stop lies, 0 to 1 of the domain (or null). */
	Number getAt();

	/** The data value of the stop (or null). */
	Number getValue();
}
