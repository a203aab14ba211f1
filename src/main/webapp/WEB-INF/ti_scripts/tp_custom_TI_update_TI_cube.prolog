# tp_custom_TI_update_TI_cube: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
