/*
 * Holds one annotated cell: its dimension element names and an annotation total kept as a string,
 * both changeable through setters.
 */
package com.ibm.norbevia.pmpsvc.bean;

public final class AnnotatedCell {

    private String[] dimensionElements;
    private String totalAnnotations;

    public AnnotatedCell(String[] dimensionElementsParam, String totalAnnotationsParam){
         this.dimensionElements = dimensionElementsParam;
         this.totalAnnotations = totalAnnotationsParam; 
    }

    /**
     * Returns the stored array itself, not a copy, so edits by the caller change this cell.
     */
    public String[] getDimensionElements() {
        return dimensionElements;
    }

    public void setDimensionElements(String[] dimensionElementsParam) {
        dimensionElements = dimensionElementsParam;
    }

    public String getTotalAnnotations() {
        return totalAnnotations;
    }

    public void setTotalAnnotations(String totalAnnotationParam) {
        totalAnnotations = totalAnnotationParam;
    }
    
}
