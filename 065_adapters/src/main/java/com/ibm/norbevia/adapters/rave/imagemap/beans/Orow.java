/*
 * Wraps one original row index as the required value attribute of an orow element. AreaShape
 * builds these from a SceneItem's original rows.
 */
package com.ibm.norbevia.adapters.rave.imagemap.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "")
@XmlRootElement(name = "orow")
public class Orow {
    
    @XmlAttribute(required = true)
    protected int value;

    public void setValue(final int value) {
        this.value = value;
    }

}
