# tp_reset_permission_on_failure: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
