/*
 * Immutable holder for a cube name, a set of dimension elements, a flag for whether annotating is
 * allowed now, and that cell's annotations.
 */
package com.ibm.norbevia.pmpsvc.bean;

public class CellAnnotationInfo {
	
	private String cubeName;
	private String [] dimensionElements;
	private boolean canAnnotateNow;
	private CellAnnotation [] annotations;
	
	/**
	 * Both arrays are stored and returned as the same objects, with no copy.
	 */
	public CellAnnotationInfo(String cubeNameParam, String [] dimensionElementsParam, boolean canAnnotateNowParam, CellAnnotation [] cellAnnotationsParam ){
		cubeName = cubeNameParam;
		dimensionElements = dimensionElementsParam;
		canAnnotateNow = canAnnotateNowParam;
		annotations = cellAnnotationsParam;
	}
	

	public CellAnnotation [] getCellAnnotations(){
		return annotations;
	}
	
	public String  getCubeName(){
		return cubeName;
	}

	
	public String [] getDimensionElements(){
		return dimensionElements;
	}
	
	public boolean getCanAnnotateNow(){
		return canAnnotateNow;
	}

}
