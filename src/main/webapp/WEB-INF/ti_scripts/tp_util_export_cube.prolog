# tp_util_export_cube: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
