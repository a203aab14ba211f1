# tp_workflow_own_node: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
