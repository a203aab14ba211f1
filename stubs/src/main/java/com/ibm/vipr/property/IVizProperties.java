// Stand-in for the visualisation platform runtime (com.ibm.vipr.property): the properties of a visualisation.
package com.ibm.vipr.property;

public interface IVizProperties extends Iterable<IVizValueProperty> {

	/** Sets the property of that name or alias; a name no property has is kept as a plain value. */
	void set(String name, Object value);
}
