package com.ibm.norbevia.pmpsvc.handler.enums;

/**
 * Names the control dimensions. As with PlanningCube, the constructor prepends CTRL_PREFIX, so
 * PERMISSIONS yields "}tp_permissions" and CULTURES yields "}Cultures"; getDimensionName returns
 * the prefixed form.
 */
public enum PlanningDimension {
	
	PERMISSIONS("tp_permissions"), 
	NODE_INFO("tp_node_info"), 
	PROCESS_ERROR_MEASURES("tp_process_error_measures"), 
	PROCESS_ERRORS_LOCALIZATION("tp_process_errors_localization"),
	PROCESS_GUIDS("tp_process_guids"), 
	STATE_VALIDATION_MEASURES("tp_state_validation_measures"), 
	APPLICATIONS("tp_applications"), 
	CONFIG("tp_config"), 
	WORKFLOW_ACTION_TI_MEASURES("tp_workflow_action_TI_measures"), 
	WORKFLOW_ACTIONS("tp_workflow_actions"),
	DIMENSIONS("Dimensions"), 
	CULTURES("Cultures"), 
	INTERMEDIATE_APPLICATIONS("tp_intermediate_security_applications"), 
	INTERMEDIATE_MEASURES("tp_intermediate_security_measures"), 
	CAPTION_MEASURES("CaptionMeasures");

	private String dimName;

    private PlanningDimension(String dimNameParam) {
        this.dimName = ControlPrefix.CTRL_PREFIX + dimNameParam;
    }

	public String getDimensionName() {
		return this.dimName;
	}
}
