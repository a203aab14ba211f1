# tp_workflow_release_node: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
