/*
 * Describes one hit area of a rendered chart as a JAXB bean, for export in an image map. It
 * records the area's type and subtype, its data index, its outline points, and the coordinate
 * fields, row indexes and original-row indexes it covers. createAreaShapeBean copies all of these
 * from a SceneItem. Each int or string is wrapped in its own element bean, so it marshals as a
 * value attribute on a child element inside a wrapper element. A null or empty source array leaves
 * the matching field null.
 */
package com.ibm.norbevia.adapters.rave.imagemap.beans;

import com.ibm.vis.interaction.SceneItem;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder lists the attributes as well as the wrapped arrays; it fixes the order in which the
 * marshalled child elements appear.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "type",
    "subType",
    "dataIndex",
    "points",
    "coordinateFields",
    "rows",
    "orows"
})
@XmlRootElement(name = "AreaShape")
public class AreaShape {

    @XmlAttribute(required = true)
    private String type;
    @XmlAttribute(required = true)
    private String subType;
    // Holds -1 when the SceneItem has no data index; otherwise it holds the index's int value.
    @XmlAttribute(required = true)
    protected int dataIndex;
    // Marshals as <points> containing one <point> per outline vertex. JAXB omits the wrapper
    // element when the array is null.
    @XmlElementWrapper(name = "points")
    @XmlElement(name = "point", required = true)
    protected Point[] points;
    
    @XmlElementWrapper(name = "coordinateFields")
    @XmlElement(name = "coordinateField")
    protected CoordinateField[] coordinateFields;
    
    @XmlElementWrapper(name = "rows")
    @XmlElement(name = "row")
    private Row[] rows;
    
    // Indexes from getOriginalRows, kept apart from rows, which come from getRows.
    @XmlElementWrapper(name = "orows")
    @XmlElement(name = "orow")
    protected Orow[] orows;

    public static AreaShape createAreaShapeBean(final SceneItem areaShape) {

        final AreaShape beanShape = new AreaShape();
        beanShape.setType(areaShape.getType());
        beanShape.setSubType(areaShape.subType());
        final com.ibm.vis.geom.Point[] ravePoints = areaShape.getHitOutlinePoints();
        // With no outline the points field stays null, so the bean has no points element at all.
        if (ravePoints != null) {
            beanShape.points = new Point[ravePoints.length];
            for (int i = 0; i < ravePoints.length; i++) {
                beanShape.points[i] = new Point(ravePoints[i].getX(),ravePoints[i].getY());
            }
        }
        
        // For example, a data index of 3 gives 3, and a null index gives -1.
        beanShape.dataIndex = (areaShape.getDataIndex()!=null)?areaShape.getDataIndex().intValue():-1;
        beanShape.coordinateFields = createCoordinateFieldBeans(areaShape.coordinateFields());
        beanShape.setRows(creatRowBeans(areaShape.getRows()));
        beanShape.orows = creatOrowBeans(areaShape.getOriginalRows());
        return beanShape;
    }

    // Null and zero-length input both return null, so the marshalled output is the same in either
    // case.
    private static Orow[] creatOrowBeans(final int[] shapeOrows) {
        Orow[] orowBeans = null;
        if ((shapeOrows != null) && (shapeOrows.length > 0)) {
            orowBeans = new Orow[shapeOrows.length];
            for (int i = 0; i < shapeOrows.length; i++) {
                final Orow orowBean = new Orow();
                orowBean.setValue(shapeOrows[i]);
                orowBeans[i] = orowBean;
            }
        }
        return orowBeans;
    }

    private static Row[] creatRowBeans(final int[] shapeRows) {
        Row[] rowBeans = null;
        if ((shapeRows != null) && (shapeRows.length > 0)) {
            rowBeans = new Row[shapeRows.length];
            for (int i = 0; i < shapeRows.length; i++) {
                final Row rowBean = new Row();
                rowBean.setValue(shapeRows[i]);
                rowBeans[i] = rowBean;
            }
        }
        return rowBeans;
    }


    // Each name is wrapped in its own CoordinateField bean, keeping its position in the array. As
    // with the row helpers, null or empty input gives null.
    private static CoordinateField[] createCoordinateFieldBeans(final String[] coordinateFields) {
        CoordinateField[] coordinateFieldBeans = null;
        if ((coordinateFields != null) && (coordinateFields.length > 0) ) {
            coordinateFieldBeans = new CoordinateField[coordinateFields.length];
            for (int i = 0; i < coordinateFields.length; i++) {
                final CoordinateField coordinateFieldBean = new CoordinateField();
                coordinateFieldBean.setValue(coordinateFields[i]);
                coordinateFieldBeans[i] = coordinateFieldBean;
            }
        }
        return coordinateFieldBeans;
    }
    
    public Row[] getRows() {
        return rows;
    }

    public void setRows(Row[] rows) {
        this.rows = rows;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the subType property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSubType() {
        return subType;
    }

    /**
     * Sets the value of the subType property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSubType(String value) {
        this.subType = value;
    }

}
