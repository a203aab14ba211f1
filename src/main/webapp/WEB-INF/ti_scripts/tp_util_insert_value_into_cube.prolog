# tp_util_insert_value_into_cube: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
