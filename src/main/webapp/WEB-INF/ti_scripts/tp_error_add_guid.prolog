# tp_error_add_guid: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
