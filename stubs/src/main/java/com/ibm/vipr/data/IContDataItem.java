// Stand-in for the visualisation platform runtime (com.ibm.vipr.data): a continuous data item.
package com.ibm.vipr.data;

import com.ibm.vipr.api.ICapability;

public interface IContDataItem extends IDataItem {

	IItemClass getItemClass();

	IFormatter getFormatter(FormatKind kind);

	IContDomain getDomain(ICapability aggregation, String channel);
}
