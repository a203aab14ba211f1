# tp_application_deploy: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
