/*
 * Pairs a cube name with its array of AnnotatedCell entries; both are set only by the constructor,
 * and the array is returned as stored.
 */
package com.ibm.norbevia.pmpsvc.bean;

public class AnnotatedCellInfo {

    private String cubeName;
    private AnnotatedCell[] allAnnotatedCells;
    
    public AnnotatedCellInfo(String cubeNameParam, AnnotatedCell[] allAnnotatedCellsParam){
        this.cubeName = cubeNameParam;
        this.allAnnotatedCells = allAnnotatedCellsParam;                
    }

    public AnnotatedCell[] getAllAnnotatedCells() {
        return allAnnotatedCells;
    }

    public String getCubeName(){
        return this.cubeName;
    }
    
}
