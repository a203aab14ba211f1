# tp_util_is_dim_in_cube: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
