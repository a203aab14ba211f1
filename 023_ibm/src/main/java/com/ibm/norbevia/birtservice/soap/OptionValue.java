package com.ibm.norbevia.birtservice.soap;

/** The value of an option, with its xsi:type. */
public abstract class OptionValue {

	private String type;

	/**
	 * The xsi:type exactly as the subclass passes it, which may be null.
	 */
	protected OptionValue(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
