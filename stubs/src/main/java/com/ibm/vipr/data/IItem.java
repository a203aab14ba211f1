// Stand-in for the visualisation platform runtime (com.ibm.vipr.data): one member of a tuple.
package com.ibm.vipr.data;

public interface IItem extends IDecorated {

	String getValue();

	String getCaption(FormatKind kind);

	String getUniqueName();
}
