/*
 * Attaches a location string to a node security entry, which can be built from raw fields, from
 * another NodeSecurity or from a NodeSecurityInformation, and exposes it through getLocation for
 * ILocationProvider. The location is kept apart from the inherited security data.
 */
package com.ibm.norbevia.pmpsvc.handler.util;

import com.ibm.norbevia.application.security.NodeSecurityInformation;
import com.ibm.norbevia.pmpsvc.bean.NodeSecurity;
import com.ibm.norbevia.validation.ILocationProvider;

public class LocationNodeSecurity extends NodeSecurity implements ILocationProvider {
	private String location;

	public LocationNodeSecurity(String userId, String nodeId, String right, int reviewDepth, int viewDepth,
			String location) {
		super(userId, nodeId, right, reviewDepth, viewDepth);
		this.location = location;
	}

	public LocationNodeSecurity(NodeSecurity security, String location) {
		super(security);
		this.location = location;
	}

	public LocationNodeSecurity(NodeSecurityInformation information, String location) {
		super(information);
		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	/**
	 * Yields the location, a colon and a space, then the inherited text; a null location prints as
	 * "null" through string concatenation.
	 */
	public String toString() {
		return this.getLocation() + ": " + super.toString();
	}
}
