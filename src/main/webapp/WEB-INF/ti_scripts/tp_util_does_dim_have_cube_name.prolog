# tp_util_does_dim_have_cube_name: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
