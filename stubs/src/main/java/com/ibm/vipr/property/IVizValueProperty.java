// Stand-in for the visualisation platform runtime (com.ibm.vipr.property): one property of a visualisation.
package com.ibm.vipr.property;

import java.util.List;

public interface IVizValueProperty {

	String getName();

	List<String> getAliases();

	PropertyType getType();

	void setValue(Object value);
}
