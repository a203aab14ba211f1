/*
 * Single-attribute bean that writes one coordinate field name as the value attribute of a
 * coordinateField element; AreaShape creates and fills one per name.
 */
package com.ibm.norbevia.adapters.rave2.imagemap.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "coordinateField")
public class CoordinateField {

    @XmlAttribute(required = true)
    protected String value;
    
    public void setValue(String value) {
        this.value = value;
    }
}
