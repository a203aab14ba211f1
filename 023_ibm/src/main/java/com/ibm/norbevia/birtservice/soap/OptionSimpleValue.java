package com.ibm.norbevia.birtservice.soap;

/** A plain text value such as {@code <value type="xs:boolean">true</value>}. */
public class OptionSimpleValue extends OptionValue {

	private String value;

	public OptionSimpleValue(String type, String value) {
		super(type);
		// The text is stored as given; nothing here converts it by its type.
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
