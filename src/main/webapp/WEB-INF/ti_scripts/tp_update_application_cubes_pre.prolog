# tp_update_application_cubes_pre: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
