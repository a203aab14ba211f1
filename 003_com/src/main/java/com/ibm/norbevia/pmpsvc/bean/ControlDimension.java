/*
 * Holds one dimension's access settings: a dimension ID, a subset ID and an array of per-element
 * access entries. It converts both ways with ControlInformation, mapping each
 * ControlAccessInformation to an ElementAccess and back, and produces a JSON form. Objects built
 * with the no-argument constructor have a null element array until setElementAccess is called.
 */
package com.ibm.norbevia.pmpsvc.bean;

import com.ibm.norbevia.application.security.ControlAccessInformation;
import com.ibm.norbevia.application.security.ControlInformation;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ControlDimension {

    private String           dimensionId;
    private String           subsetId;
    private ElementAccess[]  elementAccess;
    
    public ControlDimension() {
    }
    
    public ControlDimension(String dimensionId, String subsetId, ElementAccess[] elementAccess) {
        this.dimensionId = dimensionId;
        this.subsetId = subsetId;
        this.elementAccess = elementAccess;
    }
    
    /**
     * Shallow copy: the new object shares the source's ElementAccess array.
     */
    public ControlDimension(ControlDimension security) {
        this(security.getDimensionId(), security.getSubsetId(), security.getElementAccess());
    }
    
    /**
     * Keeps the source's entry order in the resulting array; an empty source list gives an empty
     * array.
     */
    public ControlDimension(ControlInformation information) {
        this.dimensionId = information.getDimensionId();
        this.subsetId = information.getSubsetId();
        List<ElementAccess> lAccess = new ArrayList<ElementAccess>();
        for (ControlAccessInformation access : information.getControlAccessInformation()) {
            lAccess.add(new ElementAccess(access));
        }
        this.elementAccess = lAccess.toArray(new ElementAccess[0]);
    }
    
    public String getDimensionId() {
        return this.dimensionId;
    }

    public void setDimensionId(String dimensionId) {
        this.dimensionId = dimensionId;
    }

    public String getSubsetId() {
        return subsetId;
    }

    public void setSubsetId(String subsetId) {
        this.subsetId = subsetId;
    }

    public ElementAccess[] getElementAccess() {
        return this.elementAccess;
    }

    public void setElementAccess(ElementAccess[] elementAccess) {
        this.elementAccess = elementAccess;
    }

    /**
     * Walks the element array in order, so a null array from the no-argument constructor throws
     * NullPointerException. A null access string in any entry also throws.
     */
    public ControlInformation toControlInformation() {
        List<ControlAccessInformation> lAccess = new ArrayList<ControlAccessInformation>();
        
        for (ElementAccess access : this.elementAccess) {
            lAccess.add(access.toControlAccessInformation());
        }
        
        return new ControlInformation(this.dimensionId, this.subsetId, lAccess);
    }
    
    /**
     * Only the two IDs are written; element access entries are left out of this JSON.
     */
    public JSONObject toJSON() {
        JSONObject jobj = new JSONObject();
        jobj.put("dimensionId", this.dimensionId);
        jobj.put("subsetId", this.subsetId);
        return jobj;
    }

    
    /**
     * Equality uses dimensionId and subsetId only and throws if this dimensionId is null. hashCode
     * uses the same two fields.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof ControlDimension))
            return false;
        ControlDimension other = (ControlDimension)o;

        return this.dimensionId.equals(other.dimensionId) 
                && this.subsetId.equals(other.subsetId);
    }

    @Override
    public int hashCode() {
        int h = (this.dimensionId == null) ? 0 : this.dimensionId.hashCode();
        // Null fields count as 0; for example, if dimensionId hashes to 2 and subsetId to 5, the
        // result is 31 × 2 + 5 = 67.
        return 31 * h + ((this.subsetId == null) ? 0 : this.subsetId.hashCode());
    }

}
