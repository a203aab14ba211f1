package com.ibm.norbevia.pmpsvc.handler.enums;

/**
 * Names the control cubes. The constructor prepends CTRL_PREFIX, so PERMISSION yields
 * "}tp_application_permission}" and ACTION_TI yields "}tp_workflow_action_TI".
 */
public enum PlanningCube {
	
	PERMISSION("tp_application_permission}"), 
	STATE("tp_application_state}"), 
	CENTRAL_STATE("tp_central_application_state"), 
	PROCESS_ERRORS("tp_process_errors"), 
	NODE_ANNOTATION("tp_node_annotations_}"), 
	APPLICATION_CUBES("tp_application_cubes"),
	CELL_ANNOTATION("tp_cell_annotation}"), 
	ACTION_TI("tp_workflow_action_TI"), 
	ELEMENT_CAPTIONS_BY_DIMENSION("ElementCaptionsByDimension"), 
	ATTRIBUTES_PROCESS_ERRORS_LOCALIZATION("ElementAttributes_}tp_process_errors_localization");

	private String cubeName;

    private PlanningCube(String cubeNameParam) {
        this.cubeName = ControlPrefix.CTRL_PREFIX + cubeNameParam;
    }

	public String getCubeName() {
		return this.cubeName;
	}
}
