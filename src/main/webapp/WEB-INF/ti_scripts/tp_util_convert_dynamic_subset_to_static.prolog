# tp_util_convert_dynamic_subset_to_static: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
