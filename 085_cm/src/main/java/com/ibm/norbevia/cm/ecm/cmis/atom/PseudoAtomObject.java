/*
 * Wraps a map of CMIS properties as a CMISObject that answers only property lookups. Name, ID,
 * type and base type are null, and updateProperties returns null without changing anything.
 */
package com.ibm.norbevia.cm.ecm.cmis.atom;

import com.ibm.norbevia.cm.ecm.cmis.CMISBaseType;
import com.ibm.norbevia.cm.ecm.cmis.CMISID;
import com.ibm.norbevia.cm.ecm.cmis.CMISObject;
import com.ibm.norbevia.cm.ecm.cmis.CMISProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A mock object used to hold the properties returned from an atom entry element.
 */
class PseudoAtomObject implements CMISObject {

    /**
     * Keyed by the id passed to getProperty; the reference is held as given, so later changes to
     * the map show through.
     */
    private Map<String, CMISProperty> properties;

    PseudoAtomObject(Map<String, CMISProperty> properties) {
        this.properties = properties;
    }

    @Override
    public String getName() {
        return null;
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
    public List<CMISProperty> getProperties() {
        // Builds a new list on each call, so callers may change it without touching the map.
        return new ArrayList<CMISProperty>(properties.values());
    }

    @Override
    public CMISBaseType getBaseType() {
        return null;
    }

    @Override
    public CMISProperty getProperty(String id) {
        return properties.get(id);
    }

    @Override
    public CMISObject updateProperties(Collection<CMISProperty> properties) {
        return null;
    }

}
