# tp_workflow_execute_action: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
