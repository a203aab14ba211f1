/*
 * Root element that collects the AreaShape beans of one image map. It is marshalled by direct
 * field access as repeated AreaShape children.
 */
package com.ibm.norbevia.adapters.rave2.imagemap.beans;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps up an array of RAVE AreaShape beans to marshal to an XML fragment using JAXB
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"areaShape"})
@XmlRootElement(name = "AreaShapes")
public class AreaShapes {

    @XmlElement(name = "AreaShape", required = true)
    protected List<AreaShape> areaShape;
    
    public AreaShapes() {
    }

    // Creates the list lazily on first call, so this never returns null and callers add to the
    // returned live list.
    public List<AreaShape> getAreaShape() {
        if (areaShape == null) {
            areaShape = new ArrayList<AreaShape>();
        }
        return this.areaShape;
    }
}
