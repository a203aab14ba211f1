// Stand-in for the visualisation platform runtime (com.ibm.vipr.api): a message a visualisation sends its host.
package com.ibm.vipr.api;

public interface IVizServiceNotification {

	String getId();

	String getLevel();

	String getMessage();
}
