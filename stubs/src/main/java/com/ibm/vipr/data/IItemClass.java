// Stand-in for the visualisation platform runtime (com.ibm.vipr.data): the column an item or value comes from.
package com.ibm.vipr.data;

public interface IItemClass extends IDecorated {

	String getCaption(FormatKind kind);

	String getSubCaption(FormatKind kind);

	String getUniqueName();
}
