// Stand-in for the visualisation platform runtime (com.ibm.vipr.api): a capability (such as an aggregation) a domain is asked for.
package com.ibm.vipr.api;

public interface ICapability {
}
