// Stand-in for the visualisation platform runtime (com.ibm.vipr.api): what the host of a visualisation offers it.
package com.ibm.vipr.api;

import com.ibm.vipr.renderingservice.api.ICustomDataDecorated;

import java.util.List;

public interface IHostAPI {

	void request(IVizServiceRequest request);

	void notify(IVizServiceNotification notification);

	void setCustomData(String name, List<ICustomDataDecorated> customData);
}
