package com.ibm.norbevia.birtservice.soap;

import java.util.ArrayList;

/**
 * One option item of a bus request: its xsi:type, its name with the name's type, its value, and
 * any other child elements of the item, which are carried along as they are.
 */
public class Option {

	/**
	 * The item's own xsi:type. It is fixed at construction and kept apart from the value's type.
	 */
	private String type;
	private String name;
	private String nameType;
	private OptionValue value;
	/**
	 * Starts empty, never null, and keeps the order in which content was added.
	 */
	private ArrayList<OptionComplexValueOrOtherContent> extraContent = new ArrayList<OptionComplexValueOrOtherContent>();

	public Option(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	/**
	 * The name and its type are always set together.
	 */
	public void setName(String name, String nameType) {
		this.name = name;
		this.nameType = nameType;
	}

	public String getName() {
		return name;
	}

	public String getNameType() {
		return nameType;
	}

	public void setValue(OptionValue value) {
		this.value = value;
	}

	public OptionValue getValue() {
		return value;
	}

	public void addContent(OptionComplexValueOrOtherContent content) {
		extraContent.add(content);
	}

	/**
	 * The live list is returned, so a caller's changes show in the option.
	 */
	public ArrayList<OptionComplexValueOrOtherContent> getExtraContent() {
		return extraContent;
	}
}
