/*
 * Holds an option value made of name/value pairs, each pair keeping its own name type and value
 * type beside the array's arrayType. Pairs are appended through addValue and stay in the order
 * added; a ValueItem has no setters once built.
 */
package com.ibm.norbevia.birtservice.soap;

import java.util.ArrayList;

/** An array of name/value pairs, with the array's arrayType. */
public class OptionFullListValue extends OptionValue {

	/** One name/value pair of the array, each with its type. */
	public static class ValueItem {
		private String name;
		private String nameType;
		private String value;
		private String valueType;

		public ValueItem(String name, String nameType, String value, String valueType) {
			this.name = name;
			this.nameType = nameType;
			this.value = value;
			this.valueType = valueType;
		}

		public String getName() {
			return name;
		}

		public String getNameType() {
			return nameType;
		}

		public String getValue() {
			return value;
		}

		public String getValueType() {
			return valueType;
		}
	}

	private String arrayType;
	/**
	 * getValues returns this list itself, not a copy, so a caller's changes show here.
	 */
	private ArrayList<ValueItem> values = new ArrayList<ValueItem>();

	public OptionFullListValue(String type, String arrayType) {
		super(type);
		this.arrayType = arrayType;
	}

	public String getArrayType() {
		return arrayType;
	}

	public void addValue(String name, String nameType, String value, String valueType) {
		values.add(new ValueItem(name, nameType, value, valueType));
	}

	public ArrayList<ValueItem> getValues() {
		return values;
	}
}
