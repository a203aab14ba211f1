# tp_workflow_submit_node: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
