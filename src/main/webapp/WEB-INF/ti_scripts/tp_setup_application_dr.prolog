# tp_setup_application_dr: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
