// Stand-in for the visualisation platform runtime (com.ibm.vipr.api): categorical or continuous palettes.
package com.ibm.vipr.api;

public enum PaletteType {
	Cat, Cont
}
