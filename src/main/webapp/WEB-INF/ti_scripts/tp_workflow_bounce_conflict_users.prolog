# tp_workflow_bounce_conflict_users: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
