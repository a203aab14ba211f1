# tp_custom_TI_delete_error_code: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
