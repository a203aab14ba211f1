// Stand-in for the visualisation platform runtime (com.ibm.vipr.api): gives the colour stops of a continuous item.
package com.ibm.vipr.api;

import com.ibm.vipr.data.IContDomain;
import com.ibm.vipr.info.IContDataItemInfo;

public interface IContPaletteResolver {

	IContStops getColorStops(IContDataItemInfo dataItem, IContDomain domain);
}
