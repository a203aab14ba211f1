// Stand-in for the visualisation platform runtime (com.ibm.vipr.api): one visualisation made from a bundle.
package com.ibm.vipr.api;

import com.ibm.vipr.data.ISlotMapping;
import com.ibm.vipr.data.IVIPRData;
import com.ibm.vipr.property.IVizProperties;

import java.util.concurrent.CompletableFuture;

public interface IVizService {

	IVizBundle getVizBundle();

	void setData(IVIPRData data, ISlotMapping mapping);

	IVizProperties getProperties();

	CompletableFuture<IRenderOperation> render();

	void destroy();
}
