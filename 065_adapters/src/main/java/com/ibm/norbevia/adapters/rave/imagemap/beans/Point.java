package com.ibm.norbevia.adapters.rave.imagemap.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One outline point of an area shape in image pixels, written as point with x and y elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "x", "y" })
public class Point {

    // Both coordinates are required elements and are written in propOrder, x before y.
    @XmlElement(required = true)
    protected double x;
    @XmlElement(required = true)
    protected double y;

    // JAXB needs the no-argument constructor to create instances when reading.
    public Point() {
    }

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
