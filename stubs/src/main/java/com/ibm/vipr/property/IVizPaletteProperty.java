// Stand-in for the visualisation platform runtime (com.ibm.vipr.property): a palette property (its value a palette resolver).
package com.ibm.vipr.property;

import com.ibm.vipr.api.PaletteType;

public interface IVizPaletteProperty extends IVizValueProperty {

	PaletteType getPaletteType();
}
