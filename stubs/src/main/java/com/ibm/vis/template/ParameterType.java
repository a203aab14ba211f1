// Stand-in for the chart engine's spec templates (com.ibm.vis.template): the kinds of template parameter, by their "type" in the spec.
package com.ibm.vis.template;

public enum ParameterType {
	STRING("string"), BOOLEAN("boolean"), INTEGER("integer"), DOUBLE("double"), COLOR("color"), FONT("font"), LENGTH("length"),
	COLOR_PALETTE("colorPalette");

	private final String specName;

	ParameterType(String specName) {
		this.specName = specName;
	}

	/** The type named in a spec; null for a name that is none of these. */
	public static ParameterType fromSpec(String name) {
		for (ParameterType t : values()) {
			if (t.specName.equals(name)) {
				return t;
			}
		}
		return null;
	}
}
