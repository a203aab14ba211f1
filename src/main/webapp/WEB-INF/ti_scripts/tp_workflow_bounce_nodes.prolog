# tp_workflow_bounce_nodes: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
