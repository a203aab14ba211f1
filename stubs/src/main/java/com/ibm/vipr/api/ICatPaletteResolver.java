// Stand-in for the visualisation platform runtime (com.ibm.vipr.api): picks the colour of a category.
package com.ibm.vipr.api;

import com.ibm.vipr.info.ICatDataItemInfo;
import com.ibm.vipr.info.ITupleInfo;

public interface ICatPaletteResolver {

	IColor getColor(ITupleInfo tuple, ICatDataItemInfo dataItem, int level);
}
