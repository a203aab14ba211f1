// Stand-in for the chart library's bundle framework (com.ibm.rave.library.framework): a chart bundle that makes chart instances.
package com.ibm.rave.library.framework;

public class Bundle {

	private final String id;
	private final String kind;

	public Bundle(String id, String kind) {
		this.id = id;
		this.kind = kind;
	}

	/** A chart of this bundle; a configuration id naming "bar" or "line" draws that kind instead. */
	public Controller create(String configId) {
		String k = kind;
		if ("bar".equals(configId) || "line".equals(configId)) {
			k = configId;
		}
		return new Controller(k);
	}
}
