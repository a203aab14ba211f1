# tp_incr_create_update_artifacts: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
