package com.ibm.norbevia.birtservice.soap;

import java.util.ArrayList;

/**
 * A report parameter: its name and the values that a request gives it, and what the report
 * design says of it (data type, whether it is required or takes several values, its default).
 */
public class Parameter {

	private String name;
	/**
	 * The values in the order the request gave them; empty when it gave none.
	 */
	private ArrayList<ParameterValue> values = new ArrayList<ParameterValue>();
	/**
	 * Null until it is set, and kept apart from the request's values.
	 */
	private ParameterValue defaultValue;
	/**
	 * Stays "String" when the design sets no other type.
	 */
	private String dataType = "String";
	/**
	 * Both flags are false until the design sets them.
	 */
	private boolean required;
	private boolean multiSelect;

	public Parameter(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void addValue(ParameterValue value) {
		values.add(value);
	}

	/**
	 * The live list, so values added through it belong to this parameter.
	 */
	public ArrayList<ParameterValue> getValues() {
		return values;
	}

	public ParameterValue getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(ParameterValue defaultValue) {
		this.defaultValue = defaultValue;
	}

	/** The bus data type without its "xsd" prefix, such as "String" or "Integer". */
	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean isMultiSelect() {
		return multiSelect;
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}
}
