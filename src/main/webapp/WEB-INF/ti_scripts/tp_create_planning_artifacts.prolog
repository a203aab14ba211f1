# tp_create_planning_artifacts: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
