# tp_update_application: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
