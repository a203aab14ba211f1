/*
 * A read-only CMIS object backed by a map from property name to property, used as the single
 * result of ObjectsToListPorcessor. Its ID, type, base type and name are all null, and
 * updateProperties changes nothing and returns null.
 */
package com.ibm.norbevia.cm.ecm.cmis.query;

import com.ibm.norbevia.cm.ecm.cmis.CMISBaseType;
import com.ibm.norbevia.cm.ecm.cmis.CMISID;
import com.ibm.norbevia.cm.ecm.cmis.CMISObject;
import com.ibm.norbevia.cm.ecm.cmis.CMISProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

class PseudoResultObject implements CMISObject {

	private Map<String, CMISProperty> properties;

	PseudoResultObject(Map<String, CMISProperty> properties) {
		// Keeps the map that was passed in, so lookups see whatever the caller put into it.
		this.properties = properties;
	}

	@Override
	public CMISID getID() {
		return null;
	}

	@Override
	public String getType() {
		return null;
	}

	@Override
	public CMISBaseType getBaseType() {
		return null;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public CMISProperty getProperty(String propertyName) {
		// An unknown name yields null, just as a missing property does on other objects.
		return properties.get(propertyName);
	}

	@Override
	public List<CMISProperty> getProperties() {
		// Builds a new list on each call, in the map's iteration order.
		return new ArrayList<CMISProperty>(properties.values());
	}

	@Override
	public CMISObject updateProperties(Collection<CMISProperty> properties) {
		return null;
	}
}
