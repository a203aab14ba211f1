// Stand-in for the visualisation platform runtime (com.ibm.vipr.property): the kinds of visualisation property.
package com.ibm.vipr.property;

public enum PropertyType {
	Boolean, Number, String, Color, Font, Length, Palette
}
