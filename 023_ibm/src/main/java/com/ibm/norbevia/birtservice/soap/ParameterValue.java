package com.ibm.norbevia.birtservice.soap;

/** One simple value of a parameter: whether it is inclusive, its display text and its use value. */
public class ParameterValue {

	/**
	 * Kept as the text "true" rather than as a boolean, so it can be written out as given.
	 */
	private String inclusive = "true";
	/**
	 * Display and use start empty rather than null.
	 */
	private String display = "";
	private String use = "";

	public String getInclusive() {
		return inclusive;
	}

	public void setInclusive(String inclusive) {
		this.inclusive = inclusive;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getUse() {
		return use;
	}

	public void setUse(String use) {
		this.use = use;
	}
}
