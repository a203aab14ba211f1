package com.ibm.norbevia.aurora.api.model;

import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;

/**
 * Attribute of a node as seen by the query model. isValues and the distinct count describe its
 * value domain.
 */
public interface IAttribute 
{
    String getUniqueName();
    int getUniqueIdentifier();
    String getCaption();
    INode getNode();
    boolean isValues();
    /**
     * @return distinct count of attribute
     */
    long getDistinctCount();
    /**
     * @return true if a distinct count is available for the attribute
     */
    boolean hasDistinctCount();
    
    /**
     * Minimum and maximum values of the attribute, each typed by getDataType.
     */
    IValue getMinValue();
    IValue getMaxValue();
    IDataType    getDataType();
    IConcept getConcept();
    
    /**
     * Caption and concept are the only mutable parts of a plain attribute. Formula and editability
     * belong to IDerivedAttribute.
     */
    void setCaption(String s);
    void setConcept(IConcept concept);
    
    /**
     * @return true if this attribute is a derived attribute created by the user or the system
     */
    boolean isDerived();
    
    /**
     * @return true if attribute is user-defined or auto-generated, false if internal.
     */
    boolean isEditable();
 
    /**
     * @return true if attribute can appear in UI
     */
    boolean isVisible();
}
