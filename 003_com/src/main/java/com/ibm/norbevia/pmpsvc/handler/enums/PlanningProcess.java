/*
 * Catalogues the server-side processes the handler can run, pairing each constant with its process
 * name and with the kind of data source it reads. Constants built with one argument get
 * DataSourceType.None, while a few file- or view-driven ones name ASCII or TM1CubeView. Callers
 * read the name either bare or with a leading brace. Whether a process belongs to workflow is
 * decided by a test on the constant's own Java name rather than on the process string.
 */
package com.ibm.norbevia.pmpsvc.handler.enums;

import com.norbevia.pmta.api.modelmanagement.links.system.DataSourceType;

public enum PlanningProcess {
	/**
	 * The second argument selects the two-argument constructor and marks the process as reading an
	 * ASCII source; constants without it default to None.
	 */
	ADD_USER_SECURITY_FROM_FILE("tp_add_user_security_from_file", DataSourceType.ASCII),
	ADMIN_DELETE_ALL("tp_admin_delete_all"),
	ADMIN_APPLICATION_USERS("tp_admin_application_users"),
	ADMIN_STATE_SUMMARY("tp_admin_state_summary"),
	APPLICATION_DEPLOY("tp_application_deploy"),
	APPLICATION_REMOVE("tp_application_remove"),
	CLEAN_OWNER_GROUPS("tp_clean_owner_groups"),
	CREATE_PLANNING_ARTIFACTS("tp_create_planning_artifacts"),
	CREATE_USERS_AND_GROUPS("tp_create_users_and_groups", DataSourceType.ASCII),
	DELETE_SANDBOXES("tp_delete_sandboxes"),
	DELETE_SECURITY_CUBE("tp_delete_approval_security_cube"),
	DELETE_DRILL_VIEW("tp_delete_drill_view"),
	DEPLOY_CREATE_ELEMENTSECURITY_APPROVAL("tp_deploy_create_ElementSecurity_approval"),
	DEPLOY_CREATE_RDCLS_CUBE("tp_deploy_create_RDCLS_cube"),
	DEPLOY_APP_CUBES_CLEANUP("tp_deploy_app_cubes_cleanup"),
	DEPLOY_ADD_DIRECT_CHILDREN("tp_deploy_shadow_dim_add_direct_children"),
	DEPLOY_CREATE_SHADOW_DIMENSION("tp_deploy_create_shadow_dimension"),
	GET_APPLICATION_ATTRIBUTES("tp_get_application_attributes"),
	GET_USER_PERMISSIONS("tp_get_user_permissions"), 
	GET_LOG_FILE_NAMES("tp_get_log_file_names"),
	GET_PARENT_IN_SUBSET("tp_get_parent_in_subset"),
	GET_TOP_NODE("tp_get_top_node"), 
	INCR_CREATE_UPDATE_ARTIFACTS("tp_incr_create_update_artifacts"),
	INCR_DEPLOY_APPLICATION_SECURITY("tp_incr_deploy_application_security", DataSourceType.ASCII),
	/**
	 * The only constant in the list whose source is a cube view instead of ASCII or None.
	 */
	INCR_UPDATE_PERMISSION_CELL_SECURITY("tp_incr_update_permission_cell_security", DataSourceType.TM1CubeView),
	INCR_UPDATE_SINGLE_NODE_AND_GROUP("tp_incr_update_single_node_and_group"),
	INIT_NEW_SERVER("tp_init_new_server"),
	SET_CONFIG("tp_set_system_config"),
	MDX_FIND_DESCENDANTS("tp_mdx_find_descendants"),
	MDX_FIND_CONSOLIDATE_DESCENDANTS("tp_mdx_find_consolidate_descendants"),		
	MODIFY_APPLICATION_ATTRIBUTE("tp_modify_application_attribute"), 
	/**
	 * Listed outside the WORKFLOW_ group yet reported as a workflow process, because
	 * isWorkflowProcess names it explicitly.
	 */
	RESET_STATE("tp_reset_state"),
	UPDATE_RDCLS_CUBE_BY_PERMISSION("tp_rights_update_RDCLS_cube_by_permission"),
	SET_ACCESS_TO_CUBE("tp_set_access_to_cube", DataSourceType.ASCII),
	SET_ACCESS_TO_CUBES("tp_set_access_to_cubes", DataSourceType.ASCII),
	SET_DR_CAPABLITIES("tp_set_dr_capabilities"), 
	SETUP_APPLICATION_DR("tp_setup_application_dr"),
	TEST_ADD_OR_REMOVE_USER_FROM_GROUP("tp_test_AddOrRemoveUserFromGroup"),	
	TEST_CLEAN_SERVER("tp_test_CleanServer"), 
	TEST_CREATE_SUBSET_BY_DELETION("tp_test_CreateSubsetByDeletion"),
	TEST_CREATE_LOTS_OF_TEST_GROUPS_AND_USERS("tp_test_CreateLotsOfTestGroupsAndUsers"),
	TEST_CREATE_TEST_ELIST_DIM("tp_test_CreateTestElistDim"),
	TEST_CREATE_TEST_GROUPS_AND_USERS("tp_test_CreateTestGroupsAndUsers"),
	TEST_CREATE_TEST_HIERARCHY_AND_GROUPS_AND_USERS("tp_test_CreateTestHierarchyAndGroupsAndUsers"),
	TEST_INSERT_OR_REMOVE_NODE("tp_test_InsertOrRemoveNode"),
	TEST_SUBSET_INSERT_OR_REMOVE_NODE("tp_test_SubsetInsertOrRemoveNode"),
	TEST_REMOVE_EVERYONE_GROUP("tp_test_RemoveEveryoneGroup"),
	TEST_SET_LOG_DIRECTORY("tp_test_SetLogDirectory"),	
	TEST_CREATE_BIG_HIERARCHY("tp_test_CreateBigHierarchy"),
	UTIL_CONVERT_DYNAMIC_SUBSET_TO_STATIC("tp_util_convert_dynamic_subset_to_static"),	
	TEST_DELETE_SUBSET_AND_ITS_ELEMENTS("tp_test_DeleteSubsetAndItsElements"),
	TEST_SET_CUBE_ACCESS("tp_test_SetCubeAccess"),
	TEST_SET_ACCESS_TO_ALL("tp_test_SetAccessToAll"),
	TEST_SETUP_MULTI_NODE_EDIT("tp_test_setup_multiNodeEdit"),
	UTIL_CHECK_APPROVAL_OVERLAP("tp_util_check_approval_overlap"), 
	UTIL_DOES_DIM_HAVE_CUBE_NAME("tp_util_does_dim_have_cube_name"),     
	UTIL_IS_IN_SUBSET("tp_util_is_in_subset"), 
	UTIL_UPDATE_NODE_IN_SUBSET("tp_util_update_node_in_subset"), 
	UTIL_EXPORT_CUBE("tp_util_export_cube"),
	UTIL_IMPORT_CUBE("tp_util_import_cube", DataSourceType.ASCII), 
	UTIL_EXPORT_HIERARCHY("tp_util_export_hierarchy"),
	UTIL_CREATE_CUBE("tp_util_create_cube"), 
	UTIL_IS_DIM_IN_CUBE("tp_util_is_dim_in_cube"), 
	UTIL_INSERT_VALUE_INTO_CUBE("tp_util_insert_value_into_cube"),
	UTIL_CONVERT_SECURITY_FILE("tp_util_convert_security_file", DataSourceType.ASCII),	
	UTIL_ESCAPE_ID("tp_util_escape_id"), 
	UTIL_UPDATE_HIERARCHY("tp_util_update_hierarchy"), 
	UTIL_UPDATE_HIERARCHY_FROM_FILE("tp_util_update_hierarchy_from_file", DataSourceType.ASCII),
	UTIL_ADD_DIRECT_CHILDREN_TO_SUBSET("tp_util_add_direct_children_to_subset"),
	WORKFLOW_ENTER_NODE("tp_workflow_enter_node"), 
	WORKFLOW_LEAVE_NODE("tp_workflow_leave_node"),
	WORKFLOW_OWN_NODE("tp_workflow_own_node"),
	WORKFLOW_BOUNCE_NODES("tp_workflow_bounce_nodes"), 	
	WORKFLOW_SAVE_NODE("tp_workflow_save_node"), 
	WORKFLOW_CHANGE_NODE_STATE("tp_workflow_change_node_state"), 
	WORKFLOW_RELEASE_NODE("tp_workflow_release_node"), 
	WORKFLOW_REJECT_NODE("tp_workflow_reject_node"), 
	WORKFLOW_SUBMIT_NODE("tp_workflow_submit_node"),	
	WORKFLOW_SUBMIT_LEAF_CHILDREN("tp_workflow_submit_leaf_children"),
	/**
	 * WORKFLOW_ONLINE_NODE maps to "tp_workflow_online_node" and WORKFLOW_OFFLINE_NODE to
	 * "tp_workflow_offline_node"; callers that pick by constant get the process whose name says the
	 * same state.
	 */
	WORKFLOW_ONLINE_NODE("tp_workflow_online_node"), 
	WORKFLOW_OFFLINE_NODE("tp_workflow_offline_node"), 
	WORKFLOW_UPDATE_USER_NAME("tp_workflow_update_user_name"),
	WORKFLOW_EXECUTE_ACTION("tp_workflow_execute_action"), 
	WORKFLOW_BOUNCE_CONFLICT_USERS("tp_workflow_bounce_conflict_users"),
	WORKFLOW_UTIL_RESERVE_CUBE_SLICES("tp_workflow_util_reserve_cube_slices"),
	WORKFLOW_UTIL_LOCK_CUBE_SLICES("tp_workflow_util_lock_cube_slices"),
	/**
	 * Not treated as a workflow process by isWorkflowProcess despite its place after the workflow
	 * entries, since its name lacks the WORKFLOW_ prefix.
	 */
	INITIALIZE_SESSION("tp_initialize_session"), 
	ERROR_ADD_GUID("tp_error_add_guid"),
	ERROR_CLEANUP("tp_error_cleanup"), 
	ERROR_SETUP("tp_error_setup"), 
	ERROR_UPDATE_ERROR_CUBE("tp_error_update_error_cube"),
	CUSTOM_TI_UPDATE_TI_CUBE("tp_custom_TI_update_TI_cube"),
	CUSTOM_TI_UPDATE_ERROR_CODE("tp_custom_TI_update_error_code"),
	CUSTOM_TI_UPDATE_ERROR_CODE_ALIAS("tp_custom_TI_update_error_code_alias"),
	CUSTOM_TI_DELETE_ERROR_CODE("tp_custom_TI_delete_error_code"),
	UPDATE_OWNERSHIP("tp_update_ownership"), 
	UPDATE_PLANNING_RIGHTS("tp_update_planning_rights"), 
	UPDATE_STATE_CUBE("tp_update_state_cube"),
	UPDATE_APPLICATION("tp_update_application"),
	UPDATE_APPLICATION_DR("tp_update_application_DR"),
	UPDATE_APPLICATION_SECURITYOVERLAY("tp_update_application_securityOverlay"),
	UPGRADE_FROM_V9_5_1_TO_V9_5_2("tp_upgrade_from_v9_5_1_to_v9_5_2"),
	UPGRADE_FROM_V9_5_2_TO_V10_1("tp_upgrade_from_v9_5_2_to_v10_1"),
	UPGRADE_FROM_V10_1_TO_V10_2("tp_upgrade_from_v10_1_to_v10_2"),
	RESET_PERMISSION_ON_FAILURE("tp_reset_permission_on_failure"),
	UPDATE_APPLICATION_CUBES("tp_update_application_cubes"),
	UPDATE_APPLICATION_CUBES_PRE("tp_update_application_cubes_pre"),
	UPDATE_APPLICATION_RDCS_CUBES("tp_update_application_RDCS_cubes"),
	RESERVE_SLICE("tp_reserve_slice"),
	RESERVE_RELEASE_ALL("tp_reserve_release_all"),
	UPGRADE_SECURITY_PRE_FROM_V9_5_2_TO_V10_1("tp_upgrade_security_pre_from_v9_5_2_to_v10_1"),
	/**
	 * The semicolon ends the constant list; the order of the constants above defines ordinal() and
	 * the order of values().
	 */
	UPGRADE_SECURITY_POST_FROM_V9_5_2_TO_V10_1("tp_upgrade_security_post_from_v9_5_2_to_v10_1");

	/**
	 * Process name as stored, without the brace prefix that getProcessName adds; fixed per
	 * constant.
	 */
	private final String processName;
	/**
	 * Never null for constants built by the one-argument constructor, which fills in None; the
	 * two-argument constructor stores whatever it is given.
	 */
	private final DataSourceType dataSourceType;
	
	/**
	 * Used by most constants, so getDataSourceType returns None unless a source type was written
	 * next to the name.
	 */
	private PlanningProcess(String processNameParam) {
		this.processName = processNameParam;
		this.dataSourceType = DataSourceType.None;
	}
	
	/**
	 * Stores both values unchanged; every constant that uses it passes ASCII or TM1CubeView.
	 */
	private PlanningProcess(String processNameParam, DataSourceType dataSourceTypeParam) {
		this.processName = processNameParam;
		this.dataSourceType = dataSourceTypeParam;
	}
	
	/**
	 * Tells callers what kind of input the process expects, for example ASCII for UTIL_IMPORT_CUBE
	 * and None for UTIL_EXPORT_CUBE.
	 */
	public DataSourceType getDataSourceType() {
		return this.dataSourceType;
	}
	
	/**
	 * Returns the name exactly as listed, for example "tp_error_setup" for ERROR_SETUP.
	 */
	public String getPlainName() {
		return this.processName;
	}
	
	/**
	 * Builds a new string on each call by prepending a closing brace, so ERROR_SETUP yields
	 * "}tp_error_setup"; use getPlainName where the bare name is needed.
	 */
	public String getProcessName() {
		return ("}" + this.processName);
	}
	
	/**
	 * Checks the constant's Java name, not processName. Every WORKFLOW_ constant therefore counts,
	 * including WORKFLOW_UTIL_RESERVE_CUBE_SLICES, while RESERVE_SLICE does not. RESET_STATE is
	 * added by hand because its name lacks the prefix, and renaming any constant changes this
	 * result.
	 */
	public boolean isWorkflowProcess() {
		return (this.name().startsWith("WORKFLOW_") || this.equals(RESET_STATE));
	}
}
