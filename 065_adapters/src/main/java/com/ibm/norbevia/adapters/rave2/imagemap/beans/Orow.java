/*
 * Single-attribute bean that writes one int taken from SceneItem.getOriginalRows as the value
 * attribute of an orow element; AreaShape builds one per entry.
 */
package com.ibm.norbevia.adapters.rave2.imagemap.beans;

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
    
    public void setValue(int value) {
        this.value = value;
    }
}
