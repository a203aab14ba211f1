# tp_get_parent_in_subset: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
