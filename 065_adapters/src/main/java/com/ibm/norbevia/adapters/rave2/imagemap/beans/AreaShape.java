/*
 * Copies one scene item's hit outline, data index, coordinate field names, rows and original rows
 * into plain fields that JAXB marshals directly, by field access, as an AreaShape element.
 * createAreaShapeBean is the entry point that fills every field. It hands the three array
 * conversions to private helpers, and each helper wraps every array entry in its own single-value
 * bean. The result is a detached snapshot of the item that can be marshalled on its own.
 */
package com.ibm.norbevia.adapters.rave2.imagemap.beans;

import com.ibm.vis.interaction.SceneItem;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps up a RAVE AreaShape as a bean for JAXB writing to image map XML fragment
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder ={"type", "subType", "dataIndex", "points", "coordinateFields",
                                "rows", "orows"})
@XmlRootElement(name = "AreaShape")
public class AreaShape {

    @XmlAttribute(required = true)
    protected String type;
    @XmlAttribute(required = true)
    protected String subType;
    @XmlAttribute(required = true)
    protected int dataIndex;
    // Stays null when the scene item returns no outline, so JAXB writes no points wrapper at all.
    // A zero-length outline gives an empty points wrapper instead.
    @XmlElementWrapper(name = "points")
    @XmlElement(name="point", required=true)
    protected Point[] points;
    @XmlElementWrapper(name = "coordinateFields")
    @XmlElement(name = "coordinateField")
    protected CoordinateField[] coordinateFields;
    @XmlElementWrapper(name = "rows")
    @XmlElement(name = "row")    
    protected Row[] rows;
    @XmlElementWrapper(name = "orows")
    @XmlElement(name = "orow")
    protected Orow[] orows;

    public static AreaShape createAreaShapeBean(SceneItem areaShape) {
        AreaShape beanShape = new AreaShape();
        beanShape.type = areaShape.getType();
        beanShape.subType = areaShape.subType();

        com.ibm.vis.geom.Point[] ravePoints = areaShape.getHitOutlinePoints();
             
        // Points are copied index by index, so the marshalled outline keeps the scene item's
        // vertex order; for example, three vertices become three point elements in order 0, 1, 2.
        if (ravePoints != null){
            beanShape.points = new Point[ravePoints.length];
            
            for (int i=0; i<ravePoints.length; i++){
                beanShape.points[i] = new Point(ravePoints[i].getX(), ravePoints[i].getY());
            }
        }

        // An int attribute cannot be absent, so a missing data index is written as -1 rather than
        // being left out.
        beanShape.dataIndex = areaShape.getDataIndex() != null ? areaShape.getDataIndex().intValue() : -1;
        beanShape.coordinateFields = createCoordinateFieldBeans(areaShape.coordinateFields());
        beanShape.rows = creatRowBeans(areaShape.getRows());
        beanShape.orows = creatOrowBeans(areaShape.getOriginalRows());
        
        return beanShape; 
    }

    // Returns null rather than an empty array for null or zero-length input, so the orows wrapper
    // is left out of the XML in both cases. Otherwise entry i holds shapeOrows[i].
    private static Orow[] creatOrowBeans(int[] shapeOrows) {
        Orow[] orowBeans = null;

        if (shapeOrows != null && shapeOrows.length > 0){
            orowBeans = new Orow[shapeOrows.length];
            
            for (int i=0; i<shapeOrows.length; i++){
                Orow orowBean = new Orow();
                orowBean.setValue(shapeOrows[i]);
                orowBeans[i] = orowBean;        
            } 
        }
        
        return orowBeans; 
    }

    // Same null-for-empty rule as creatOrowBeans, applied to the row indices from getRows.
    private static Row[] creatRowBeans(int[] shapeRows) {
        Row[] rowBeans = null;

        if (shapeRows != null && shapeRows.length > 0){
            rowBeans = new Row[shapeRows.length];
            
            for (int i=0; i<shapeRows.length; i++){
                Row rowBean = new Row();
                rowBean.setValue(shapeRows[i]);
                rowBeans[i] = rowBean;        
            } 
        }
        
        return rowBeans;
    }

    // Maps field names one to one; for example, {"x","y"} gives two beans with values "x" and "y",
    // while null or empty input gives null.
    private static CoordinateField[] createCoordinateFieldBeans(String[] coordinateFields) {
        CoordinateField[] coordinateFieldBeans = null;

        if (coordinateFields != null && coordinateFields.length > 0){
            coordinateFieldBeans = new CoordinateField[coordinateFields.length];
        
            for (int i=0; i<coordinateFields.length; i++){
                CoordinateField coordinateFieldBean = new CoordinateField();
                coordinateFieldBean.setValue(coordinateFields[i]);
                coordinateFieldBeans[i] = coordinateFieldBean;
            }
        } 
            
        return coordinateFieldBeans;
    }
}
