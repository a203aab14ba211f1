// Stand-in for the visualisation platform runtime (com.ibm.vipr.api): a request a visualisation makes of its host.
package com.ibm.vipr.api;

public interface IVizServiceRequest {
}
