/*
 * Builds one form of a task class's properties from the other: either a list of
 * HTSTaskClassProperty rows or a PropertiesDocument of name/value pairs. Each constructor fills
 * the side it is not given, copying names and values in order. Afterwards both forms are held and
 * returned as they are. setTaskClass assigns ids to the list entries.
 */
package com.ibm.norbevia.internal.hts.util.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskClassProperty;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.util.GuidUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.PropertiesDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.TProperties;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.TProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts task class properties between their persisted form and a PropertiesDocument.
 */
public class TaskClassPropertyUtil {

    /**
     * This initializer only matters for the document constructor; the list constructor replaces it
     * with the caller's own list.
     */
    private List<HTSTaskClassProperty> propsList = new ArrayList<HTSTaskClassProperty>();
    private PropertiesDocument propsDoc;

    public TaskClassPropertyUtil(List<HTSTaskClassProperty> properties) {
	// The caller's list itself is kept, so changes through getProperties or setTaskClass show up
	// in that list.
	this.propsList = properties;
	propsDoc = PropertiesDocument.Factory.newInstance();
	TProperties props = propsDoc.addNewProperties();
	for (HTSTaskClassProperty taskClassProperty : properties) {
	    TProperty prop = props.addNewProperty();
	    prop.setName(taskClassProperty.getName());
	    prop.setValue(taskClassProperty.getValue());
	}
    }

    public TaskClassPropertyUtil(PropertiesDocument propsDoc) {
	this.propsDoc = propsDoc;
	// The document must already contain a properties element.
	TProperty[] props = propsDoc.getProperties().getPropertyArray();
	for (int i = 0; i < props.length; i++) {
	    HTSTaskClassProperty tcProperty = new HTSTaskClassProperty();
	    tcProperty.setName(props[i].getName());
	    tcProperty.setValue(props[i].getValue());
	    // Rows built here have no id until setTaskClass is called.
	    propsList.add(tcProperty);
	}
    }

    // Only assigns fresh ids; the task class itself is not used.
    public void setTaskClass(HTSTaskclass htsTaskclass) {
	// Each call gives every property a new GUID, replacing any earlier id.
	for (HTSTaskClassProperty tcProperty : propsList) {
	    tcProperty.setId(GuidUtils.create());
	}
    }

    public PropertiesDocument getPropertiesDoc() {
	return propsDoc;
    }

    public List<HTSTaskClassProperty> getProperties() {
	return propsList;
    }

}
