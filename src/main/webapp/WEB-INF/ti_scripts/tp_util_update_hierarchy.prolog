# tp_util_update_hierarchy: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
