// Stand-in for the visualisation platform runtime (com.ibm.vipr.data): a continuous value of a data point.
package com.ibm.vipr.data;

public interface IValue extends IDecorated {

	ValueType getValueType();

	String getCaption(FormatKind kind);

	Object getValue();
}
