# tp_set_system_config: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
