# tp_reset_state: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
