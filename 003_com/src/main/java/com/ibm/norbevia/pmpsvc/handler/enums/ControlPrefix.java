package com.ibm.norbevia.pmpsvc.handler.enums;

/**
 * Shared string constants; CTRL_PREFIX is prepended to every cube and dimension name in
 * PlanningCube and PlanningDimension.
 */
public class ControlPrefix {
    public static final String CTRL_PREFIX = "}";
    public static final String CTRL_CODE = "Y";
	
}
