/*
 * Holds one element ID and its access level, kept as a string. It converts to and from
 * ControlAccessInformation and produces a JSON form. The string form lets it be built from loose
 * text, but converting back needs text that names an Access value.
 */
package com.ibm.norbevia.pmpsvc.bean;

import com.ibm.norbevia.application.security.Access;
import com.ibm.norbevia.application.security.ControlAccessInformation;
import com.ibm.json.java.JSONObject;

public class ElementAccess {
    
    private String  elementId;
    private String  access;
    
    public ElementAccess() {        
    }
    
    public ElementAccess(String elementId, String access) {
        this.elementId = elementId;
        this.access = access;
    }

    public ElementAccess(ElementAccess security) {
        this(security.getElementId(), security.getAccess());
    }

    /**
     * Stores the access type's toString text.
     */
    public ElementAccess(ControlAccessInformation information) {
        this.elementId = information.getElementId();
        this.access = information.getAccessType().toString();
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public String getAccess() {
        return this.access;
    }

    public void setAccess(String access) {
        this.access = access;
    }
    
    /**
     * Upper-cases the stored text before the lookup, so matching is case-insensitive. A null
     * access throws NullPointerException, and the text must name an Access constant.
     */
    public ControlAccessInformation toControlAccessInformation() {
        return new ControlAccessInformation(this.elementId, Access.valueOf(this.access.toUpperCase()));
    }

    @Override
    public String toString() {
        // Tab and pipe separate the two fields; for example, elementId "E1" with access "read"
        // gives "E1\t| read".
        return getElementId() + "\t| " + getAccess();
    }

    public JSONObject toJSON() {
        JSONObject jobj = new JSONObject();
        jobj.put("elementId", this.elementId);
        jobj.put("access", this.access);
        return jobj;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof ElementAccess))
            return false;
        ElementAccess other = (ElementAccess)o;
        
        // Both fields of this object must be non-null or a NullPointerException is thrown.
        return this.elementId.equals(other.elementId)
                && this.access.equals(other.access);
    }

}
