# tp_util_add_direct_children_to_subset: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
