/*
 * Serves as the JAXB root that marshals a list of AreaShape beans as repeated AreaShape elements
 * under an AreaShapes element.
 */
package com.ibm.norbevia.adapters.rave.imagemap.beans;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "areaShape" })
@XmlRootElement(name = "AreaShapes")
public class AreaShapes {

    @XmlElement(name = "AreaShape", required = true)
    protected List<AreaShape> areaShape;

    // Creates the list on first access, so this method never returns null. Callers add shapes to
    // the returned live list.
    public List<AreaShape> getAreaShape() {
        if (areaShape == null){
            areaShape = new ArrayList<AreaShape>();
        }
        return areaShape;
    }

}
