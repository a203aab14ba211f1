# tp_incr_update_single_node_and_group: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
