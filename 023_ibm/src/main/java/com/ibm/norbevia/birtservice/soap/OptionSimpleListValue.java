package com.ibm.norbevia.birtservice.soap;

import java.util.ArrayList;

/** An array of plain values, with the array's arrayType (such as "xs:string[2]"). */
public class OptionSimpleListValue extends OptionValue {

	/**
	 * Fixed at construction. It is not kept in step with the number of values.
	 */
	private String arrayType;
	private ArrayList<String> values = new ArrayList<String>();

	public OptionSimpleListValue(String type, String arrayType) {
		super(type);
		this.arrayType = arrayType;
	}

	public String getArrayType() {
		return arrayType;
	}

	public void addValue(String value) {
		values.add(value);
	}

	/**
	 * The live list, in the order values were added.
	 */
	public ArrayList<String> getValues() {
		return values;
	}
}
