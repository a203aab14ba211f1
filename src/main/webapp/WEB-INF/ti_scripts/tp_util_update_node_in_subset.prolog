# tp_util_update_node_in_subset: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
