# tp_init_new_server: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
