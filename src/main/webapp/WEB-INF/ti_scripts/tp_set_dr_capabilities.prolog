# tp_set_dr_capabilities: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
