// Stand-in for the visualisation service's chart adapter API (com.ibm.ba.vis.adapter.property): a font property value; "" leaves an attribute unset.
package com.ibm.ba.vis.adapter.property;

public class Font {

	private final String family;
	private final String size;
	private final String weight;
	private final String style;

	public Font(String family, String size, String weight, String style) {
		this.family = family;
		this.size = size;
		this.weight = weight;
		this.style = style;
	}

	public String getFamily() {
		return family;
	}

	public String getSize() {
		return size;
	}

	public String getWeight() {
		return weight;
	}

	public String getStyle() {
		return style;
	}
}
